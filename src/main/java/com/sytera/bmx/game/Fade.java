/*
 * A screen-covering overlay that stretches the "back" region to the full screen, centred on the
 * origin, and recolours it with setTint.
 */
package com.sytera.bmx.game;

import com.sytera.bmx.Assets;
import com.sytera.bmx.BMXGame;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;

public class Fade extends Entity{
	
	private final AVSprite back;
	
	public Fade(){
		back = new AVSprite(Assets.controls.getTextureRegion("back"));
		// Scale factors are screen size divided by region size, so any region size fills the
		// screen exactly.
		back.setScale(BMXGame.getScreenWidth() / back.getWidth(), BMXGame.getScreenHeight() / back.getHeight());
		back.setPosition(-BMXGame.getScreenWidth() / 2, -BMXGame.getScreenHeight() / 2);
		addChild(back);
	}
	
	public void setTint(float r, float g, float b, float a){
		back.setTint(r, g, b, a);
	}

}
