/*
 * Lays out a static instructions scene entirely in the constructor: a centred background, tiled
 * fill and ground strips, the pedal and trick icons in the bottom corners, a yellow heading, a
 * biker figure and two speech bubbles with text lines centred on them. Every position is derived
 * from BMXGame's screen size, treating the entity's origin as the screen centre. The class has no
 * other methods and keeps no state.
 */
package com.sytera.bmx.game.windows;

import com.sytera.bmx.Assets;
import com.sytera.bmx.BMXGame;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.AVTextObject;
import com.sytera.gdxutils.Entity;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class InstructionsScreen extends Entity {

	public InstructionsScreen() {

		// back

		AVSprite back = new AVSprite(Assets.pack1Back.getTextureRegion("back"));
		back.setPosition(-back.getWidth() / 2, -back.getHeight() / 2);
		addChild(back);

		// Four repeat tiles per row start at the left screen edge; the first row's top edge sits
		// at y = -70 and the second row lies directly below it.
		for (int i = 0; i < 4; i++) {
			AVSprite fill = new AVSprite(new TextureRegion(Assets.pack1Repeat));
			fill.setPosition(-BMXGame.getScreenWidth() / 2 + i
					* fill.getWidth(), -70 - fill.getHeight());
			addChild(fill);

			AVSprite fill2 = new AVSprite(new TextureRegion(Assets.pack1Repeat));
			// fill2 takes its spacing and y from fill, which matches because both come from the
			// same texture.
			fill2.setPosition(-BMXGame.getScreenWidth() / 2 + i
					* fill.getWidth(), fill.getY() - fill.getHeight());
			addChild(fill2);

		}

		for (int i = 0; i < 3; i++) {

			AVSprite ground = new AVSprite(
					Assets.pack1GroundTextures.getTextureRegion("ground8"));
			// Each ground tile starts 30 units before the previous one ends, so the seams overlap;
			// with tile width W, tile 1 starts at -50 - screenWidth/2 + W - 30.
			ground.setPosition(-50 - BMXGame.getScreenWidth() / 2 + i
					* (ground.getWidth() - 30), -100);
			addChild(ground);
		}

		AVSprite leftBtn = new AVSprite(
				Assets.controls.getTextureRegion("go"));
		leftBtn.setPosition(-BMXGame.getScreenWidth() / 2 + 10,
				-(BMXGame.getScreenHeight()) / 2 + 10);
		addChild(leftBtn);

		AVSprite rightBtn = new AVSprite(
				Assets.controls.getTextureRegion("basic"));
		rightBtn.setPosition(BMXGame.getScreenWidth() / 2 - 10
				- rightBtn.getWidth(), -(BMXGame.getScreenHeight()) / 2 + 10);
		addChild(rightBtn);

		AVTextObject instructs = new AVTextObject(Assets.font, "INSTRUCTIONS");
		// Channels are divided by 256 into the 0 to 1 range: 242/256 is about 0.945 red, 209/256
		// about 0.816 green, with no blue.
		instructs.setColor(242 / 256f, 209 / 256f, 0, 1);
		instructs.setPosition(-BMXGame.getScreenWidth() / 2 + 10,
				BMXGame.getScreenHeight() / 2 - instructs.getHeight() - 10);
		addChild(instructs);

		// biker
		AVSprite biker = new AVSprite(
				Assets.bike2.getTextureRegion("Stunts_0022"));
		// Centres the biker on x = -screenWidth/4, halfway between the left edge and the middle.
		biker.setPosition(-BMXGame.getScreenWidth() / 4 - biker.getWidth() / 2,
				-30);
		addChild(biker);

		// bubble 1

		AVSprite bubble1 = new AVSprite(Assets.titleScreen.getTextureRegion("bubble1"));
		// bubble1 starts one unit right of the pedal icon and a third of the way up it.
		bubble1.setPosition(leftBtn.getX() + leftBtn.getWidth() + 1, leftBtn.getY()
				+ leftBtn.getHeight() / 3);
		addChild(bubble1);

		AVTextObject push = new AVTextObject(Assets.font, "press to");
		// Both lines are centred on the bubble and then moved 15 units right; pedal sits 5 units
		// below the bottom of push.
		push.setPosition(bubble1.getX() + bubble1.getWidth() / 2 - push.getWidth()
				/ 2 + 15, bubble1.getY() + bubble1.getHeight() / 3 * 2
				- 20);

		AVTextObject pedal = new AVTextObject(Assets.font, "pedal");
		pedal.setPosition(bubble1.getX() + bubble1.getWidth() / 2 - pedal.getWidth()
				/ 2 + 15, push.getY() - pedal.getHeight() - 5);

		addChild(push);
		addChild(pedal);

		// bubble 2

		AVSprite bubble2 = new AVSprite(Assets.titleScreen.getTextureRegion("bubble2"));
		bubble2.setPosition(BMXGame.getScreenWidth() / 2 - bubble2.getWidth() - 60,
				rightBtn.getY() + rightBtn.getHeight() + 10);
		addChild(bubble2);

		AVTextObject tap = new AVTextObject(Assets.font, "tap to");
		// The three lines are centred on bubble2 and stack downward from 20 units below its top,
		// each 5 units under the one before.
		tap.setPosition(bubble2.getX() + bubble2.getWidth() / 2 - tap.getWidth()
				/ 2, bubble2.getY() + bubble2.getHeight() - tap.getHeight()
				- 20);

		AVTextObject perform = new AVTextObject(Assets.font, "perform");
		perform.setPosition(bubble2.getX() + bubble2.getWidth() / 2 - perform.getWidth()
				/ 2, tap.getY() - perform.getHeight() - 5);

		AVTextObject tricks = new AVTextObject(Assets.font, "tricks");
		tricks.setPosition(bubble2.getX() + bubble2.getWidth() / 2 - tricks.getWidth()
				/ 2, perform.getY() - tricks.getHeight() - 5);

		addChild(tap);
		addChild(perform);
		addChild(tricks);

	}
}
