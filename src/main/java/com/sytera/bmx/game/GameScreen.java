/*
 * Runs one level as a screen: the constructor picks the pack's textures, loads the saved record
 * for the current pack and level, and builds the level, HUD controls, popup windows, ready-go
 * overlay and bike selector. Each frame, update follows a chain of mode flags (instructions,
 * finished, failed, paused, otherwise running), and present draws the level under the overlay for
 * the same mode in the same order. Every popup handler shares touchPoint and touching: while a
 * finger is down it records the position and highlights buttons, and on the first frame after
 * release it acts. Leaving the screen always disposes the level and then calls game.setScreen.
 */
package com.sytera.bmx.game;

import com.sytera.ads.AVAdvert;
import com.sytera.ads.DynamicAdLoader;
import com.sytera.ads.PromoAd;
import com.sytera.bmx.Assets;
import com.sytera.bmx.BMXGame;
import com.sytera.bmx.Settings;
import com.sytera.bmx.game.windows.CompleteWindow;
import com.sytera.bmx.game.windows.FailedWindow;
import com.sytera.bmx.game.windows.InstructionsScreen;
import com.sytera.bmx.game.windows.PauseWindow;
import com.sytera.bmx.libgdxparts.Game;
import com.sytera.bmx.libgdxparts.Screen;
import com.sytera.bmx.packselect.PackScreen;
import com.sytera.bmx.savedata.LevelData;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.levelselect.LevelScreen;
import com.sytera.math.Point;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.math.Vector3;

public class GameScreen extends Screen {

    final private WorldRenderer renderer;
    final private LevelData levelData;
    final private Level level;
    final private Controls controls;
    final private PauseWindow pauseWindow;
    final private FailedWindow failedWindow;
    final private CompleteWindow completeWindow;
    final private ReadyGo readyGo;

    /**
     * Latch for the desktop space key, so holding it sends one input to the rider until the key is
     * released.
     */
    private boolean pressed = false;
    private boolean paused = false;
    /**
     * Latch for the P key, so holding it toggles pause once rather than every frame.
     */
    private boolean pPressed;

    private boolean showingBuyScreen = false, arrowTouched;
    private boolean levelFailed = false, finished;
    private int score = 0, arrowTouch;
    /**
     * Seconds since the rider died; zero marks a crash not yet handled, which is how startPOW runs
     * once per crash.
     */
    private float deadTime = 0;
    /**
     * Reused for every unprojection; release handlers often read the position left here by the
     * last pressed frame.
     */
    final private Vector3 touchPoint;
    /**
     * Shared by every input handler: true while a touch is down, and the handler that sees the
     * release clears it and acts.
     */
    private boolean touching = false;
    private boolean removedLoader = false;
    /**
     * Seconds since the rider crossed the finish; the finish window opens once this passes 1.5.
     */
    private double finishedTime = 0;
    private boolean showingInstructions = false;
    /**
     * Bike chosen when this screen was built; the selectors compare Settings.currentBike against
     * it to detect a change.
     */
    final private Settings.Bike currentBike;
    private BikeSelect bikeSelect;
    /**
     * Parent for bikeSelect; testFinishedBikeSelectInput forwards touches only while bikeSelect is
     * attached here.
     */
    final private Entity selectHolder;
    private boolean selectingBike = false;
    /**
     * Counts only while ready-go allows riding and the rider has not finished; it is printed when
     * the level completes.
     */
    private float gameTime = 0;
    private PurchaseScreen purchaseScreen;

    final private Point arrowStart;
    final private Point arrowEnd;
    private InstructionsScreen instructionScreen;


    // ADVERTS
    private PromoAd promo;
    private AVAdvert advert;
    /**
     * Slot name for the rotating finish-window advert, set by showRandomFinishedAd.
     */
    private String currentAd = "finishedwindow1";




