/*
 * Loads a bitmap font: one RGBA texture with linear filtering, plus an XML file whose character
 * elements give each glyph's rectangle. Each rectangle is stored as a region keyed by the
 * element's integer key attribute. getTextureRegion looks glyphs up by that key and returns null
 * for any key the XML did not define.
 */
package com.sytera.gdxutils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import java.util.HashMap;

public class AVFont {

	private Texture texture;
	private HashMap<Integer, AVTextureRegion> madeRegions = new HashMap<Integer, AVTextureRegion>();

	public AVFont(String image, String xmlFile, int padding) {

		texture = loadTexture(image);
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		readXML(xmlFile, padding);
	}

	private void readXML(String xmlFile, int padding) {
		FileHandle file = Gdx.files.internal(xmlFile);
		String xml = file.readString();

		XmlReader reader = new XmlReader();
		XmlReader.Element root = reader.parse(xml);
		Array<XmlReader.Element> subTextures = root.getChildrenByName("character");

		for (int i = 0; i < subTextures.size; i++) {
			// Each rectangle grows by padding on every side: x and y move back by padding, and
			// width and height gain twice that, so x 10 and width 20 with padding 2 become x 8 and
			// width 24.
			int x = Integer.parseInt(subTextures.get(i).getChildByName("x")
					.getText())
					- padding;
			int y = Integer.parseInt(subTextures.get(i).getChildByName("y")
					.getText())
					- padding;
			int w = Integer.parseInt(subTextures.get(i).getChildByName("width")
					.getText())
					+ padding * 2;
			int h = Integer
					.parseInt(subTextures.get(i).getChildByName("height")
							.getText())
					+ padding * 2;

			// A repeated key replaces the earlier glyph, and a non-numeric key or coordinate
			// throws NumberFormatException out of the constructor.
			Integer key = Integer.parseInt(subTextures.get(i)
					.getAttribute("key"));

			madeRegions.put(
					key,
					new AVTextureRegion(texture, x, y, w, h, 0, 0, w, h));
		}

	}

	public static Texture loadTexture(String file) {
		// The texture is loaded without mipmaps.
		return new Texture(Gdx.files.internal(file), Pixmap.Format.RGBA8888, false);
	}

	public Texture getTexture() {
		return texture;
	}

	public AVTextureRegion getTextureRegion(int value) {
		if (madeRegions.containsKey(value)) {
			return madeRegions.get(value);
		} else {
			return null;
		}
	}
}
