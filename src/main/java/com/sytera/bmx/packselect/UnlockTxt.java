/*
 * Builds a half-scale line of sprites laid out left to right from the collect sprite: the collect
 * text, the medal count as digit images, a medal icon and the unlock text. The count is split into
 * a tens digit and a units digit, and each is drawn from a texture named after that digit.
 */
package com.sytera.bmx.packselect;

import com.sytera.bmx.Assets;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;

public class UnlockTxt extends Entity {

    private final AVSprite collect;
    private final AVSprite toUnlock;
    private final AVSprite sTens;
    private final AVSprite sUnits;

    public UnlockTxt(int medals) {
        scaleX = 0.5f;
        scaleY = 0.5f;

        collect = new AVSprite(Assets.pack2GroundTextures.getTextureRegion("collect"));
        AVSprite medal = new AVSprite(Assets.pack2GroundTextures.getTextureRegion("medal"));
        toUnlock = new AVSprite(Assets.pack2GroundTextures.getTextureRegion("to unlock"));

        // E.g. 37 gives tens 3 and units 7; 7 gives tens 0, and the tens sprite is then neither
        // added nor positioned.
        int tens = medals / 10;
        int units = medals % 10;

        sTens = new AVSprite(Assets.pack2GroundTextures.getTextureRegion("" + tens));
        sUnits = new AVSprite(Assets.pack2GroundTextures.getTextureRegion("" + units));


        addChild(collect);
        if(tens > 0){
            addChild(sTens);
        }
        addChild(sUnits);
        addChild(medal);
        addChild(toUnlock);

        // Gaps are 5 units after collect, 2 units between the digits, 5 before the medal and none
        // before the unlock text.
        if (tens > 0) {
            sTens.setPosition(collect.getX() + collect.getWidth() + 5, collect.getY());
            sUnits.setPosition(sTens.getX() + sTens.getWidth() + 2, collect.getY());
        } else {
            sUnits.setPosition(collect.getX() + collect.getWidth() + 5, collect.getY());
        }

        medal.setPosition(sUnits.getX() + sUnits.getWidth() + 5, collect.getY());
        toUnlock.setPosition(medal.getX() + medal.getWidth(), collect.getY());

    }

    /**
     * Width runs from the children's origin to the right edge of the last sprite.
     */
    @Override
    public float getWidth() {
        return toUnlock.getX() + toUnlock.getWidth();
    }

    public void setTint(float r, float g, float b, float a) {
        sUnits.setTint(r, g, b, 1);
        sTens.setTint(r, g, b, 1);
        collect.setTint(r, g, b, 1);
        toUnlock.setTint(r, g, b, 1);
    }
}