    public GameScreen(Game game) {
        super(game);

        // Taken before any selector can change Settings.currentBike, so it stays the bike this
        // screen's assets were built for.
        currentBike = Settings.currentBike;

        game.getBase().sendScreenView("GAME");

        arrowStart = new Point();
        arrowEnd = new Point();

        game.getBase().showAdAtTopRight();
        // this sets up the textures depending on the pack it is using
        if (Settings.currentPack == 0) {

            Assets.levelTextures = Assets.pack1Textures;
            Assets.groundTextures = Assets.pack1GroundTextures;

            // check if it's the first level of the first pack
            if (Settings.currentLevel == 1) {
                // display instructions
                instructionScreen = new InstructionsScreen();
                showingInstructions = true;
            }

        } else if (Settings.currentPack == 1) {

            Assets.levelTextures = Assets.pack2Textures;
            Assets.groundTextures = Assets.pack2GroundTextures;
        } else if (Settings.currentPack == 2) {

            Assets.levelTextures = Assets.pack3Textures;
            Assets.groundTextures = Assets.pack3GroundTextures;
        }

        // create the input vector
        touchPoint = new Vector3();

        // create the renderer
        renderer = new WorldRenderer();

        // get leveldata, new level, new controls and new windows
        levelData = game.getSaveData().getLevel(Settings.currentPack, Settings.currentLevel);

        level = new Level();
        controls = new Controls(game, level, Settings.advanced);


        pauseWindow = new PauseWindow(levelData);
        failedWindow = new FailedWindow(game, levelData);
        completeWindow = new CompleteWindow(game);

        // present also calls removeLoading once on its first frame, through removedLoader.
        game.getBase().removeLoading();

        // the go screen
        readyGo = new ReadyGo();
        // As a child of controls, the ready-go overlay is drawn only when the HUD is, which
        // happens in the running mode.
        controls.addChild(readyGo);


        //load the bike select
        bikeSelect = new BikeSelect(game);
        // (-10, -48) is the spot used when the selector opens from the pause button; the
        // finish-screen paths move it to (-10, 20).
        bikeSelect.setPosition(-10, -48);

        selectHolder = new Entity();
        selectHolder.addChild(bikeSelect);
        game.getBase().sendScreenView("BIKESELECT");

    }

