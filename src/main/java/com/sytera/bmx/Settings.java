/*
 * Holds the game's options and unlock state as static fields and persists them in the libGDX
 * preferences store named BMXGame. load() copies stored values over the defaults, save() writes
 * them back and flushes, and other code reads and changes the fields directly between those calls.
 * unlockedLevel() decides level access from saved best scores.
 */
package com.sytera.bmx;

import com.sytera.bmx.savedata.SaveData;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Settings {

    public static boolean boughtPack2;
    public static boolean boughtPack3;

    /**
     * Slot 0 is always true and is never stored; only slots 1 to 4 are read and written by load()
     * and save().
     */
    public static boolean bikesUnlocked[] = {true, false, false, false, false, false};
    public static boolean soundEnabled = true;
    public static boolean showControls = true;
    public static boolean screamOnBail = true;

    public static int currentPack = 0;
    public static int currentLevel = 1;

    public static long lastPromo = 0;

    public static int opens = 0;

    public static boolean advanced = false;

    public static Bike currentBike = Bike.CLOWN;

    public static boolean unlockedTricks = false;

    public static int showAd = 0;
    public static int toInter = 2;

    public static void load() {

        Preferences prefs = Gdx.app.getPreferences("BMXGame");
        soundEnabled = prefs.getBoolean("soundEnabled", true);
        showControls = prefs.getBoolean("show controls", true);
        screamOnBail = prefs.getBoolean("scream on bail", true);
        currentPack = prefs.getInteger("currentPack", 0);
        currentLevel = prefs.getInteger("currentLevel", 0);
        lastPromo = prefs.getLong("lastPromo", 0);
        opens = prefs.getInteger("opens", 0);
        advanced = prefs.getBoolean("PURCHASED_LEVELS", false);
        // The bike is stored by enum ordinal, so a stored 2 gives CLOWN; reordering Bike constants
        // changes which bike saved data selects, and a stored value past the end throws.
        currentBike = Bike.values()[prefs.getInteger("CurrentBike", 0)];
        unlockedTricks = prefs.getBoolean("Unlocked_Advanced", false);
        boughtPack2 = prefs.getBoolean("boughtPack2", false);
        boughtPack3 = prefs.getBoolean("boughtPack3", false);
        // advanced ends up true if either stored flag is true; save() writes only the
        // Unlocked_Advanced key, and takes its value from unlockedTricks.
        if (!advanced)
            advanced = prefs.getBoolean("Unlocked_Advanced", false);
        bikesUnlocked[1] = prefs.getBoolean("bike1", false);
        bikesUnlocked[2] = prefs.getBoolean("bike2", false);
        bikesUnlocked[3] = prefs.getBoolean("bike3", false);
        bikesUnlocked[4] = prefs.getBoolean("bike4", false);
        showAd = prefs.getInteger("ShowAd", 0);
    }

    public static void save() {
        Preferences prefs = Gdx.app.getPreferences("BMXGame");

        prefs.putBoolean("soundEnabled", soundEnabled);
        prefs.putBoolean("show controls", showControls);
        prefs.putBoolean("scream on bail", screamOnBail);
        prefs.putInteger("currentPack", currentPack);
        prefs.putInteger("currentLevel", currentLevel);
        prefs.putLong("lastPromo", lastPromo);
        prefs.putInteger("opens", opens);
        prefs.putBoolean("Unlocked_Advanced", unlockedTricks);
        prefs.putBoolean("boughtPack3", boughtPack3);
        prefs.putBoolean("boughtPack2", boughtPack2);
        prefs.putInteger("CurrentBike", currentBike.ordinal());
        prefs.putBoolean("bike1", bikesUnlocked[1]);
        prefs.putBoolean("bike2", bikesUnlocked[2]);
        prefs.putBoolean("bike3", bikesUnlocked[3]);
        prefs.putBoolean("bike4", bikesUnlocked[4]);
        prefs.putInteger("ShowAd", showAd);
        prefs.flush();
    }

    public static void toggleSound(SoundPlayer soundPlayer) {
        soundEnabled = !soundEnabled;

        // Errors from stopping music are swallowed so the setting still flips; the call that
        // starts music has no such guard.
        if (!soundEnabled)
            try {
                soundPlayer.endBGM();
            } catch (Exception e) {

            }
        else
            soundPlayer.startBGM();

    }

    public static boolean unlockedLevel(int level) {
        boolean unlocked = false;

        // Level 1 is always open; any later level opens once the previous level in the current
        // pack has a non-zero best score, so level 4 needs a score on level 3.
        if (level == 1)
            unlocked = true;
        else {
            // get the previous level
            SaveData save = new SaveData();
            if (save.getLevel(Settings.currentPack, level - 1).bestScore != 0) {
                unlocked = true;
            }
        }

        return unlocked;
    }

    public enum Bike {
        NORMAL, GIRLY, CLOWN, HIPSTER, COWBOY

    }
}
