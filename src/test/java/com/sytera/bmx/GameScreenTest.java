/*
 * Drives the game's real screens with no display through Headless, feeding taps and held keys and
 * stepping frames of 1/60 s, then reading private state by reflection to check how a level is
 * ridden. The rides cover the instructions, a jump with its trick, checkpoints and restarts,
 * running out of lives, pausing, and the complete window's saving, adverts and moves to the next
 * level or pack. They also cover bike selection, purchases and the number keys. The helpers play,
 * ride, finish and crash are built on frame and flag and depend on screen(game) being read anew
 * each time, since retries and bike changes install new screens. The last tests build a Rider,
 * DangerZone, Light and ScoreCircle directly to check ground following, wheel tilt, rotated hit
 * boxes, blend order and circle pieces in isolation.
 */
package com.sytera.bmx;

import static com.sytera.bmx.Headless.frame;
import static com.sytera.bmx.Headless.get;
import static com.sytera.bmx.Headless.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.sytera.ads.AVAdvert;
import com.sytera.ads.Slot;
import com.sytera.bmx.game.BikeSelect;
import com.sytera.bmx.game.Collectable;
import com.sytera.bmx.game.DangerZone;
import com.sytera.bmx.game.GameScreen;
import com.sytera.bmx.game.Level;
import com.sytera.bmx.game.Light;
import com.sytera.bmx.game.Rider;
import com.sytera.bmx.game.ScoreCircle;
import com.sytera.bmx.game.windows.CompleteWindow;
import com.sytera.bmx.game.windows.FailedWindow;
import com.sytera.bmx.packselect.PackScreen;
import com.sytera.bmx.savedata.LevelData;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.TextureManager;
import com.sytera.gdxutils.animator.Animator;
import com.sytera.inapp.InAppPurchases;
import com.sytera.levelselect.LevelBtn;
import com.sytera.levelselect.LevelScreen;
import com.sytera.math.Circle;
import com.sytera.math.Line;
import com.sytera.math.Point;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockito.InOrder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** D5-D9: riding a level and its windows, and the rules the rides rest on. */
public class GameScreenTest {

    /**
     * Headless keeps preferences in this folder, so saved progress and settings from one test
     * never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * h owns the mocked constructions and the held-key set; base is a Mockito spy, so tests can
     * verify purchase, rating and link calls or stub getAmountPurchased while other calls run as
     * normal.
     */
    private Headless h;
    private AndroidActivityBase base;
    private BMXGame game;

    @Before
    public void setUp() {
        // Headless must exist before the game starts, because its constructor installs Gdx.app,
        // Gdx.input and the constructor mocks that create relies on.
        h = new Headless(folder.getRoot());
        base = spy(new DesktopLauncher());
        game = h.start(base);
    }

    @After
    public void tearDown() {
        // Closes the construction mocks; left open, they would stay registered on the thread and
        // clash with the next test's Headless.
        h.close();
    }

    /** Opens a level as a level button does, and waits out ready-go. */
    private void play(int pack, int level) {
        // The static Settings are what the new GameScreen reads, so they must be set before it is
        // built.
        Settings.currentPack = pack;
        Settings.currentLevel = level;
        game.setScreen(new GameScreen(game));
        // 100 frames are about 1.67 s of game time.
        frames(100);
    }

    private void frames(int n) {
        for (int i = 0; i < n; i++)
            frame(game);
    }

    private boolean flag(String name) {
        // Unboxes a private boolean of the current screen; Headless.get throws
        // IllegalArgumentException if no class in the chain declares the name.
        return get(screen(game), name);
    }

    private Level level() {
        // Read on every call rather than kept, because the current screen may have been replaced
        // since the last call.
        return get(screen(game), "level");
    }

    private Rider rider() {
        return level().getRider();
    }

    /** A tap on the middle of child, placed in parent. */
    private void tapIn(Entity parent, Entity child) {
        // The child's coordinates are relative to parent, so the parent's x and y are added: a
        // parent at (100, 50) with a 40 by 30 child at (10, 20) is tapped at (130, 85).
        h.tap(game, parent.x + child.getX() + child.getWidth() / 2, parent.y + child.getY() + child.getHeight() / 2);
    }