    public void update(float delta) {

        // The HUD gets the raw delta; only the steps after the clamp see the capped value.
        controls.update(delta);

        // Caps a long frame so the level never advances more than 0.1 s at once; a 0.5 s stall is
        // stepped as 0.1 s.
        if (delta > 0.1f) {
            delta = 0.1f;
        }

        // show the instruction screen first
        if (showingInstructions) {
            // The level is not updated while the instructions show; any new touch dismisses them.
            if (Gdx.input.justTouched()) {
                showingInstructions = false;
            }
        }
        // check if the level has finished
        else if (finished) {
            if (!selectingBike) {
                completeWindow.update(delta);
                testFinishedInput();
            } else {
                testFinishedBikeSelectInput();
            }
        }
        // has the level failed ?
        else if (levelFailed) {
            testFailedInput();
        }
        // is the game paused ?
        else if (paused) {
            if (!selectingBike) {
                testPausedInput();
            } else {
                testBikeSelectInput();
            }

        } else {

            // The game is still running so update everything
            readyGo.update(delta, game);
            level.update(delta, controls, game);

            // can the user go yet?
            if (readyGo.canGo() && (!level.getRider().getFinished())) {
                gameTime += delta;
            }

            // test the game buttons, jump arrows step and finished
            testGameInput();


            // check for score change
            if (score != level.getRider().getScore()) {
                score = level.getRider().getScore();
                controls.setScoreTxt(score);
            }

            // -------------- rider finished level --------------------------- !!
            if (level.getRider().getFinished()) {

                finishedTime += delta;
                // Waits 1.5 s after the finish line before opening the window; at 60 fps that is
                // about 90 frames.
                if (finishedTime > 1.5) {
                    finishedTime = 0;
                    finished = true;

                    completeWindow.clearBtns();
                    game.getBase().sendScreenView("FINISHSCREEN");

                    game.getBase().showAdAtBase();
                    boolean showBikeSelect = false;


                    // Settings.showAd is static, so it counts finishes across screens: 0 to 1 to 2
                    // show an advert, and reaching 3 resets it to 0 and opens the bike selector
                    // instead.
                    Settings.showAd++;
                    if (Settings.showAd >= 3) {
                        Settings.showAd = 0;
                        showBikeSelect = true;
                    }

                    if (showBikeSelect) {

                        bikeSelect.setPosition(-10, 20);
                        selectingBike = true;
                    } else {
                        showRandomFinishedAd();
                    }


                    System.out.println(Settings.currentPack + ":" + Settings.currentLevel + " - Time = " + gameTime);

                    // compare score to last score
                    if (level.getRider().getScore() > levelData.bestScore) {
                        levelData.bestScore = level.getRider().getScore();
                    }
                    // check the level achievements
                    if (level.getRider().getScore() >= level.getTarget()) {
                        completeWindow.setTargetMet(true);
                        levelData.scoreAch = true;
                    } else {
                        completeWindow.setTargetMet(false);
                    }
                    if (level.getRider().getBailCount() == 0) {
                        completeWindow.setNoBails(true);
                        levelData.noBailAch = true;
                    } else {
                        completeWindow.setNoBails(false);
                    }
                    if (level.getCollectablesCollected() >= level.getCollectableCount()) {
                        completeWindow.setCollectables(true);
                        levelData.collectAch = true;
                    } else {
                        completeWindow.setCollectables(false);
                    }
                    // Saved immediately, so the record is written even if the player quits from
                    // the finish window.
                    game.getSaveData().saveLevel(levelData);


                    // test if a promo is due, otherwise count down to an interstitial

                    long time = System.currentTimeMillis();


                    // Shows a promo when getPromoTime milliseconds have passed since the last one;
                    // lastPromo is updated before the try, so a promo that fails to build still
                    // restarts the wait.
                    if (time > Settings.lastPromo + game.getBase().getPromoTime()) {
                        Settings.lastPromo = time;

                        try {
                            AVSprite back = new AVSprite(Assets.controls.getTextureRegion("promowindow"));
                            AVSprite close = new AVSprite(Assets.controls.getTextureRegion("close"));
                            AVSprite download = new AVSprite(Assets.controls.getTextureRegion("download"));


                            // While promo is non-null, testFinishedInput handles only the promo's
                            // buttons, so it acts as a modal over the finish window.
                            promo = new PromoAd(DynamicAdLoader.getSlot("completeslot"), new Fade(), back, close, download);
                            completeWindow.addChild(promo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else {
                        // Outside the first three levels of pack 0, toInter counts finishes down:
                        // from 2 it goes to 1 with nothing shown, then to 0, which shows an
                        // interstitial and resets it to 2.
                        if (Settings.currentPack != 0 || Settings.currentLevel > 3) {
                            Settings.toInter--;
                            if (Settings.toInter <= 0) {
                                Settings.toInter = 2;
                                game.getBase().showInterstitial();
                            }
                        }

                    }
                    System.out.println("pack = " + Settings.currentPack);
                    // The rating prompt is tied only to completing pack 0, level 3.
                    if (Settings.currentPack == 0 && Settings.currentLevel == 3) {
                        game.getBase().showRateQuestion("Bike racing 2", "com.sytera.bikerace2");
                    }

                }
            } else if (level.getRider().getState() == Rider.State.DEAD) {
                // ------------------rider has crashed -----------------------!!
                if (deadTime == 0) {
                    controls.startPOW();
                }
                deadTime += delta;

                // delay for a bit then reset the rider
                if (deadTime > 2) {
                    // do they have any lives left ??
                    if (level.getRider().getLivesLeft() < 0) {
                        levelFailed = true;
                        game.getBase().showAdAtBase();

                        failedWindow.clearBtns();
                        failedWindow.toggleMuteBtn(Settings.soundEnabled);
                        failedWindow.setAchievements(levelData);
                        deadTime = 0;
                    } else {
                        // respawn the player
                        controls.endPOW();
                        controls.setLivesTxt(level.getRider().getLivesLeft());
                        // reset everything
                        level.reset();
                        deadTime = 0;
                        resetControls();
                    }
                }
            }
        }
        // pauseBtn input for pausing the game
        testPauseBtn();
    }

    /**
     * Cycles three slot names through the "SaveData" preferences key RANDOM_SLOT, which defaults
     * to 1: 1 goes to 2, 2 goes to 3, and 3 or any other stored value goes back to 1.
     */
    private void showRandomFinishedAd() {
        Preferences prefs = Gdx.app.getPreferences("SaveData");
        int pos = prefs.getInteger("RANDOM_SLOT", 1);
        if (pos == 1) {
            currentAd = "finishedwindow1";
            prefs.putInteger("RANDOM_SLOT", 2);
        } else if (pos == 2) {
            currentAd = "finishedwindow2";
            prefs.putInteger("RANDOM_SLOT", 3);
        } else {
            currentAd = "finishedwindow3";
            prefs.putInteger("RANDOM_SLOT", 1);

        }
        // Flushed before the advert loads, so the rotation advances even if loading fails.
        prefs.flush();
        try {
            advert = new AVAdvert(DynamicAdLoader.getSlot(currentAd));
            // Right-aligned with a 30 unit margin and vertically centred; with a screen width of
            // 800 and an advert 200 wide, x = 400 - 200 - 30 = 170.
            advert.setPosition(((BMXGame.getScreenWidth()/2) - advert.getWidth() - 30), -(advert.getHeight() / 2));
            completeWindow.addChild(advert);

        } catch (Exception e) {
        }
    }

    /**
     * Does nothing when no advert is attached, so each exit path can call it without checking.
     */
    private void removeRandomFinishedAd() {
        if (advert != null) {
            completeWindow.removeChild(advert);
            advert = null;
        }
    }

    /**
     * Handles the selector opened from the finish window, reading the press position and
     * forwarding it to bikeSelect on release.
     */
    private void testFinishedBikeSelectInput() {

        if (Gdx.input.isTouched()) {
            touching = true;
            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

        } else if (touching) {

            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            touching = false;
            if (bikeSelect.getParent() != null && bikeSelect.getParent() == selectHolder) {
                touching = false;
                bikeSelect.processInput(touchPoint.x, touchPoint.y);
            }
        }
        // Once bikeSelect reports canRemove, a changed bike reloads its texture and returns to the
        // level list; an unchanged bike just returns to the finish window.
        if (bikeSelect.canRemove) {
            if (Settings.currentBike != currentBike) {
                game.getBase().showLoading();
                Assets.switchBikeTexture();
                level.dispose();
                game.setScreen(new LevelScreen(game));
                Settings.save();
            }

            // Cleared here so the next opening of the selector does not close at once.
            bikeSelect.canRemove = false;
            selectingBike = false;
        }
    }

    /**
     * Level and retry buttons get a pressed highlight while held; mute acts only on release.
     */
    private void testFailedInput() {
        // check popup buttons
        if (Gdx.input.isTouched()) {
            touching = true;
            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            int x = (int) touchPoint.x;
            int y = (int) touchPoint.y;
            failedWindow.setlevelPressed(failedWindow.inBtnArea(failedWindow.levelBtn, x, y));
            failedWindow.setRetryPressed(failedWindow.inBtnArea(failedWindow.retryBtn, x, y));


        } else if (touching) {
            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            int x = (int) touchPoint.x;
            int y = (int) touchPoint.y;
            if (failedWindow.inBtnArea(failedWindow.levelBtn, x, y)) {
                level.dispose();
                game.setScreen(new LevelScreen(game));
            } else if (failedWindow.inBtnArea(failedWindow.muteBtn, x, y)) {
                Settings.toggleSound(game.getSoundPlayer());
                failedWindow.toggleMuteBtn(Settings.soundEnabled);
            } else if (failedWindow.inBtnArea(failedWindow.retryBtn, x, y)) {

                // Retry restores the top-right ad, restarts timing, level and ready-go, clears the
                // crash effect, and refreshes the lives and HUD counts.
                game.getBase().showAdAtTopRight();
                gameTime = 0;
                level.fullReset();
                readyGo.reset();
                controls.endPOW();
                levelFailed = false;
                controls.setLivesTxt(level.getRider().getLivesLeft());
                resetControls();
            }
        }
    }

    private void testFinishedInput() {
        // The normal buttons are handled only while no promo is showing.
        if (promo == null) {

            // check popup buttons
            if (Gdx.input.isTouched()) {
                touching = true;
                renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
                int x = (int) touchPoint.x;
                int y = (int) touchPoint.y;
                completeWindow.setNextPressed(completeWindow.inBtnArea(completeWindow.getNextBtn(), x, y));
                completeWindow.setRetryPressed(completeWindow.inBtnArea(completeWindow.getRetryBtn(), x, y));
                completeWindow.setLevelPressed(completeWindow.inBtnArea(completeWindow.getLevelBtn(), x, y));


            } else if (touching) {
                touching = false;
                renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
                int x = (int) touchPoint.x;
                int y = (int) touchPoint.y;
                if (completeWindow.inBtnArea(completeWindow.getLevelBtn(), x, y)) {
                    level.dispose();
                    game.setScreen(new LevelScreen(game));
                    removeRandomFinishedAd();

                }
                // A tap inside the advert opens its link and skips the button checks below.
                if (advert != null && advert.contains(touchPoint.x, touchPoint.y)) {

                    game.getBase().openLink(advert.getSlot().adurl, advert.getSlot().slotid);

                } else {


                    if (completeWindow.inBtnArea(completeWindow.getRetryBtn(), x, y)) {
                        removeRandomFinishedAd();
                        game.getBase().showAdAtTopRight();
                        gameTime = 0;
                        level.fullReset();
                        readyGo.reset();

                        controls.endPOW();
                        finished = false;
                        // The level's achievement state may have just changed on completion, so
                        // the pause window refreshes it before play restarts.
                        pauseWindow.setAchievements();
                        resetControls();
                    } else if (completeWindow.inBtnArea(completeWindow.getNextBtn(), x, y)) {

                        // Level 15 ends any pack, and level 10 ends pack 2; either case goes to
                        // the pack screen scrolled to the next pack, so finishing pack 0, level 15
                        // scrolls to pack 1.
                        if ((Settings.currentLevel == 15) || (Settings.currentPack == 2 && Settings.currentLevel == 10)) {
                            removeRandomFinishedAd();
                            PackScreen toScreen = new PackScreen(game);
                            toScreen.setGoToScroll(Settings.currentPack + 1);
                            level.dispose();
                            game.setScreen(toScreen);
                        } else {

                            removeRandomFinishedAd();
                            Settings.currentLevel++;
                            game.getBase().showLoading();
                            level.dispose();
                            // A new GameScreen is built for the next level, so its constructor
                            // reselects the textures and reloads the level record.
                            game.setScreen(new GameScreen(game));
                        }
                    } else if (completeWindow.inBtnArea(completeWindow.getBikeSelect(), x, y)) {

                        removeRandomFinishedAd();

                        // Only moved here and not reattached, which is why
                        // testFinishedBikeSelectInput checks the parent first.
                        bikeSelect.setPosition(-10, 20);

                        selectingBike = true;
                    }
                }
            }
        } else {
            // In promo mode the release reuses touchPoint from the last pressed frame instead of
            // unprojecting again.
            if (Gdx.input.isTouched()) {
                touching = true;
                renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            } else if (touching) {
                touching = false;
                // The ad image and the download button both open the link; either one or close
                // dismisses the promo, and a tap elsewhere leaves it open.
                if (promo.ad.contains(touchPoint.x, touchPoint.y) || promo.download.contains(touchPoint.x, touchPoint.y)) {

                    game.getBase().openLink(promo.getSlot().adurl, promo.getSlot().slotid);
                    completeWindow.removeChild(promo);
                    promo = null;
                } else if (promo.close.contains(touchPoint.x, touchPoint.y)) {
                    completeWindow.removeChild(promo);
                    promo = null;
                }
            }

        }
    }

    /**
     * Handles the pause window with the same press-highlight and release-act pattern.
     */
    private void testPausedInput() {
        if (Gdx.input.isTouched()) {
            touching = true;
            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            pauseWindow.setResumePressed(pauseWindow.inResumeArea((int) touchPoint.x, (int) touchPoint.y));
            pauseWindow.setLevelPressed(pauseWindow.inLevelArea((int) touchPoint.x, (int) touchPoint.y));
            pauseWindow.setRetryPressed(pauseWindow.inRetryArea((int) touchPoint.x, (int) touchPoint.y));
        } else if (touching) {
            touching = false;
            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            if (pauseWindow.inResumeArea((int) touchPoint.x, (int) touchPoint.y)) {
                // paused is always true here, so this resumes the game.
                paused = !paused;
            } else if (pauseWindow.inLevelArea((int) touchPoint.x, (int) touchPoint.y)) {
                level.dispose();
                game.setScreen(new LevelScreen(game));
            } else if (pauseWindow.inMuteArea((int) touchPoint.x, (int) touchPoint.y)) {
                Settings.toggleSound(game.getSoundPlayer());
                pauseWindow.toggleMuteBtn(Settings.soundEnabled);
            } else if (pauseWindow.inRetryArea((int) touchPoint.x, (int) touchPoint.y)) {

                // Retry zeroes all three timers, so a crash or finish still in progress is
                // forgotten.
                gameTime = 0;
                deadTime = 0;
                finishedTime = 0;
                level.fullReset();
                readyGo.reset();
                controls.endPOW();
                paused = false;
                resetControls();
            }
        }


    }

    /**
     * Handles the selector opened from the pause button.
     */
    private void testBikeSelectInput() {

        if (Gdx.input.isTouched()) {
            touching = true;
            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

        } else if (touching) {
            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            touching = false;
            touching = false;
            bikeSelect.processInput(touchPoint.x, touchPoint.y);

        }
        if (bikeSelect.canRemove) {
            // A changed bike is saved and this level restarts on a new GameScreen, whereas the
            // finish path goes to the level list instead.
            if (Settings.currentBike != currentBike) {
                game.getBase().showLoading();
                Assets.switchBikeTexture();
                Settings.save();
                level.dispose();
                game.setScreen(new GameScreen(game));
            } else {
                selectingBike = false;
            }
            // Either way the pause ends, so closing the selector without a change goes straight
            // back to riding.
            paused = false;


            bikeSelect.canRemove = false;
        }

    }

    /**
     * Refreshes the collectable, lives and score texts from the level after any reset.
     */
    private void resetControls() {
        controls.setCollectables(level.getCollectablesCollected(), level.getCollectableCount());
        controls.setLivesTxt(level.getRider().getLivesLeft());
        controls.setScoreTxt(level.getRider().getScore());
    }

    /**
     * Active only while unpaused; on release it reads the position stored by the last pressed
     * frame.
     */
    private void testPauseBtn() {
        if (!paused) {
            if (Gdx.input.isTouched()) {
                touching = true;
                renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            } else if (touching) {
                touching = false;
                if (controls.inPauseArea((int) touchPoint.x, (int) touchPoint.y)) {
                    paused = !paused;
                    pauseWindow.clearBtns();

                }
                // Checked separately from the pause area: it reattaches bikeSelect at the
                // pause-menu position and enters paused, selecting mode.
                if (controls.inSelectArea((int) touchPoint.x, (int) touchPoint.y)) {
                    bikeSelect.setPosition(-10, -48);
                    selectHolder.addChild(bikeSelect);

                    game.getBase().sendScreenView("BIKESELECT");
                    paused = !paused;
                    selectingBike = true;

                }


            }
        }
    }

    private void testGameInput() {

        // check every touch pointer
        for (int i = 0; i < 10; i++) {
            if (Gdx.input.isTouched(i)) {
                renderer.cam.unproject(touchPoint.set(Gdx.input.getX(i), Gdx.input.getY(i), 0));
                // is this the first go after resetting ?
                if (readyGo.canGo() && Gdx.input.justTouched() && controls.inGoArea((int) touchPoint.x, (int) touchPoint.y)) {

                    level.getRider().processInput();

                }
                if (!arrowTouched && controls.inArrowArea((int) touchPoint.x, (int) touchPoint.y)) {
                    startTrick(-1);
                }
            }
        }

        // Desktop keys: only the first held key in this else-if chain acts each frame, so UP wins
        // over RIGHT.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            // normal input and cheat code test
            // desktop input
            if (Gdx.input.isKeyPressed(Input.Keys.SPACE)) {
                if (!pressed && readyGo.canGo()) {
                    level.getRider().processInput();
                    pressed = true;
                }
            } else {
                pressed = false;
            }
            if (Gdx.input.isKeyPressed(Input.Keys.UP)) {
                // Arrow keys map to trick types 1, 3, 5 and 7; touch arrows pass -1.
                startTrick(1);
            } else if (Gdx.input.isKeyPressed(Input.Keys.RIGHT)) {
                startTrick(3);
            } else if (Gdx.input.isKeyPressed(Input.Keys.DOWN)) {
                startTrick(5);
            } else if (Gdx.input.isKeyPressed(Input.Keys.LEFT)) {
                startTrick(7);
            } else if (Gdx.input.isKeyPressed(Keys.R)) {
                // R restarts the level unless the rider has already finished.
                if (!level.getRider().getFinished()) {
                    controls.endPOW();
                    gameTime = 0;
                    deadTime = 0;
                    level.fullReset();
                    readyGo.reset();
                }
            } else if (Gdx.input.isKeyPressed(Keys.P)) {
                if (!pPressed) {
                    paused = !paused;
                    pPressed = true;
                    pauseWindow.clearBtns();
                }
            } else if (Gdx.input.isKeyPressed(Keys.NUM_1)) {
                // Number keys 1 to 3 switch the bike and rebuild the screen, which restarts the
                // level with the new texture.
                Settings.currentBike = Settings.Bike.NORMAL;
                Assets.switchBikeTexture();
                level.dispose();
                game.setScreen(new GameScreen(game));
            } else if (Gdx.input.isKeyPressed(Keys.NUM_2)) {
                Settings.currentBike = Settings.Bike.GIRLY;
                Assets.switchBikeTexture();
                level.dispose();
                game.setScreen(new GameScreen(game));
            } else if (Gdx.input.isKeyPressed(Keys.NUM_3)) {
                Settings.currentBike = Settings.Bike.CLOWN;
                Assets.switchBikeTexture();
                level.dispose();
                game.setScreen(new GameScreen(game));
            }
            // The P latch clears only on release, so a held P cannot toggle pause again.
            if (!Gdx.input.isKeyPressed(Keys.P)) {
                pPressed = false;
            }
        }

        if (arrowTouched) {
            startTrick(-1);
        }
    }

    private void startTrick(int trickType) {
        // The trick text shows only when startJump returns true and the last trick scored, e.g.
        // "<trick> +50"; a zero-score jump shows nothing.
        if (level.getRider().startJump(trickType, Settings.unlockedTricks, game)) {
            if (level.getRider().getLastTrickScore() > 0) {
                controls.setTrickText("" + level.getRider().getLastTrick() + " +" + level.getRider().getLastTrickScore());
            }
        }
    }

    /**
     * Picks the overlay using the same flag order as update, so what is drawn always matches the
     * mode receiving input.
     */
    public void present(float delta) {
        final GLCommon gl = Gdx.gl;

        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        if (showingInstructions) {
            renderer.render(level, instructionScreen);
        } else if (finished) {
            if (!selectingBike) {
                renderer.render(level, completeWindow);
            } else {
                renderer.render(level, bikeSelect);

            }
        } else if (levelFailed) {
            renderer.render(level, failedWindow);
        } else if (!paused) {
            renderer.render(level, controls);
        } else {
            if (!selectingBike) {
                renderer.render(level, pauseWindow);
            } else {
                renderer.render(level, bikeSelect);

            }
        }

        // Removes the loading indicator once, after the first frame has been drawn.
        if (!removedLoader) {
            game.getBase().removeLoading();
            removedLoader = true;
        }

    }

    public void dispose() {

    }

    /**
     * Toggles pause and always leaves bike selection, so Back from the selector lands on the pause
     * window; in finished or failed mode the flag flips, but those modes take precedence.
     */
    public void backPressed() {

        paused = !paused;
        selectingBike = false;
        pauseWindow.clearBtns();
    }

    public void pause() {

    }

    public void resume() {
        // Resumes background music when the app returns to the foreground.
        game.getSoundPlayer().resumeBgm();

    }

    /**
     * Rebuilt after a purchase so the selector shows the new unlocks, and added to selectHolder as
     * the finish screen's bike select opens it without adding it.
     */
    public void handlePlayerPurchase() {
        bikeSelect = new BikeSelect(game);
        bikeSelect.setPosition(-10, -48);
        selectHolder.addChild(bikeSelect);
    }
}
