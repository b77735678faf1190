/*
 * Walks the settings, pack and level screens as a player would, with the real game running in
 * Headless and a spied DesktopLauncher. Taps, drags and the back key drive the screens, and
 * private fields read by reflection show which screen is current. Saved settings are read from the
 * preferences Headless keeps in the temporary folder. The medals and packOpens helpers save
 * progress and rebuild the pack screen, so the tests check when packs and levels unlock, when
 * purchases are asked for, and how a purchase reported by the platform rebuilds the screen.
 */
package com.sytera.bmx;

import static com.sytera.bmx.Headless.frame;
import static com.sytera.bmx.Headless.get;
import static com.sytera.bmx.Headless.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.sytera.bmx.game.GameScreen;
import com.sytera.bmx.packselect.PackScreen;
import com.sytera.bmx.savedata.LevelData;
import com.sytera.bmx.title.TitleScreen;
import com.sytera.gdxutils.AVScrollView;
import com.sytera.gdxutils.Entity;
import com.sytera.inapp.InAppPurchases;
import com.sytera.levelselect.LevelBtn;
import com.sytera.levelselect.LevelScreen;
import com.sytera.settings.Controls;
import com.sytera.settings.SettingsScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.List;

/** D2-D4: the settings, pack and level screens, as a player goes through them. */
public class MenusTest {

    /**
     * Each test keeps its own preferences folder, so saved medals and settings never carry over.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Headless h;
    private AndroidActivityBase base;
    private BMXGame game;

    @Before
    public void setUp() throws Exception {
        h = new Headless(folder.getRoot());
        // A spy, so purchase and loading calls can be verified and getAmountPurchased stubbed.
        base = spy(new DesktopLauncher());
        game = h.start(base);
    }

    @After
    public void tearDown() {
        // Closes the construction mocks so the next test can register them again.
        h.close();
    }

    private void tapTitle(String button) {
        h.tapOn(game, get(get(screen(game), "controls"), button));
    }

    /** Scrolls the pack screen to a card as the complete window does, then taps the card. */
    private void tapPack(int pack) {
        ((PackScreen) screen(game)).setGoToScroll(pack);
        // 120 frames, about 2 s, let the scroll settle before the middle card at (0, 70) is
        // tapped.
        for (int i = 0; i < 120; i++)
            frame(game);
        h.tap(game, 0, 70);
    }

    @Test
    public void settingsSwitchesAreSavedWhenLeaving() {
        tapTitle("settingsBtn");
        assertTrue(screen(game) instanceof SettingsScreen);
        Controls c = get(screen(game), "controls");
        h.tapOn(game, c.getSoundSwitch());
        h.tapOn(game, c.getScreamSwitch());
        h.tapOn(game, c.getControlSwitch());
        // Each switch changes Settings at once, but the preference stays true until the screen is
        // left.
        assertFalse(Settings.soundEnabled || Settings.screamOnBail || Settings.showControls);
        assertFalse(c.getSoundSwitch().getOn());
        Preferences prefs = Gdx.app.getPreferences("BMXGame");
        assertTrue(prefs.getBoolean("soundEnabled", true));

        h.tapOn(game, c.getBackButton());
        assertTrue(screen(game) instanceof TitleScreen);
        assertFalse(prefs.getBoolean("soundEnabled", true));
        assertFalse(prefs.getBoolean("scream on bail", true));
        assertFalse(prefs.getBoolean("show controls", true));

        // The back key saves as well.
        tapTitle("settingsBtn");
        c = get(screen(game), "controls");
        assertFalse(c.getSoundSwitch().getOn());
        h.tapOn(game, c.getSoundSwitch());
        game.keyDown(Keys.BACK);
        assertTrue(screen(game) instanceof TitleScreen);
        assertTrue(prefs.getBoolean("soundEnabled", false));
    }

