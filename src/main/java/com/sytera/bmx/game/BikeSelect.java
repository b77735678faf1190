/*
 * Builds a popup centred on the entity origin with a close corner, an optional unlock-stunts
 * button, four stunt images and five bike slots, each with a label beneath it. processInput
 * hit-tests a touch in parent coordinates against the bikes first, then the unlock button, then
 * the close corner: an unlocked bike becomes Settings.currentBike and moves the highlight, a
 * locked bike or the unlock button starts a purchase, and the close corner sets canRemove.
 */
package com.sytera.bmx.game;

import com.sytera.bmx.Assets;
import com.sytera.bmx.Settings;
import com.sytera.bmx.libgdxparts.Game;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.inapp.InAppPurchases;
import com.badlogic.gdx.Gdx;

public class BikeSelect extends Entity {
    private final AVSprite selected;
    private final AVSprite close;
    private final AVSprite[] bikes;
    private final AVSprite[] locks;
    /**
     * Set only by a tap on the close corner; this class never removes itself, it only raises the
     * flag.
     */
    public boolean canRemove = false;
    private final Game game;

    /**
     * Left null when Settings.advanced is true, which is why processInput checks for null before
     * hit-testing it.
     */
    private AVSprite unlockStunts;

    public BikeSelect(Game game) {
        this.game = game;

        AVSprite window = new AVSprite(Assets.pack1Textures.getTextureRegion("window"));
        // Offsetting by half its size centres the window on this entity's origin; the other pieces
        // are placed relative to it.
        window.setPosition(-window.getWidth() / 2, -window.getHeight() / 2);
        addChild(window);

        close = new AVSprite(Assets.pack1GroundTextures.getTextureRegion("exit corner"));
        // Pins the close button inside the window's top-right corner, inset 47 across and 50 down.
        close.setPosition(window.getX() + window.getWidth() - 47, window.getY() + window.getHeight() - 50);
        addChild(close);

        if (Settings.advanced == false) {
            unlockStunts = new AVSprite(Assets.pack1GroundTextures.getTextureRegion("unlock stunts"));
            unlockStunts.setPosition(window.getX() + 15, 75);
            addChild(unlockStunts);
        }
        // Horizontal offsets for stunt1 to stunt4; the loop counts from 1, so it reads pos[i - 1].
        int[] pos = {10, 125, 220, 335};
        for (int i = 1; i < 5; i++) {
            AVSprite stunt = new AVSprite(Assets.pack1GroundTextures.getTextureRegion("stunt" + i));
            stunt.setPosition(window.getX() + 220 + pos[i - 1], 45);
            addChild(stunt);
        }
        selected = new AVSprite(Assets.pack1GroundTextures.getTextureRegion("bike selected"));
        addChild(selected);
        // Slot i is tied to Settings.Bike ordinal i, Settings.bikesUnlocked[i] and
        // InAppPurchases.codes[i], so these texture names are in on-screen order rather than
        // numeric order.
        String[] bikeString = {"bike1", "bike4", "bike2", "bike5", "bike3"};
        locks = new AVSprite[5];
        bikes = new AVSprite[5];
        for (int i = 0; i < bikeString.length; i++) {
            AVSprite bike = new AVSprite(Assets.pack1GroundTextures.getTextureRegion(bikeString[i]));
            // Spreads the five slots around the centre: with a bike width of 100 the step is 110,
            // so slot 0 sits at 10 - 275 = -265 and slot 4 at 10 + 165 = 175.
            bike.setPosition(10 + (bike.getWidth() + 10) * (i - 2.5f), window.getY() + 92);
            addChild(bike);
            bikes[i] = bike;
            if (Settings.currentBike.ordinal() == i) {
                selected.setPosition(bike.getX() + bike.getWidth() / 2 - selected.getWidth() / 2, bike.getY() - 5);
            }
            // Each slot gets either an "unlocked" label or an "unlock free" button, kept in
            // locks[i] so the hit test can stretch down to it.
            if (Settings.bikesUnlocked[i] == true) {
                AVSprite unlocked = new AVSprite(Assets.pack1GroundTextures.getTextureRegion("unlocked"));
                unlocked.setPosition(bike.getX() + bike.getWidth() / 2 - unlocked.getWidth() / 2, bike.getY() - unlocked.getHeight() - 5);
                addChild(unlocked);
                locks[i] = unlocked;
            } else {
                AVSprite freeBike = new AVSprite(Assets.pack1GroundTextures.getTextureRegion("unlock free"));
                freeBike.setPosition(bike.getX() + bike.getWidth() / 2 - freeBike.getWidth() / 2, bike.getY() - freeBike.getHeight() - 5);
                addChild(freeBike);
                locks[i] = freeBike;
            }
        }
    }

    public void processInput(float x, float y) {
        // The first bike whose area holds the touch wins and the method returns, so one tap never
        // also reaches the unlock or close buttons.
        for (int i = 0; i < bikes.length; i++) {
            if (contains(x, y, bikes[i], locks[i])) {
                Gdx.app.log("BikeSelect", "contains");
                if (Settings.bikesUnlocked[i] == true) { // not locked
                    selected.setPosition(bikes[i].getX() + bikes[i].getWidth() / 2 - selected.getWidth() / 2, bikes[i].getY() - 5);
                    Settings.currentBike = Settings.Bike.values()[i];
                } else {
                    try {
                        // A failed purchase call is printed and swallowed, leaving the current
                        // bike and highlight unchanged.
                        game.getBase().tryToBuy(InAppPurchases.codes[i]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
        }
        // The unlock button uses purchase code 0; the close corner is tested only when this button
        // is absent or missed.
        if (unlockStunts != null && contains(x, y, unlockStunts)) {
            try {
                game.getBase().tryToBuy(InAppPurchases.codes[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (contains(x, y, close)) {
            canRemove = true;
        }
    }

    /**
     * Sprite positions are local, so this entity's x and y are added; the edges are exclusive, so
     * a touch exactly on a border misses.
     */
    public boolean contains(float px, float py, AVSprite spr) {
        float objx = x + spr.getX();
        float objRight = x + spr.getX() + spr.getWidth();
        float objTop = y + spr.getY() + spr.getHeight();
        float objy = y + spr.getY();
        if (px > objx && px < objRight && py > objy && py < objTop) {
            return true;
        }
        return false;
    }

    /**
     * Same test, but the bottom edge comes from the lock sprite, so the area runs from the bottom
     * of the label up to the top of the bike.
     */
    public boolean contains(float px, float py, AVSprite spr, AVSprite lock) {
        float objx = x + spr.getX();
        float objRight = x + spr.getX() + spr.getWidth();
        float objTop = y + spr.getY() + spr.getHeight();
        float objy = y + lock.getY();
        if (px > objx && px < objRight && py > objy && py < objTop) {
            return true;
        }
        return false;
    }

    public Entity getParent() {
        return parent;
    }

    public enum SCREEN {
        GAMESCREEN, TITLESCREEN
    }
}
