/*
 * Runs BMXGame in a Headless app with a mocked AndroidActivityBase and DesktopSound. Each test
 * gets a fresh temporary folder for the app. Settings are static, so setUp reloads them from
 * preferences before each test. The first test starts a game through the headless app and presses
 * sprites by their coordinates. The second feeds stubbed purchase counts into handleNewPurchases.
 */
package com.sytera.bmx;

import static com.sytera.bmx.Headless.get;
import static com.sytera.bmx.Headless.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.sytera.bmx.title.TitleScreen;
import com.sytera.gdxutils.AVSprite;
import com.sytera.inapp.InAppPurchases;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BMXGameTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Headless headless;
    private AndroidActivityBase base;
    private BMXGame game;

    @Before
    public void setUp() {
        headless = new Headless(folder.getRoot());
        base = mock(AndroidActivityBase.class);
        game = new BMXGame(base, new DesktopSound());
        Settings.load();
    }

    @After
    public void tearDown() {
        headless.close();
    }

    @Test
    public void startLoadsSettingsAndShowsTheTitleWithPressedButtons() {
        Preferences prefs = Gdx.app.getPreferences("BMXGame");
        prefs.putBoolean("show controls", false);
        prefs.putInteger("CurrentBike", Settings.Bike.CLOWN.ordinal());
        // Flushed before start so that Settings loading reads these values.
        prefs.flush();

        // headless.start returns its own started game; the game field is not used in this test.
        BMXGame game = headless.start(base);

        assertFalse(Settings.showControls);
        assertEquals(Settings.Bike.CLOWN, Settings.currentBike);
        assertTrue(screen(game) instanceof TitleScreen);
        verify(base).sendScreenView("TITLE");
        // Starting the game reports the title screen and drops the preloader.
        verify(base).removePreloader();

        Object controls = get(screen(game), "controls");
        AVSprite play = get(controls, "playBtn");
        AVSprite playPressed = get(controls, "playBtnPressed");
        AVSprite settingsBtn = get(controls, "settingsBtn");
        // Presses 5 units inside the play sprite's corner.
        headless.press(play.getX() + 5, play.getY() + 5);
        Headless.frame(game);
        assertTrue(playPressed.visible && !play.visible && settingsBtn.visible);
        // Sliding off the button before lifting the finger starts nothing.
        headless.press(390, 230);
        Headless.frame(game);
        // Lifting the finger away from the button restores the normal sprite and keeps the title
        // screen.
        headless.release();
        Headless.frame(game);
        assertTrue(play.visible && !playPressed.visible);
        assertTrue(screen(game) instanceof TitleScreen);
    }

    @Test
    public void purchasesUnlockStuntsBikesAndPacksAndAreSaved() {
        when(base.getAmountPurchased(InAppPurchases.codes[0])).thenReturn(1);
        when(base.getAmountPurchased(InAppPurchases.codes[2])).thenReturn(2);
        // Other codes return Mockito's default of 0, so only these three counts take effect.
        when(base.getAmountPurchased(InAppPurchases.codes[6])).thenReturn(1);

        game.handleNewPurchases();

        assertTrue(Settings.advanced);
        assertTrue(Settings.unlockedTricks);
        assertTrue(Settings.bikesUnlocked[2]);
        // A count of 2 for code 2 unlocks bike 2 and leaves bike 1 locked.
        assertFalse(Settings.bikesUnlocked[1]);
        assertFalse(Settings.boughtPack2);
        assertTrue(Settings.boughtPack3);

        // A new start reads them back from the "BMXGame" preferences.
        Settings.advanced = false;
        Settings.bikesUnlocked[2] = false;
        Settings.boughtPack3 = false;
        // Reads the flags back from the "BMXGame" preferences, where handleNewPurchases saved
        // them.
        Settings.load();
        assertTrue(Settings.advanced);
        assertTrue(Settings.bikesUnlocked[2]);
        assertTrue(Settings.boughtPack3);
        assertTrue(Gdx.app.getPreferences("BMXGame").getBoolean("bike2"));
    }
}
