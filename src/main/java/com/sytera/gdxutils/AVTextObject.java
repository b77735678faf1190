/*
 * Draws a string as a row of font glyph regions laid out left to right inside its own Entity
 * transform. setText turns each character code into a region through the font and sums their frame
 * widths. draw applies the tint and alpha to the batch only for its own duration.
 */
package com.sytera.gdxutils;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;

public class AVTextObject extends Entity {
	private float width, height;
	private float alpha = 1, r = 1, g = 1, b = 1, a = 1;
	private String text;
	private final ArrayList<AVTextureRegion> chars;
	private final AVFont font;

	public AVTextObject(AVFont aFont, String aText) {
		super();
		width = 0;
		height = 0;
		chars = new ArrayList<AVTextureRegion>();
		font = aFont;
		setText(aText);
	}

	public AVTextObject(AVFont aFont) {
		this(aFont, "");
	}

	public float getX() {
		return x;
	}

	/**
	 * Rebuilds only when the text changes; characters with no region in the font are dropped and
	 * add no width.
	 */
	public void setText(String aText) {
		if (text == null || !text.equals(aText)) {
			while (children.size() > 0) {
				children.remove(0);
			}
			text = aText;
			width = 0;
			chars.clear();
			for (int i = 0; i < text.length(); i++) {
				char theChar = text.charAt(i);
				int asInt = theChar;
				AVTextureRegion region = font.getTextureRegion(asInt);
				if (region != null) {
					chars.add(region);
					width += region.getFrameWidth();
					if (region.getFrameHeight() > height) {
						height = region.getFrameHeight();
					}

				}
			}

		}

	}

	@Override
	public void draw(SpriteBatch batch) {
		if (visible && scaleX != 0 && scaleY != 0) {
			Matrix4 m2 = batch.getTransformMatrix();
			m2.translate(x, y, 0);

			m2.rotate(0f, 0f, 1f, rotation);

			m2.scale(scaleX, scaleY, 1);

			// The tint alpha is multiplied by the separate setAlpha value; afterwards the batch
			// colour is set to opaque white, not to its earlier colour.
			batch.setColor(r, g, b, a * alpha);
			batch.setTransformMatrix(m2);

			int pos = 0;
			for (int i = 0; i < chars.size(); i++) {

				// Each glyph is drawn at y 0 and advances pos by its frame width; trim offsets are
				// not applied.
				batch.draw(chars.get(i), pos, 0);
				pos += chars.get(i).getFrameWidth();
			}
			// Undoes the transform in reverse order because the batch's matrix is changed in
			// place. A zero scale would divide by zero here, so such text is not drawn.
			m2.scale(1f / scaleX, 1f / scaleY, 1);
			m2.rotate(0f, 0f, 1f, -rotation);
			m2.translate(-x, -y, 0);

			batch.setColor(1, 1, 1, 1);
			 batch.setTransformMatrix(m2);
		}
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getY() {
		return y;
	}

	public void setAlpha(float a) {
		for (int i = 0; i < children.size(); i++) {
			children.get(i).setAlpha(a);
		}
		alpha = a;
	}

	public float getAlpha() {
		return alpha;
	}

	/**
	 * Stores the tint for draw and passes it to any AVSprite children.
	 */
	public void setColor(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) instanceof AVSprite) {
				((AVSprite)children.get(i)).setTint(r, g, b, a);
			}
		}
	}

}
