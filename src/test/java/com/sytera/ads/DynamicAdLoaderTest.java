/*
 * Checks the advert loader end to end: it fetches and caches the slot list, downloads each slot's
 * image to a local file and makes textures from those files. setUp builds a Headless app in a
 * temporary folder, starts AdServer on a free port and points the http proxy properties at it, and
 * tearDown undoes this. Tests seed or read the "adverts" preferences, which hold the list under
 * json and its fetch time in milliseconds under lastUpdate. Downloads run in the background, so
 * each test that starts them waits for the files before it ends.
 */
package com.sytera.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.sun.net.httpserver.HttpServer;
import com.sytera.bmx.AndroidActivityBase;
import com.sytera.bmx.BMXGame;
import com.sytera.bmx.DesktopSound;
import com.sytera.bmx.Headless;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The advert slots fetched from the game's fixed address, answered by the stand-in server through
 * the JVM's proxy settings (loopback only). Images land in the working directory and are removed.
 */
public class DynamicAdLoaderTest {

    /**
     * With the proxy properties set, the JVM sends requests for this URL to the proxy port, so
     * ads.example is never looked up.
     */
    private static final String LIST = "http://ads.example/a/ad/5.json";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Headless headless;
    private HttpServer server;
    private Preferences prefs;
    /**
     * System properties are JVM-wide, so the values from before the test are kept and restored for
     * later tests.
     */
    private String oldHost, oldPort;

    @Before
    public void setUp() throws Exception {
        headless = new Headless(folder.getRoot());
        // Port 0 lets the OS pick a free port, which is read back with getAddress().getPort().
        server = AdServer.start(0);
        oldHost = System.getProperty("http.proxyHost");
        oldPort = System.getProperty("http.proxyPort");
        proxyTo(server.getAddress().getPort());
        prefs = Gdx.app.getPreferences("adverts");
    }

    @After
    public void tearDown() {
        server.stop(0);
        restore("http.proxyHost", oldHost);
        restore("http.proxyPort", oldPort);
        // Images are written under the slot id in the working directory rather than the temporary
        // folder, with either extension.
        for (Object[] slot : AdServer.SLOTS) {
            new File(slot[0] + ".png").delete();
            new File(slot[0] + ".jpg").delete();
        }
        headless.close();
    }

    @Test
    public void gameShowsTheFetchedAdvertsAndUsesTheCacheWithinADay() throws Exception {
        // A mock, so the openLink call made by a tap can be verified.
        AndroidActivityBase base = mock(AndroidActivityBase.class);
        // create() starts the load; the list is already in prefs on the next line while the images
        // are still downloading.
        new BMXGame(base, new DesktopSound()).create();
        assertTrue(prefs.getString("json").contains("\"finishedwindow3\""));
        assertEquals("com.example.title1", DynamicAdLoader.getLink("title1"));
        awaitAllImages();
        // The textures are made on the GL thread once the downloads end.
        for (int i = 0; i < 100 && headless.posted.size() < AdServer.SLOTS.length; i++)
            Thread.sleep(100);
        // Runs the runnables the loader posted for the GL thread; the loop above waits up to 10 s
        // (100 × 100 ms) for one per slot.
        headless.runPosted();
        for (Object[] slot : AdServer.SLOTS)
            assertNotNull(DynamicAdLoader.getTexture((String) slot[0]));

        // A restart with the server gone: the list and the images come from the cache.
        server.stop(0);
        // lastUpdate was just written, so this start must work from the cached list and image
        // files with no server.
        BMXGame game = new BMXGame(base, new DesktopSound());
        game.create();
        for (Object[] slot : AdServer.SLOTS)
            assertNotNull(DynamicAdLoader.getTexture((String) slot[0]));

        // Both title adverts show; a click opens the slot's link.
        assertNotNull(Headless.get(Headless.screen(game), "ad2"));
        headless.tapOn(game, Headless.get(Headless.screen(game), "ad1"));
        verify(base).openLink("com.example.title1", "title1");
    }