    @Test
    public void packCardsScrollAndALockedPackAsksToBeBought() throws Exception {
        tapTitle("playBtn");
        assertTrue(screen(game) instanceof PackScreen);
        h.tap(game, 0, 70);
        assertTrue(screen(game) instanceof LevelScreen);
        assertEquals(0, Settings.currentPack);
        game.keyDown(Keys.BACK);

        // A drag to the left brings the second card to the middle and its dot follows.
        PackScreen packs = (PackScreen) screen(game);
        // The second press has justTouched false, so the move from 300 to −100 reads as one drag
        // to the left rather than a new touch.
        h.press(300, 70);
        frame(game);
        h.press(-100, 70);
        when(h.input.justTouched()).thenReturn(false);
        frame(game);
        h.release();
        for (int i = 0; i < 120; i++)
            frame(game);
        AVScrollView scroll = get(packs, "scrollView");
        assertEquals(1, scroll.getNearest());
        assertEquals(1, (int) get(get(packs, "selectItems"), "current"));

        // Pack 1 is locked, so the tap leaves the same screen and asks to buy code 5.
        h.tap(game, 0, 70);
        assertTrue(screen(game) == packs);
        verify(base).tryToBuy(InAppPurchases.codes[5]);

        // The platform reports the purchase: the pack screen is rebuilt with the pack open.
        doReturn(1).when(base).getAmountPurchased(InAppPurchases.codes[5]);
        game.handleNewPurchases();
        assertNotSame(packs, screen(game));
        tapPack(1);
        assertTrue(screen(game) instanceof LevelScreen);
        assertEquals(1, Settings.currentPack);

        game.keyDown(Keys.BACK);
        // Taken before leaving, so the old screen's batch can be checked for dispose.
        SpriteBatch batch = get(screen(game), "batcher");
        h.tapOn(game, get(screen(game), "backBtn"));
        assertTrue(screen(game) instanceof TitleScreen);
        verify(batch).dispose();
    }

    /** Gives the first levels of packs 1 and 2 medals, three a level, n in all. */
    private void medals(int n) {
        for (int i = 0; i < 30; i++) {
            // Three per level until n runs out; for 20, levels 1 to 6 get 3 each, level 7 gets 2
            // and the rest none. All 30 levels are saved on every call, so a smaller n also clears
            // earlier medals.
            int m = Math.max(0, Math.min(3, n - 3 * i));
            game.getSaveData().saveLevel(new LevelData(i / 15, i % 15 + 1, 0, m > 0, m > 1, m > 2));
        }
    }

    private boolean packOpens(int pack) {
        // A fresh pack screen, so the locks are worked out from the current save data.
        game.setScreen(new PackScreen(game));
        tapPack(pack);
        return screen(game) instanceof LevelScreen && Settings.currentPack == pack;
    }

    @Test
    public void packsOpenAtTwentyAndFiftyMedalsOrWhenBought() throws Exception {
        medals(19);
        assertEquals(19, game.getSaveData().getMedalCount());
        assertFalse(packOpens(1));
        medals(20);
        assertTrue(packOpens(1));
        medals(49);
        assertFalse(packOpens(2));
        verify(base).tryToBuy(InAppPurchases.codes[6]);
        medals(50);
        assertTrue(packOpens(2));

        medals(0);
        // Bought, the third pack opens with no medals, while the second stays locked.
        Settings.boughtPack3 = true;
        assertTrue(packOpens(2));
        assertFalse(packOpens(1));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void levelsOpenOneAfterAnotherAndShowTheirMedals() {
        tapTitle("playBtn");
        h.tap(game, 0, 70);
        List<LevelBtn> buttons = get(screen(game), "levelBtns");
        assertEquals(15, buttons.size());
        // Level 2 is still locked, so the tap stays on the level screen.
        h.tap(game, buttons.get(1).x, buttons.get(1).y);
        assertTrue(screen(game) instanceof LevelScreen);

        game.getSaveData().saveLevel(new LevelData(0, 1, 500, true, false, true));
        game.keyDown(Keys.BACK);
        h.tap(game, 0, 70);
        buttons = get(screen(game), "levelBtns");
        // Level 1 shows its two medals beside the button and its number; level 2 only the number.
        assertEquals(4, ((List<Entity>) get(buttons.get(0), "children")).size());
        assertEquals(2, ((List<Entity>) get(buttons.get(1), "children")).size());
        verify(base, never()).showLoading();
        h.tap(game, buttons.get(1).x, buttons.get(1).y);
        assertTrue(screen(game) instanceof GameScreen);
        assertEquals(2, Settings.currentLevel);
        verify(base).showLoading();

        // A release where two open rows overlap opens only the upper level.
        for (int i = 2; i <= 5; i++)
            game.getSaveData().saveLevel(new LevelData(0, i, 500, false, false, false));
        game.setScreen(new LevelScreen(game));
        buttons = get(screen(game), "levelBtns");
        // Taps 0.4 of a button's height below the first button's position, where the two rows
        // overlap.
        h.tap(game, buttons.get(0).x, buttons.get(0).y - buttons.get(0).getHeight() * 0.4f);
        assertEquals(1, Settings.currentLevel);

        // The third pack has ten levels.
        Settings.boughtPack3 = true;
        assertTrue(packOpens(2));
        assertEquals(10, ((List<?>) get(screen(game), "levelBtns")).size());
        h.tapOn(game, get(screen(game), "backBtn"));
        assertTrue(screen(game) instanceof PackScreen);
    }
}
