/*
 * A TextureRegion that also records the untrimmed frame size and the trim offsets of a packed
 * image.
 */
package com.sytera.gdxutils;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AVTextureRegion extends TextureRegion{


	
	private int trimX, trimY;
	private float frameWidth, frameHeight;
	
	public AVTextureRegion(Texture texture, int x, int y, int width, int height, int trimX, int trimY, int frameWidth, int frameHeight) {
		 super(texture, x, y, width, height);
		 this.trimX = trimX;
		 // The stored trimY is derived: frameHeight − height + trimY, so frame 32, region 20 and
		 // trimY 4 give 16. setTrimY stores its argument unchanged.
		 this.trimY = (frameHeight-(height-trimY));
		 this.frameWidth = frameWidth;
		 this.frameHeight = frameHeight;
		}
	
	
	public void setTrimX(int trimX){
		this.trimX = trimX;
	}
	
	public int getTrimX(){
		return trimX;
	}
	
	public void setTrimY(int trimY){
		this.trimY = trimY;
	}
	
	public int getTrimY(){
		return trimY;
	}
	
	public float getFrameWidth(){
		return frameWidth;
		
	}
	
	
	public float getFrameHeight(){
		return frameHeight;
		
	}
	
	
	
}
