/*
 * Runs under Robolectric on the test Application. Two tests store DynamicAdData slots in
 * AdDatabase and read them back. The other two show a PromoView or BigAd in a plain layout and
 * click it. They check that BmxGameActivity.showingPromo was set while it showed and cleared
 * after, that the layout emptied, and that a store intent was started. ad() fills every field with
 * a value unlike its default, so each stored column is checked, and nextStarted() reads back the
 * intents Robolectric records.
 */
package com.sytera.webaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.sytera.bikerace2.BigAd;
import com.sytera.bikerace2.BmxGameActivity;
import com.sytera.bikerace2.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs A8 (the advert slot table) and A9 (the promo popup and the big advert). */
@RunWith(RobolectricTestRunner.class)
public class AdvertsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void noNatives() {
        // BmxGameActivity.showingPromo loads the activity class, whose engine base loads natives
        GdxNativesLoader.disableNativesLoading = true;
    }

    private static DynamicAdData ad(String slotid, String adurl, boolean active) {
        DynamicAdData ad = new DynamicAdData(null);
        ad.updatetime = 1700000000123L;
        ad.slotid = slotid;
        ad.adurl = adurl;
        ad.imgurl = "http://example.com/" + slotid + ".png";
        ad.hd = true;
        ad.x = 0.25f;
        ad.y = 0.75f;
        ad.setActive(active);
        return ad;
    }

    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Each call takes the next recorded start, in order. Starting an activity from an
        // Application context rather than an Activity needs FLAG_ACTIVITY_NEW_TASK, so the flag is
        // checked first.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return intent.getData().toString();
    }

    @Test
    public void adDatabaseInsertsReadsAndDeletesSlots() {
        AdDatabase db = new AdDatabase(app);
        db.addAd(ad("title1", "com.sytera.toptruck", true));
        db.addAd(ad("title2", "com.sytera.angrygran", false));
        List<DynamicAdData> ads = db.getAds(null);
        assertEquals(2, ads.size());
        // The test relies on rows coming back in insertion order, title1 then title2.
        DynamicAdData first = ads.get(0);
        assertEquals(1700000000123L, first.updatetime);
        assertEquals("title1", first.slotid);
        assertEquals("com.sytera.toptruck", first.adurl);
        assertEquals("http://example.com/title1.png", first.imgurl);
        assertTrue(first.hd);
        assertEquals(0.25f, first.x, 0f);
        assertEquals(0.75f, first.y, 0f);
        assertTrue(first.getActive());
        assertFalse(ads.get(1).getActive());

        db.deleteAllAds();
        assertEquals(0, db.getAds(null).size());
    }

    @Test
    public void addAdUpdatesAnExistingSlotInsteadOfAddingARow() {
        AdDatabase db = new AdDatabase(app);
        db.addAd(ad("completeslot", "com.sytera.toptruck", false));
        DynamicAdData changed = ad("completeslot", "com.sytera.bikemania", true);
        changed.hd = false;
        // Both adds use slot id completeslot, so the second must replace adurl, hd and active in
        // the same row.
        db.addAd(changed);
        List<DynamicAdData> ads = db.getAds(null);
        assertEquals(1, ads.size());
        assertEquals("com.sytera.bikemania", ads.get(0).adurl);
        assertFalse(ads.get(0).hd);
        assertTrue(ads.get(0).getActive());
    }

    @Test
    public void promoViewDownloadAndCloseClearShowingPromo() {
        RelativeLayout parent = new RelativeLayout(app);
        DynamicAdData ad = ad("completeslot", "com.sytera.toptruck", true);
        ad.img = new ImageView(app);

        PromoView promo = new PromoView(800, 480, 0.5f, 0.5f, app, ad, 1f, app, parent);
        parent.addView(promo);
        assertTrue(BmxGameActivity.showingPromo);
        // The parent was empty, so two children means the promo plus one more view it put there.
        assertEquals(2, parent.getChildCount());
        assertEquals(223, ((RelativeLayout.LayoutParams) promo.getLayoutParams()).leftMargin);
        ViewGroup buttons = (ViewGroup) promo.getChildAt(1);
        // Child 1 of the promo holds the buttons. Button 0 opens the store page for the ad's
        // adurl, as the market link below shows, and removes both views.
        buttons.getChildAt(0).performClick();
        assertEquals("market://details?id=com.sytera.toptruck", nextStarted());
        assertEquals(0, parent.getChildCount());
        assertFalse(BmxGameActivity.showingPromo);

        // the image was freed, so the same slot can pop up again
        promo = new PromoView(800, 480, 0f, 0f, app, ad, 1f, app, parent);
        parent.addView(promo);
        ((ViewGroup) promo.getChildAt(1)).getChildAt(1).performClick();
        assertEquals(0, parent.getChildCount());
        assertFalse(BmxGameActivity.showingPromo);
    }

    @Test
    public void bigAdFetchesTheActiveSlotImageAndOpensItsStorePage() throws Exception {
        // the slot's image is served from a local file
        File image = tmp.newFile("bigad.png");
        try (InputStream in = app.getResources().openRawResource(R.drawable.title)) {
            Files.copy(in, image.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        LinearLayout holder = new LinearLayout(app);
        DynamicAdData big = ad("BIGAD", "com.sytera.zombiedefense", true);
        // The image link is a file: URI to the copied resource, so fetching it needs no server.
        big.imgurl = image.toURI().toString();
        // The inactive BIGAD slot comes first, so the checks on big.bm and the zombiedefense link
        // show the active slot is chosen, not the first with that id.
        ArrayList<DynamicAdData> ads = new ArrayList<DynamicAdData>(Arrays.asList(
                ad("BIGAD", "com.sytera.inactive", false), big));

        BigAd bigAd = new BigAd(app, holder, 1f, ads);
        holder.addView(bigAd);
        assertTrue(BmxGameActivity.showingPromo);
        assertNotNull(big.bm);
        bigAd.performClick();
        assertEquals("market://details?id=com.sytera.zombiedefense", nextStarted());
        assertEquals(0, holder.getChildCount());
        assertFalse(BmxGameActivity.showingPromo);

        bigAd = new BigAd(app, holder, 1f, ads);
        holder.addView(bigAd);
        // The close control sits three levels down: child 0 of the first child of the BigAd's
        // first child.
        ViewGroup adLayout = (ViewGroup) ((ViewGroup) bigAd.getChildAt(0)).getChildAt(0);
        adLayout.getChildAt(0).performClick();
        assertEquals(0, holder.getChildCount());
        assertFalse(BmxGameActivity.showingPromo);
    }
}