    /** Pedals with the space key, one press every other frame, until stop holds or the ride ends. */
    private void ride(BooleanSupplier stop) {
        // The 20000-frame bound, about 333 s of game time, stops the test from hanging if the
        // rider never finishes. The stop condition is checked before each frame, so a condition
        // already true takes no frame.
        for (int i = 0; i < 20000 && !stop.getAsBoolean() && !flag("finished") && !rider().getDead(); i++) {
            if (i % 2 == 0)
                h.keys.add(Keys.SPACE);
            else
                h.keys.remove(Keys.SPACE);
            frame(game);
        }
        // Clears the keys so none stays held into the test's next steps.
        h.keys.clear();
    }

    /** The rider crosses the finish with this score, as Level reports it; the window follows 1.5 s later. */
    private void finish(int score) {
        // addToScore is given the difference, so the total lands on the wanted value: from 200,
        // asking for 1265 adds 1065.
        rider().addToScore(score - rider().getScore());
        rider().setFinished();
        // 100 frames are about 1.67 s, longer than the 1.5 s before the window.
        frames(100);
        assertTrue(flag("finished"));
    }

    /** The rider hits a danger, as Level reports it, and the crash plays out for 2 s. */
    private void crash() {
        rider().setDead(game);
        // 130 frames are about 2.17 s, which outlasts the 2 s crash.
        frames(130);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void rideOfPackOneLevelOneToTheFinish() {
        // Goes through the menus as a player would: play, then the middle pack card at (0, 70),
        // then the first level button at its own position.
        h.tapOn(game, get(get(screen(game), "controls"), "playBtn"));
        h.tap(game, 0, 70);
        LevelBtn first = ((List<LevelBtn>) get(screen(game), "levelBtns")).get(0);
        h.tap(game, first.x, first.y);
        assertTrue(screen(game) instanceof GameScreen);
        assertEquals(1, Settings.currentLevel);
        // The instructions hold the level until a tap.
        assertTrue(flag("showingInstructions"));
        // With the instructions up, 200 frames must leave the rider's x exactly where it was.
        double x = rider().getXPos();
        frames(200);
        assertEquals(x, rider().getXPos(), 0);
        h.tap(game, 0, 100);
        assertFalse(flag("showingInstructions"));
        frames(100);

        // Up on the ground starts a jump with a trick worth 100.
        ride(() -> rider().getXPos() > 400);
        int score = rider().getScore();
        h.keys.add(Keys.UP);
        frame(game);
        h.keys.clear();
        assertEquals(Rider.State.AIR, rider().getState());
        assertEquals(score + 100, rider().getScore());
        assertEquals("tail whip", rider().getLastTrick());
        // The trick's frames advance as they are drawn, which a test does not do: play them out.
        Animator trick = get(rider(), "currentAnimation");
        trick.gotoAndStop(trick.getNumFrames() - 1);

        // Rides to the end; the message reports where the ride stopped if the finish is not
        // reached.
        ride(() -> false);
        assertTrue("stopped at x " + rider().getXPos() + ", dead " + rider().getDead(), flag("finished"));
        assertEquals(0, rider().getBailCount());
        assertTrue(rider().getScore() > 0);
        // The medals are checked against the level's own target and collectable count rather than
        // fixed numbers.
        LevelData saved = game.getSaveData().getLevel(0, 1);
        assertEquals(rider().getScore(), saved.bestScore);
        assertTrue(saved.noBailAch);
        assertEquals(rider().getScore() >= level().getTarget(), saved.scoreAch);
        assertEquals(level().getCollectablesCollected() >= level().getCollectableCount(), saved.collectAch);
        // This one finish leaves the advert counter at 1.
        assertEquals(1, Settings.showAd);
    }

    @Test
    public void aCrashGoesBackToTheLastCheckpointAndRestartToTheStart() {
        play(0, 1);
        // The tap dismisses the instructions, and the frames then let ready-go pass.
        h.tap(game, 0, 100);
        frames(100);
        double startX = rider().getXPos();
        Collectable checkPoint = level().getCheckPoints().get(0);
        // The method reference is checked before every frame, so the ride stops on the frame the
        // checkpoint is taken.
        ride(checkPoint::getCollected);
        assertTrue(checkPoint.getCollected());
        int score = rider().getScore();
        int collected = level().getCollectablesCollected();
        assertTrue(score > 0 && collected > 0);
        // Earns more score after the checkpoint, so the crash has progress to take away.
        ride(() -> rider().getScore() > score);
        assertTrue(rider().getScore() > score);

        // One crash costs one of five lives and rolls the score and collectable count back to
        // their values at the checkpoint. The rider is placed within 100 units past it.
        crash();
        assertEquals(4, rider().getLivesLeft());
        assertEquals(score, rider().getScore());
        assertEquals(collected, level().getCollectablesCollected());
        assertTrue(rider().getXPos() > checkPoint.x && rider().getXPos() < checkPoint.x + 100);
        // What was taken before the checkpoint stays taken; what came after is back.
        assertTrue(level().getCollectables().get(0).getCollected());
        // Each collectable is either before the checkpoint or uncollected again.
        for (Collectable c : level().getCollectables())
            assertTrue(c.x < checkPoint.x || !c.getCollected());

        // R starts the level again from the start with all lives.
        h.keys.add(Keys.R);
        frame(game);
        h.keys.clear();
        // R restores all five lives, a zero score and no collectables, with the rider back within
        // 30 units of the starting x.
        assertEquals(5, rider().getLivesLeft());
        assertEquals(0, rider().getScore());
        assertEquals(0, level().getCollectablesCollected());
        assertEquals(startX, rider().getXPos(), 30);
        assertFalse(checkPoint.getCollected());
        assertFalse(level().getCollectables().get(0).getCollected());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void livesRunningOutOpenTheFailedWindow() {
        // The level is saved with a best score of 500 and all three medal flags set, so the failed
        // window has medals to place.
        game.getSaveData().saveLevel(new LevelData(0, 2, 500, true, true, true));
        play(0, 2);
        // Pedalling on runs into the level's cone.
        ride(() -> false);
        assertTrue(rider().getDead());
        // After 130 frames the crash is over and the rider is alive with one life fewer.
        frames(130);
        assertFalse(rider().getDead());
        assertEquals(4, rider().getLivesLeft());
        // Four more crashes bring lives to 0 without failing. Only a further crash fails the
        // level, so six deaths in all fail it from full lives.
        for (int i = 0; i < 4; i++)
            crash();
        assertEquals(0, rider().getLivesLeft());
        assertFalse(flag("levelFailed"));
        crash();
        assertTrue(flag("levelFailed"));

        FailedWindow failed = get(screen(game), "failedWindow");
        // The medals drawn when the window was built and again when it opened share their places.
        Set<Float> medals = new HashSet<Float>();
        // Medals are the children at y -113. Collecting their x values in a set collapses
        // duplicates, so medals drawn twice in the same place count once.
        for (Entity e : (List<Entity>) get(failed, "children"))
            if (e.getY() == -113)
                medals.add(e.getX());
        assertEquals(3, medals.size());
        // Retry resets lives to five and the bail count to zero.
        h.tapOn(game, failed.retryBtn);
        assertFalse(flag("levelFailed"));
        assertEquals(5, rider().getLivesLeft());
        assertEquals(0, rider().getBailCount());

        // Six crashes from full lives, as counted above, open the failed window again.
        for (int i = 0; i < 6; i++)
            crash();
        h.tapOn(game, failed.muteBtn);
        assertFalse(Settings.soundEnabled);
        // Muting shows the second mute button in place of the first.
        assertTrue(failed.muteBtn2.visible);
        h.tapOn(game, failed.levelBtn);
        assertTrue(screen(game) instanceof LevelScreen);
    }

    @Test
    public void pauseWindowResumesRetriesMutesAndLeaves() {
        play(0, 2);
        // Fetched once and reused, since tapOn taps the window's buttons at their own coordinates,
        // as if the window sat at the origin.
        Entity pause = get(screen(game), "pauseWindow");
        h.tapOn(game, get(get(screen(game), "controls"), "pauseBtn"));
        assertTrue(flag("paused"));
        h.tapOn(game, get(pause, "resumeBtn"));
        assertFalse(flag("paused"));

        // A crash and extra score make the retry's reset visible in both lives and score.
        crash();
        rider().addToScore(300);
        assertEquals(4, rider().getLivesLeft());
        h.keys.add(Keys.P);
        frame(game);
        h.keys.clear();
        assertTrue(flag("paused"));
        h.tapOn(game, get(pause, "muteBtn"));
        assertFalse(Settings.soundEnabled);
        h.tapOn(game, get(pause, "retryBtn"));
        assertFalse(flag("paused"));
        assertEquals(0, rider().getScore());
        assertEquals(5, rider().getLivesLeft());

        // The back key toggles the pause.
        game.keyDown(Keys.BACK);
        assertTrue(flag("paused"));
        game.keyDown(Keys.BACK);
        assertFalse(flag("paused"));
        game.keyDown(Keys.BACK);
        h.tapOn(game, get(pause, "levelBtn"));
        assertTrue(screen(game) instanceof LevelScreen);
    }

    @Test
    public void completeWindowSavesMedalsAgainstTheTargetAndMovesOn() {
        play(0, 3);
        // Pack 1 level 3: a third of 3800 points, 40 s.
        assertEquals(1266, level().getTarget());
        assertEquals(40, level().getTargetTime(), 0);
        // One point short of the target, so scoreAch stays false; with no crash, noBailAch is set.
        finish(1265);
        LevelData saved = game.getSaveData().getLevel(0, 3);
        assertEquals(1265, saved.bestScore);
        assertFalse(saved.scoreAch);
        assertTrue(saved.noBailAch);
        verify(base).showRateQuestion("Bike racing 2", "com.sytera.bikerace2");

        CompleteWindow window = get(screen(game), "completeWindow");
        // Retry clears the finish and the score on the same screen, so the window stays the same
        // object.
        h.tapOn(game, window.getRetryBtn());
        assertFalse(flag("finished"));
        assertEquals(0, rider().getScore());
        finish(1266);
        assertTrue(game.getSaveData().getLevel(0, 3).scoreAch);
        // The second finish moves the advert counter to 2.
        assertEquals(2, Settings.showAd);

        GameScreen done = (GameScreen) screen(game);
        // Next builds a new GameScreen for level 4.
        h.tapOn(game, window.getNextBtn());
        assertNotSame(done, screen(game));
        assertEquals(4, Settings.currentLevel);

        // Every third finish opens the bike select in place of the advert.
        frames(100);
        // The third finish sets the counter back to 0 and shows the bike select.
        finish(0);
        assertEquals(0, Settings.showAd);
        assertTrue(flag("selectingBike"));
        BikeSelect select = get(screen(game), "bikeSelect");
        // The close button's position is relative to the select, so it is tapped with tapIn.
        tapIn(select, get(select, "close"));
        assertFalse(flag("selectingBike"));
        // Read again, since the window now belongs to the new screen.
        window = get(screen(game), "completeWindow");
        h.tapOn(game, window.getLevelBtn());
        assertTrue(screen(game) instanceof LevelScreen);

        // Next after a pack's last level goes to the next pack.
        play(0, 15);
        finish(0);
        h.tapOn(game, ((CompleteWindow) get(screen(game), "completeWindow")).getNextBtn());
        assertTrue(screen(game) instanceof PackScreen);
        assertEquals(1, (int) get(get(screen(game), "scrollView"), "nearest"));
    }

    @Test
    public void theFinishBikeSelectWorksAfterAPurchaseAndARemovedAdvertTakesNoTap() throws Exception {
        play(0, 2);
        // Starting the counter at 1 makes this finish the second and the one after the retry the
        // third.
        Settings.showAd = 1;
        finish(0);
        // An advert over the next button, as showRandomFinishedAd adds one when its slot has an image.
        CompleteWindow window = get(screen(game), "completeWindow");
        AVAdvert ad = mock(AVAdvert.class);
        // The mock advert claims any point inside the next button's area, so a tap there would
        // land on it if the advert were still live.
        when(ad.contains(anyFloat(), anyFloat())).thenAnswer(inv -> window.inBtnArea(window.getNextBtn(),
                inv.<Float>getArgument(0).intValue(), inv.<Float>getArgument(1).intValue()));
        when(ad.getSlot()).thenReturn(new Slot());
        // Stubbed so that an advert tap cannot open a real link.
        doNothing().when(base).openLink(any(), any());
        Field advert = GameScreen.class.getDeclaredField("advert");
        advert.setAccessible(true);
        // The private advert field is set by reflection, as if the window had shown one.
        advert.set(screen(game), ad);
        // The retry button lies outside the advert's area and still works.
        h.tapOn(game, window.getRetryBtn());
        assertFalse(flag("finished"));

        // A purchase rebuilds the bike select, which the next finish opens in place of an advert.
        doReturn(1).when(base).getAmountPurchased(InAppPurchases.codes[2]);
        game.handleNewPurchases();
        // The third finish since the counter was set, so the bike select opens.
        finish(0);
        assertTrue(flag("selectingBike"));
        BikeSelect select = get(screen(game), "bikeSelect");
        tapIn(select, get(select, "close"));
        assertFalse(flag("selectingBike"));

        GameScreen done = (GameScreen) screen(game);
        // A tap in the advert's area opens no link and moves on to a new screen.
        h.tapOn(game, window.getNextBtn());
        verify(base, never()).openLink(any(), any());
        assertNotSame(done, screen(game));
    }

    @Test
    public void bikeSelectChangesAnUnlockedBikeAndBuysALockedOne() throws Exception {
        play(0, 2);
        // Opening the bike select from the controls also pauses the game.
        h.tapOn(game, get(get(screen(game), "controls"), "bikeSelect"));
        assertTrue(flag("paused") && flag("selectingBike"));
        BikeSelect select = get(screen(game), "bikeSelect");
        Entity[] bikes = get(select, "bikes");
        // Locked bike 1 and the stunts unlock ask the platform to buy codes 1 and 0 and leave the
        // bike unchanged.
        tapIn(select, bikes[1]);
        verify(base).tryToBuy(InAppPurchases.codes[1]);
        tapIn(select, get(select, "unlockStunts"));
        verify(base).tryToBuy(InAppPurchases.codes[0]);
        assertEquals(Settings.Bike.NORMAL, Settings.currentBike);

        // The platform reports bike 2 bought: the select is rebuilt with it open.
        doReturn(1).when(base).getAmountPurchased(InAppPurchases.codes[2]);
        game.handleNewPurchases();
        select = get(screen(game), "bikeSelect");
        bikes = get(select, "bikes");
        // Bike 2, now owned, is chosen with no purchase and maps to CLOWN.
        tapIn(select, bikes[2]);
        verify(base, never()).tryToBuy(InAppPurchases.codes[2]);
        assertEquals(Settings.Bike.CLOWN, Settings.currentBike);
        TextureManager bike = Assets.bike;
        GameScreen before = (GameScreen) screen(game);
        // Closing rebuilds the screen and the bike texture and saves the choice as 2 in
        // preferences.
        tapIn(select, get(select, "close"));
        assertNotSame(before, screen(game));
        assertNotSame(bike, Assets.bike);
        assertEquals(2, Gdx.app.getPreferences("BMXGame").getInteger("CurrentBike"));

        // On the desktop the number keys change the bike too.
        frames(100);
        before = (GameScreen) screen(game);
        // NUM_1 goes back to the normal bike through a new GameScreen of the same class.
        h.keys.add(Keys.NUM_1);
        frame(game);
        h.keys.clear();
        assertEquals(Settings.Bike.NORMAL, Settings.currentBike);
        assertNotSame(before, screen(game));
        assertSame(GameScreen.class, screen(game).getClass());
    }

    /** A private field of o's own class set to value. */
    private static void set(Object o, String name, Object value) throws Exception {
        // Only fields declared by o's exact class are found, unlike Headless.get, which walks the
        // superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    /** A rider on one ground made of lines joining the given points. */
    private Rider riderOn(Point... points) {
        ArrayList<Line> ground = new ArrayList<Line>();
        // n points make n − 1 lines joined end to end, all in one ground list; the second list
        // passed is empty.
        for (int i = 1; i < points.length; i++)
            ground.add(new Line(points[i - 1], points[i]));
        ArrayList<ArrayList<Line>> level = new ArrayList<ArrayList<Line>>();
        level.add(ground);
        return new Rider(level, new ArrayList<ArrayList<Line>>(), new Entity(), new Point(90, 290), 0);
    }

    @Test
    public void rollingBackOverALineStartGoesOnToTheLineBefore() throws Exception {
        Rider rider = riderOn(new Point(0, 0), new Point(100, 0), new Point(200, 0));
        set(rider, "state", Rider.State.GROUND);
        set(rider, "currentLine", 1);
        set(rider, "lineProgress", 0.2);
        set(rider, "speed", -3.0);
        rider.update(1 / 60f, game);
        assertEquals(0, (int) get(rider, "currentLine"));
        double progress = get(rider, "lineProgress");
        assertTrue("progress " + progress, progress > 99 && progress < 100);
    }

    @Test
    public void inTheAirTheFrontWheelTurnsTowardTheGroundBelow() {
        // One line climbing to the right, far below the rider.
        Rider rider = riderOn(new Point(0, 0), new Point(1000, 200));
        rider.fullReset();
        for (int i = 0; i < 5; i++)
            rider.update(1 / 60f, game);
        assertEquals(Rider.State.AIR, rider.getState());
        Entity back = get(rider, "backWheelSprite"), front = get(rider, "frontWheelSprite");
        // The ground below rises to the right, so the front wheel turning toward it sits higher
        // than the back.
        assertTrue(front.getY() > back.getY());
    }

    @Test
    public void aRotatedDangerHitsWhereItLies() {
        // Turned a quarter about its corner, the 40 by 40 box lies below its anchor.
        DangerZone zone = new DangerZone(0, 0, 90, 40, 40, 40, 40);
        // A circle of radius 10 at (20, 20) reaches no lower than y 10, clear of a box from y 0
        // down to −40, while one at (20, −20) lies inside it.
        assertTrue(zone.collidesWith(new Circle(new Point(20, -20), 10)));
        assertFalse(zone.collidesWith(new Circle(new Point(20, 20), 10)));
    }

    @Test
    public void aLightSetsTheNormalBlendBackForTheOutline() {
        SpriteBatch batch = mock(SpriteBatch.class);
        // The transform matrix is stubbed so that draw has one to use.
        when(batch.getTransformMatrix()).thenReturn(mock(Matrix4.class));
        new Light(0, 0, 0, 40, 40, 40, 40).draw(batch);
        InOrder order = inOrder(batch);
        // Additive blending for the light must come before the normal alpha blend is restored.
        order.verify(batch).setBlendFunction(GL20.GL_ONE, GL20.GL_ONE);
        order.verify(batch).setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    @Test
    public void aScoreCircleOverHalfKeepsEachPieceOnce() {
        ScoreCircle circle = new ScoreCircle();
        // Setting the same value twice must not add the pieces a second time; the children must be
        // exactly these four, in this order.
        circle.setPercentage(0.75f);
        circle.setPercentage(0.75f);
        assertEquals(Arrays.asList(get(circle, "rightBack"), get(circle, "leftFill"), get(circle, "leftBack"),
                get(circle, "rightFill")), get(circle, "children"));
    }
}
