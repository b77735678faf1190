/*
 * Top-level game: it passes the platform host and sound player to the Game base, loads settings,
 * sounds, graphics and ads at startup, and opens the title screen. It passes the back key to the
 * current screen. As the host's purchase callback, it turns purchase counts into unlocks, saves
 * them and refreshes the screen that shows them.
 */
package com.sytera.bmx;

import com.sytera.ads.DynamicAdLoader;
import com.sytera.bmx.game.GameScreen;
import com.sytera.bmx.libgdxparts.Game;
import com.sytera.bmx.libgdxparts.Screen;
import com.sytera.bmx.packselect.PackScreen;
import com.sytera.bmx.title.TitleScreen;
import com.sytera.inapp.InAppPurchases;
import com.sytera.libgdxparts.InAppCallback;
import com.badlogic.gdx.Input.Keys;

public class BMXGame extends Game implements InAppCallback {

    private static int SCREEN_WIDTH;
    private static int SCREEN_HEIGHT;

    static {
        SCREEN_WIDTH = 800;
        SCREEN_HEIGHT = 480;
    }

    public BMXGame(AndroidActivityBase base, SoundPlayer soundPlayer) {
        super(base, soundPlayer);
        // Registering here lets the host call handleNewPurchases as soon as the game exists.
        base.setInAppHandler(this);
    }

    public static int getScreenWidth() {
        return SCREEN_WIDTH;
    }

    public static int getScreenHeight() {
        return SCREEN_HEIGHT;
    }

    /**
     * Keeps the height fixed at 480 virtual units and scales the width by the same factor, so the
     * real screen's aspect ratio is kept: for 1280 by 720, stretch is 480/720 = 0.667 and the
     * width becomes 853.
     */
    public static void setScreenSize(int width, int height) {
        SCREEN_HEIGHT = 480;
        float stretch = (float) SCREEN_HEIGHT / (float) height;
        SCREEN_WIDTH = (int) ((float) width * stretch);
    }

    @Override
    public Screen getStartScreen() {
        if (Settings.soundEnabled)
            soundPlayer.startBGM();
        return new TitleScreen(this);
    }

    @Override
    public void create() {
        // Order matters here: settings come first because the sound check and the bike choice read
        // by Assets.load() depend on them, and the preloader is removed only after everything has
        // loaded.
        Settings.load();
        soundPlayer.loadSounds();
        Assets.load();
        DynamicAdLoader.loadAds(this, "http://ads.example/a/ad/5.json");
        super.create();
        if (base != null) {
            base.removePreloader();
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        // Back key
        if (keycode == Keys.BACK) {

            screen.backPressed();
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public void handleNewPurchases() {
        //rotate through all the purchases and apply them
        boolean update = false;
        // Code 0 unlocks advanced mode and tricks together; any count above zero counts as bought.
        int purchased = getBase().getAmountPurchased(InAppPurchases.codes[0]);

        if (purchased > 0) {
            Settings.advanced = true;
            Settings.unlockedTricks = true;
            update = true;
        }

        // Code i unlocks the bike at the same index, starting at 1 since bike 0 is always
        // unlocked; the loop stops at the shorter of the two arrays.
        for (int i = 1; i < InAppPurchases.codes.length && i < Settings.bikesUnlocked.length; i++) {
            purchased = getBase().getAmountPurchased(InAppPurchases.codes[i]);
            System.out.println("purchases " + purchased);
            if (purchased > 0) {
                Settings.bikesUnlocked[i] = true;
                update = true;
            }
        }

        purchased = getBase().getAmountPurchased(InAppPurchases.codes[5]);
        if (purchased > 0) {
            Settings.boughtPack2 = true;
            update = true;
        }

        purchased = getBase().getAmountPurchased(InAppPurchases.codes[6]);
        if (purchased > 0) {
            Settings.boughtPack3 = true;
            update = true;
        }

        // Settings are saved on every call; only when something was unlocked is the screen told, a
        // GameScreen through handlePlayerPurchase and a PackScreen by being rebuilt.
        Settings.save();
        if (update && screen instanceof GameScreen)
            ((GameScreen) screen).handlePlayerPurchase();
        else if (update && screen instanceof PackScreen)
            setScreen(new PackScreen(this));
    }
}
