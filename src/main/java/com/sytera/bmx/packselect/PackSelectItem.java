/*
 * Represents one pack card in the selection scroll view: a centred sprite and, when the pack is
 * locked, a message below it giving the medals still needed. Pack 1 is locked when the saved medal
 * count is below 20 and its purchase flag in Settings is unset; pack 2 uses 50 and its own flag;
 * pack 0 is never locked. Clicking an unlocked card stores the pack in Settings and opens the
 * level screen. Clicking a locked card starts the in-app purchase for that pack.
 */
package com.sytera.bmx.packselect;

import com.sytera.bmx.Settings;
import com.sytera.bmx.SoundPlayer;
import com.sytera.bmx.libgdxparts.Game;
import com.sytera.gdxutils.AVScrollViewItem;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.AVTextureRegion;
import com.sytera.inapp.InAppPurchases;
import com.sytera.levelselect.LevelScreen;

public class PackSelectItem extends AVScrollViewItem {

    private final AVSprite sprite;
    private final int pack;
    /**
     * Decided once in the constructor, so medals earned or purchases made later do not change this
     * instance.
     */
    private boolean locked = false;
    private UnlockTxt txt;

    public PackSelectItem(AVTextureRegion t, Game game, int pack) {
        this.pack = pack;

        sprite = new AVSprite(t);
        sprite.setPosition(-sprite.getWidth() / 2, -sprite.getHeight() / 2);
        addChild(sprite);
        if (pack == 1) {
            int medals = game.getSaveData().getMedalCount();
            if (medals < 20) {
                if (!Settings.boughtPack2) {
                    locked = true;
                    // The text shows the medals still needed, e.g. 13 saved medals gives 20 - 13 =
                    // 7.
                    txt = new UnlockTxt(20 - medals);
                    addChild(txt);
                    // Offsets the text 60 units right of the sprite's left edge and 180 units
                    // below the item origin.
                    txt.setPosition(sprite.getX() + 60, -180);
                }
            }
        } else if (pack == 2) {
            int medals = game.getSaveData().getMedalCount();
            if (medals < 50) {
                if (!Settings.boughtPack3) {
                    locked = true;
                    txt = new UnlockTxt(50 - medals);
                    addChild(txt);
                    txt.setPosition(sprite.getX() + 60, -180);
                }
            }
        }

    }

    @Override
    public void setState(boolean state) {
    }

    @Override
    protected void onMove(float pTouchAreaLocalX, float pTouchAreaLocalY) {
    }

    @Override
    protected void onClick(float pTouchAreaLocalX, float pTouchAreaLocalY, Game game) {
        if (!locked) {
            Settings.currentPack = pack;
            game.setScreen(new LevelScreen(game));
            if (Settings.soundEnabled) {
                game.getSoundPlayer().playSound(SoundPlayer.click);
            }
        }
        else {
           if(pack == 1){
                try {
                    // A failed purchase call is only logged, and the item stays locked.
                    game.getBase().tryToBuy(InAppPurchases.codes[5]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
           }
           else if(pack == 2)
           {
                try {
                    game.getBase().tryToBuy(InAppPurchases.codes[6]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
           }
        }
    }

    @Override
    protected void onPress(float pTouchAreaLocalX, float pTouchAreaLocalY) {
    }

    @Override
    protected void onRelease(float pTouchAreaLocalX, float pTouchAreaLocalY) {
    }

    @Override
    public float getWidth() {
        return sprite.getWidth();
    }

    /**
     * The tint also goes to the unlock text when there is one.
     */
    @Override
    public void setTint(float r, float g, float b, float a) {
        sprite.setTint(r, g, b, a);
        if (txt != null) {
            txt.setTint(r, g, b, a);
        }
    }
}
