/*
 * A purchase overlay made of a backdrop centred on the entity origin plus a close button; callers
 * fetch the button with getXBtn and hit-test a point with inBtnArea.
 */
package com.sytera.bmx.game;

import com.sytera.bmx.Assets;
import com.sytera.bmx.BMXGame;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;

public class PurchaseScreen extends Entity {

	private final AVSprite xBtn;

	public PurchaseScreen() {
		AVSprite back = new AVSprite(Assets.buyTexture.getTextureRegion("full"));
		back.setPosition(-back.getWidth() / 2, -back.getHeight() / 2);
		addChild(back);
		xBtn = new AVSprite(Assets.buyTexture.getTextureRegion("x"));
		// With the entity at screen centre, this puts the button 10 units in from the top-right
		// corner.
		xBtn.setPosition(BMXGame.getScreenWidth() / 2 - xBtn.getWidth() - 10,
				BMXGame.getScreenHeight() / 2 - xBtn.getHeight() - 10);
		addChild(xBtn);
	}

	public boolean inBtnArea(final AVSprite btn, final int px, final int py) {
		// The button's local box is offset by the entity position times its scale; the tests are
		// strict, so a point exactly on an edge misses.
		final float left = btn.getX() + x * scaleX;
		final float right = btn.getWidth() + btn.getX() + x * scaleX;
		final float top = btn.getY() + btn.getHeight() + y * scaleY;
		final float base = btn.getY() + y * scaleY;

		if (px > left && px < right && py > base && py < top) return true;
		return false;
	}

	public AVSprite getXBtn() {
		return xBtn;
	}
}
