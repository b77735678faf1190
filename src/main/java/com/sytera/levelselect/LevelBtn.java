/*
 * Builds one tile of the level-select grid and answers taps on it. Levels that
 * Settings.unlockedLevel rejects get a plain locked image. Unlocked levels get the button image,
 * one badge for each LevelData achievement flag that is set, and the level number drawn from digit
 * sprites. Every child is placed relative to the tile's origin, with the back image centred on it,
 * and contains and the size getters rely on that.
 */
package com.sytera.levelselect;

import com.sytera.bmx.Assets;
import com.sytera.bmx.Settings;
import com.sytera.bmx.SoundPlayer;
import com.sytera.bmx.game.GameScreen;
import com.sytera.bmx.libgdxparts.Game;
import com.sytera.bmx.savedata.LevelData;
import com.sytera.gdxutils.AVFont;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;

public class LevelBtn extends Entity {

    private boolean locked = false;
    private final int level;
    /**
     * In both branches this image is centred on the origin, and its size drives hit testing and
     * the grid spacing in LevelScreen.
     */
    private AVSprite back;

    public LevelBtn(int level, AVFont font, LevelData data) {
        scaleX = 0.75f;
        scaleY = 0.75f;
        this.level = level;

        if (!Settings.unlockedLevel(level)) {
            back = new AVSprite(Assets.titleScreen.getTextureRegion("locked"));
            back.setPosition(-back.getWidth() / 2f, -back.getHeight() / 2f);
            addChild(back);
            this.locked = true;
        }
        else {
            this.locked = false;
            back = new AVSprite(Assets.titleScreen.getTextureRegion("levelBtn"));
            back.setPosition(-back.getWidth() / 2f, -back.getHeight() / 2f);
            addChild(back);

            if (data.collectAch) {
                AVSprite collectBadge = new AVSprite(Assets.titleScreen.getTextureRegion("collect"));
                collectBadge.setPosition(12, -44);
                addChild(collectBadge);
            }
            if (data.scoreAch) {
                AVSprite scoreBadge = new AVSprite(Assets.titleScreen.getTextureRegion("score"));
                scoreBadge.setPosition(-11, -44);
                addChild(scoreBadge);
            }
            if (data.noBailAch) {
                AVSprite noBailBadge = new AVSprite(Assets.titleScreen.getTextureRegion("no bail"));
                noBailBadge.setPosition(-33, -44);
                addChild(noBailBadge);
            }


            // The number is split into two digits, and each digit is looked up as a texture named
            // by that digit; for level 12, tens is 1 and units is 2.
            int tens = level / 10;
            int units = level % 10;


            AVSprite sTens = new AVSprite(Assets.pack2GroundTextures.getTextureRegion("" + tens));
            AVSprite sUnits = new AVSprite(Assets.pack2GroundTextures.getTextureRegion("" + units));
            // Two digits sit either side of x = 0, with tens ending at 0 and units starting there.
            // A single digit such as 7 is centred on its own, and the tens sprite is built but
            // never added.
            if (tens > 0) {
                addChild(sTens);
                sTens.setPosition(-sTens.getWidth(), -5);


                sUnits.setPosition(0, -5);
            }
            else {
                sUnits.setPosition(-sUnits.getWidth() / 2f, -5);
            }

            addChild(sUnits);
        }
    }

    /**
     * The tile's rectangle is moved into the parent's space by scaling its offsets by the parent's
     * scaleX and adding the parent's position. The test uses strict bounds, so a point exactly on
     * an edge misses.
     */
    public boolean contains(int px, int py) {
        float left = this.parent.x + (this.x - back.getWidth() / 2f) * this.parent.scaleX;
        float right = this.parent.x + (this.x + back.getWidth() / 2f) * this.parent.scaleX;
        float top = this.parent.y + (this.y + back.getHeight() / 2f) * this.parent.scaleX;
        float bot = this.parent.y + (this.y - back.getHeight() / 2f) * this.parent.scaleX;
        if (px > left && px < right && py > bot && py < top) {
            return true;
        }

        return false;
    }

    @Override
    public float getWidth() {
        return back.getWidth() * back.scaleX;
    }

    @Override
    public float getHeight() {
        return back.getHeight() * back.scaleY;
    }

    /**
     * Returns true only when it switches to the game. The level is stored in Settings.currentLevel
     * and the loading overlay is shown before the GameScreen is constructed.
     */
    public boolean onClick(Game game) {
        if (!locked) {
            if (Settings.soundEnabled) {
                game.getSoundPlayer().playSound(SoundPlayer.click);
            }
            Settings.currentLevel = level;
            game.getBase().showLoading();
            game.setScreen(new GameScreen(game));
            return true;
        }
        else {
            return false;
        }
    }
}