    @Test
    public void aListOlderThanADayIsFetchedAgain() throws Exception {
        prefs.putString("json", "{\"slots\":[]}");
        // This is 25 h, or 90,000,000 ms, ago, which is past the one-day limit, so the empty
        // cached list must be replaced.
        prefs.putLong("lastUpdate", System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
        DynamicAdLoader.loadAds(null, LIST);
        assertNotNull(DynamicAdLoader.getSlot("completeslot"));
        // The new fetch time must fall within the last 60,000 ms.
        assertTrue(prefs.getLong("lastUpdate") > System.currentTimeMillis() - 60 * 1000L);
        // Lets the downloads finish before tearDown stops the server and deletes the files.
        awaitAllImages();
    }

    @Test
    public void aFailedFetchLeavesNoSlotsAndIsRetriedNextLaunch() throws Exception {
        // Binding to port 0 and then closing the socket frees a loopback port with nothing
        // listening, so the connection is refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        proxyTo(closed.getLocalPort());
        DynamicAdLoader.loadAds(null, LIST);
        assertNull(DynamicAdLoader.getSlot("title1"));
        // getString returns "" for a missing key; with no list cached, the next loadAds fetches
        // again.
        assertEquals("", prefs.getString("json"));

        proxyTo(server.getAddress().getPort());
        DynamicAdLoader.loadAds(null, LIST);
        assertNotNull(DynamicAdLoader.getSlot("title1"));
        awaitAllImages();
    }

    @Test
    public void aSlotNeedsAnUpdateUntilItsImageIsSaved() {
        Slot slot = new Slot();
        slot.slotid = "title1";
        slot.imgurl = "http://ads.example/a/img/title1.png";
        // Nothing is saved under title1 yet, so the stored "" differs from imgurl.
        assertTrue(slot.needToUpdate(prefs));
        slot.save(prefs);
        // save stored imgurl under the slot id, so the two now match.
        assertFalse(slot.needToUpdate(prefs));
        slot.imgurl = "http://ads.example/a/img/title1.jpg";
        assertTrue(slot.needToUpdate(prefs));
    }

    @Test
    public void imagesAreKeptAsJpgOnlyWhenTheLinkNamesJpgAndNotPng() throws Exception {
        // The second link names .jpg only in its query and .png in its path, and must still be
        // saved as title2.png.
        String jpg = "http://ads.example/a/img/title1.jpg", png = "http://ads.example/a/img/title2.png?was=.jpg";
        // Cached as fresh, so loadAds uses this list instead of fetching; adurl is left out.
        cache("{\"slots\":[{\"slotid\":\"title1\",\"imgurl\":\"" + jpg + "\"},{\"slotid\":\"title2\",\"imgurl\":\"" + png + "\"}]}");
        DynamicAdLoader.loadAds(null, LIST);
        awaitImage(jpg, "title1.jpg");
        awaitImage(png, "title2.png");
        assertFalse(new File("title1.png").exists());
    }

    @Test
    public void aSlotWhoseFileWouldLeaveTheLocalFolderIsSkipped() {
        // The slot id also serves as the file name, and "../escaped" points above the working
        // directory.
        cache("{\"slots\":[{\"slotid\":\"../escaped\",\"imgurl\":\"http://ads.example/a/img/title1.png\"}]}");
        DynamicAdLoader.loadAds(null, LIST);
        assertNotNull(DynamicAdLoader.getSlot("../escaped"));
        // No saved image link under the id shows that save was not called.
        assertFalse(prefs.contains("../escaped"));
        assertFalse(new File("../escaped.png").exists());
    }

    /** A list fetched just now. */
    private void cache(String json) {
        prefs.putString("json", json);
        prefs.putLong("lastUpdate", System.currentTimeMillis());
    }

    private void awaitAllImages() throws Exception {
        // Every default slot's image is expected as slotid.png; this throws if getSlot misses a
        // slot.
        for (Object[] slot : AdServer.SLOTS)
            awaitImage(DynamicAdLoader.getSlot((String) slot[0]).imgurl, slot[0] + ".png");
    }

    /** Waits a bounded time for the background download of the image into the local file. */
    private static void awaitImage(String imgurl, String file) throws Exception {
        // Fetches the same link through the proxy to get the bytes the loader should have written.
        InputStream in = new URL(imgurl).openStream();
        byte[] served = in.readAllBytes();
        in.close();
        File local = new File(file);
        // Compares contents rather than existence, since the file can exist while it is still
        // being written; gives up after 10 s.
        for (int i = 0; i < 100 && !(local.exists() && Arrays.equals(served, Files.readAllBytes(local.toPath()))); i++)
            Thread.sleep(100);
        assertArrayEquals(served, Files.readAllBytes(local.toPath()));
    }

    private static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
    }

    private static void restore(String key, String value) {
        // System.setProperty rejects a null value, so a property that was unset is cleared
        // instead.
        if (value == null)
            System.clearProperty(key);
        else
            System.setProperty(key, value);
    }
}
