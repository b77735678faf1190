/*
 * Starts BmxGameActivity under Robolectric and checks its layout, banners, rating dialog,
 * purchases, analytics, links and sound. launch() builds a fresh activity per test and keeps its
 * controller so tests can drive the lifecycle down. Many activity methods only post their view
 * changes, so tests call idle() to drain the main looper before checking the layout. Analytics
 * hits are read back from the log lines tagged "Tracker". Private fields are reached by reflection
 * through field().
 */
package com.sytera.bikerace2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.google.ads.AdView;
import com.sytera.bmx.Settings;
import com.sytera.inapp.IabHelper;
import com.sytera.inapp.InAppPurchases;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

import java.lang.reflect.Field;

/** The Android activity started as its host starts it: jobs A1-A7 and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class BmxGameActivityTest {
    /**
     * The item whose restore the tests expect to set Settings.boughtPack2.
     */
    private static final String PACK2 = InAppPurchases.codes[5];

    private ActivityController<BmxGameActivity> controller;
    private BmxGameActivity activity;

    @Before
    public void start() {
        // Stops libGDX from loading native libraries, which the Robolectric JVM does not need.
        GdxNativesLoader.disableNativesLoading = true;
        // Settings fields are static and outlive a test, so this flag is reset before each one.
        Settings.boughtPack2 = false;
    }

    private void launch() {
        // setup() drives create, start, postCreate, resume and visible in order.
        controller = Robolectric.buildActivity(BmxGameActivity.class).setup();
        activity = controller.get();
    }

    private RelativeLayout layout() {
        // The activity's own RelativeLayout is the first child of the content frame; tests reach
        // its parts by child index.
        return (RelativeLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void idle() {
        // Runs every runnable posted to the main thread so far.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Uri next() {
        // getNextStartedActivity consumes the recorded intent, so each call reads the next link
        // opened.
        return shadowOf(activity).getNextStartedActivity().getData();
    }

    private static String hits() {
        StringBuilder all = new StringBuilder();
        // Each hit is logged as one message of "&key=value" parameters; joining them lets tests
        // search with contains.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared on the runtime class itself.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void onCreateBuildsFullScreenLandscapeLayoutWithBanner() {
        launch();
        // The activity registers itself as the libGDX application.
        assertSame(activity, Gdx.app);
        // A wake lock is held while the game runs and must be released once the activity is
        // destroyed.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // game view, splash, banner holder, advert holder, big advert holder
        assertEquals(5, layout().getChildCount());
        // The preloader shows from the start, before any call removes it.
        assertTrue(activity.showingPreloader());
        ImageView splash = (ImageView) ((ViewGroup) layout().getChildAt(1)).getChildAt(0);
        assertEquals(R.drawable.splash, shadowOf(splash.getDrawable()).getCreatedFromResId());
        ViewGroup bannerHolder = (ViewGroup) layout().getChildAt(2);
        // Two calls before the looper runs add the banner once.
        activity.showAdAtTop();
        // The second call comes before idle(), so both requests are pending at once.
        activity.showAdAtTop();
        idle();
        assertEquals(1, bannerHolder.getChildCount());
        assertTrue(bannerHolder.getChildAt(0) instanceof AdView);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((RelativeLayout) bannerHolder).getGravity());
        // Tears the lifecycle down so the released wake lock can be checked.
        controller.pause().stop().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void noBannerWhenLevelsPurchased() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Settings", Context.MODE_PRIVATE)
                .edit().putBoolean("PURCHASED_LEVELS", true).commit();
        // The purchase flag is written before launch so the activity sees it while it is created.
        launch();
        activity.showAdAtBase();
        idle();
        RelativeLayout bannerHolder = (RelativeLayout) layout().getChildAt(2);
        assertEquals(0, bannerHolder.getChildCount());
        // No banner is added, yet the holder's gravity still moves to the bottom.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, bannerHolder.getGravity());
        // getAdvertHeight reports 80 even though no banner exists.
        assertEquals(80, activity.getAdvertHeight());
    }

    @Test
    public void viewHandlersChangeTheLayoutOnceTheLooperRuns() {
        launch();
        RelativeLayout layout = layout();
        View splash = layout.getChildAt(1);
        RelativeLayout bannerHolder = (RelativeLayout) layout.getChildAt(2);

        // The flag changes at once, but the splash view stays until the looper runs.
        activity.removePreloader();
        assertFalse(activity.showingPreloader());
        assertSame(splash, layout.getChildAt(1));
        idle();
        assertEquals(-1, layout.indexOfChild(splash));

        activity.showPreLoader();
        idle();
        // Shown again, the splash is re-added as the last, topmost child.
        assertSame(splash, layout.getChildAt(layout.getChildCount() - 1));
        assertTrue(activity.showingPreloader());

        activity.showLoading();
        idle();
        View loading = layout.getChildAt(layout.getChildCount() - 1);
        assertTrue(loading instanceof ImageView);
        activity.removeLoading();
        idle();
        assertEquals(-1, layout.indexOfChild(loading));

        activity.showAdAtTopRight();
        idle();
        assertEquals(Gravity.TOP | Gravity.RIGHT, bannerHolder.getGravity());
        // Moving the banner reuses the one view rather than adding another.
        assertEquals(1, bannerHolder.getChildCount());
        activity.showAdAtBottomLeft();
        idle();
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, bannerHolder.getGravity());
        assertEquals(1, bannerHolder.getChildCount());
        // the banner's height in the game's 480-high space
        int displayHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        // The banner's pixel height is scaled to a 480-high space: for example, 50 px on an 800-px
        // display gives 50 × 0.6 = 30.
        assertEquals((int) (bannerHolder.getChildAt(0).getHeight() * (480f / displayHeight)), activity.getAdvertHeight());
        activity.removeAd();
        idle();
        assertEquals(0, bannerHolder.getChildCount());

        activity.endGame();
        // endGame finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void removeLoadingWithNothingShowing() {
        launch();
        int children = layout().getChildCount();
        activity.removeLoading();
        idle();
        // Removing a loading view that was never shown leaves the layout unchanged.
        assertEquals(children, layout().getChildCount());
    }

    @Test
    public void rateQuestionCountsOpensAndOkOpensTheStorePage() {
        launch();
        activity.showRateQuestion("Bike racing 2", "com.sytera.bikerace2");
        SharedPreferences prefs = activity.getSharedPreferences("AVAds", Context.MODE_PRIVATE);
        // Opens are counted in the "AVAds" preferences before the looper runs; the dialog itself
        // appears only after idle().
        assertEquals(1, prefs.getInt("times opened", 0));
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button opens the store page for the given package and stores "rated".
        assertEquals("market://details?id=com.sytera.bikerace2", next().toString());
        assertTrue(prefs.getBoolean("rated", false));
        activity.showRateQuestion("Bike racing 2", "com.sytera.bikerace2");
        idle();
        assertEquals(2, prefs.getInt("times opened", 0));
        // Once the game is rated, a later call still counts the open but shows no new dialog.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void purchaseStaysUnpaidAndRestoreAppliesOwnedItems() throws Exception {
        launch();
        // Under the test, a purchase attempt grants nothing and sets no flag.
        activity.tryToBuy(PACK2);
        assertEquals(0, activity.getAmountPurchased(PACK2));
        assertFalse(activity.hasBoughtManaged(PACK2));
        assertFalse(Settings.boughtPack2);

        // Marks PACK2 as owned so that restorePurchases finds it.
        IabHelper.addOwnedSku(PACK2);
        activity.restorePurchases();
        assertEquals(1, activity.getSharedPreferences("PURCHASES", Context.MODE_PRIVATE).getInt(PACK2, 0));
        assertTrue(activity.hasBoughtManaged(PACK2));
        assertTrue(Settings.boughtPack2);
        // The unlock is also saved to the libGDX "BMXGame" preferences.
        assertTrue(Gdx.app.getPreferences("BMXGame").getBoolean("boughtPack2"));

        // Handing back a result for request 10001 with result code 0 must not throw.
        activity.onActivityResult(10001, 0, new Intent());
        controller.pause().stop().destroy();
    }

    @Test
    public void getAmountPurchasedCountsEveryRestoredPurchase() {
        launch();
        IabHelper.addOwnedSku(PACK2);
        activity.restorePurchases();
        activity.restorePurchases();
        // Each restore adds one to the count, so two restores give 2.
        assertEquals(2, activity.getAmountPurchased(PACK2));
    }

    @Test
    public void analyticsHitsReachTheTracker() {
        launch();
        // The first launch sends a hit labelled "is first time: true"; the relaunch at the end
        // expects false.
        assertTrue(hits().contains("&el=is first time: true"));
        activity.sendScreenView("title");
        activity.GoogleAnalyticsTrackEvent("level", "finished", "pack1", 3);
        activity.sendCountryOpenedIn();
        // Stopping the activity sends the "app stopped" event.
        controller.pause().stop();
        String hits = hits();
        assertTrue(hits.contains("&cd=title"));
        assertTrue(hits.contains("&t=appview"));
        assertTrue(hits.contains("&ev=3"));
        assertTrue(hits.contains("&ea=user Country"));
        assertTrue(hits.contains("&el=app stopped"));

        // Clears earlier hits so the relaunch's hits are read on their own.
        ShadowLog.clear();
        launch();
        assertTrue(hits().contains("&el=is first time: false"));
    }

    @Test
    public void linksOpenBrowserOrStorePage() {
        launch();
        activity.openLink("http://example.com/game", "title1");
        assertEquals("http://example.com/game", next().toString());
        // A bare package name is turned into a store link, and the event action is the slot id.
        activity.openLink("com.sytera.bikemania", "title2");
        assertEquals("market://details?id=com.sytera.bikemania", next().toString());
        assertTrue(hits().contains("&ea=title2"));
        activity.openMarket("com.sytera.toptruck");
        assertEquals("market://details?id=com.sytera.toptruck", next().toString());
        MoreGames.openStore(activity, MoreGames.ZOMBIE_DEFENSE);
        assertEquals("market://details?id=" + MoreGames.ZOMBIE_DEFENSE, next().toString());
    }

    @Test
    public void soundPlaysEffectsAndLoopsMusic() throws Exception {
        // Gives every media source a 50 ms duration and no preparation delay, so the music player
        // can prepare under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
        AndroidSound sound = new AndroidSound(RuntimeEnvironment.getApplication());
        sound.loadSounds();
        SoundPool pool = (SoundPool) field(sound, "soundPool");
        MediaPlayer bgm = (MediaPlayer) field(sound, "bgm");
        assertNotNull(bgm);

        sound.playSound(1);
        // Sound 1 plays R.raw.token.
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.token));
        // the rail sound is stopped by the stream id that play returned
        SoundPool rails = mock(SoundPool.class);
        // A mock pool returns stream id 42 from play, so stopSound can be checked against it.
        when(rails.play(anyInt(), anyFloat(), anyFloat(), anyInt(), anyInt(), anyFloat())).thenReturn(42);
        Field poolField = AndroidSound.class.getDeclaredField("soundPool");
        poolField.setAccessible(true);
        poolField.set(sound, rails);
        sound.playSound(7);
        sound.stopSound(7);
        // Stopping sound 7 stops stream 42, the id play returned, not the sound number.
        verify(rails).stop(42);

        sound.startBGM();
        ShadowMediaPlayer player = shadowOf(bgm);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertTrue(bgm.isLooping());
        // The music loops at a left volume of 0.3.
        assertEquals(0.3f, player.getLeftVolume(), 0f);
        sound.endBGM();
        // endBGM pauses the music rather than stopping it.
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
    }
}
