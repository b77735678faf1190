/*
 * Token pickup drawn as a spinning star behind a fixed tyre; the star turns in update by an amount
 * that scales with the time passed.
 */
package com.sytera.bmx.game;

import com.sytera.bmx.Assets;
import com.sytera.gdxutils.AVSprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class CollectableWheel extends Collectable {
    private final AVSprite back;

    public CollectableWheel(double x, double y) {
        super(x, y);
        type = "collectable";

        back = new AVSprite(Assets.levelTextures.getTextureRegion("tyre star"));
        back.setPosition(-back.getWidth() / 2, -back.getHeight() / 2);
        // Both sprites are centred on the point, and the star gets a centred pivot so it spins in
        // place.
        back.setRotationCenter(back.getWidth() / 2, back.getHeight() / 2);
        back.enableSimpleCulling(true);

        AVSprite front = new AVSprite(Assets.levelTextures.getTextureRegion("tyre pickup"));
        front.setPosition(-front.getWidth() / 2, -front.getHeight() / 2);
        front.enableSimpleCulling(true);

        addChild(back);
        addChild(front);
    }
    
    @Override
	public void draw(SpriteBatch g) {
		super.draw(g);
	}

    public void update(float deltaTime) {
        // The star's angle drops by 180 degrees per unit of deltaTime, and the tyre does not turn.
        back.setRotation(back.getRotation() - 180 * deltaTime);
    }
}
