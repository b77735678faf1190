package com.sytera.gdxutils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import java.util.HashMap;
import java.util.Map;

/**
 * Parses a spritesheet and .xml to reacquire the regions in the image.
 */
public class TextureManager {

    private Map<String, AVTextureRegion> madeRegions;
    private Texture texture;

    /**
     * @param image the path to the png to load
     * @param xmlFile the path to the xmlFile to load
     */
    public TextureManager(final String image, final String xmlFile) {
        madeRegions = new HashMap<String, AVTextureRegion>();
        // The texture is loaded before the XML is read because every region refers to it.
        texture = loadTexture(image);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        readXML(xmlFile);

    }

    private void readXML(final String xmlFile) {
        String xml = Gdx.files.internal(xmlFile).readString();
        XmlReader reader = new XmlReader();
        // Only SubTexture elements directly under the root are read. A missing x, y, width, height
        // or name attribute makes getIntAttribute throw.
        Array<XmlReader.Element> subTextures = reader.parse(xml).getChildrenByName("SubTexture");
        for (int i = 0; i < subTextures.size; i++) {

            int x = subTextures.get(i).getIntAttribute("x");
            int y = subTextures.get(i).getIntAttribute("y");
            int width = subTextures.get(i).getIntAttribute("width");
            int height = subTextures.get(i).getIntAttribute("height");
            String name = subTextures.get(i).getAttribute("name");
            // The optional frame attributes describe trimmed images. Without them the offsets are
            // 0 and the frame is the region's own size.
            int trimX = 0;
            int trimY = 0;
            if (subTextures.get(i).getAttributes().containsKey("frameX")) {
                trimX = subTextures.get(i).getIntAttribute("frameX");
            }

            if (subTextures.get(i).getAttributes().containsKey("frameY")) {
                trimY = subTextures.get(i).getIntAttribute("frameY");
            }
            int frameWidth = width;
            int frameHeight = height;
            if (subTextures.get(i).getAttributes().containsKey("frameWidth")) {
                frameWidth = subTextures.get(i).getIntAttribute("frameWidth");
            }
            if (subTextures.get(i).getAttributes().containsKey("frameHeight")) {
                frameHeight = subTextures.get(i).getIntAttribute("frameHeight");
            }
            // Duplicate names overwrite earlier entries, so the last one wins.
            madeRegions.put(name, new AVTextureRegion(texture, x, y, width, height, trimX, trimY, frameWidth, frameHeight));
        }
    }

    /**
     * Gets the GDX {@link Texture} object.
     * @return the {@link Texture} object loaded in this class
     */
    public Texture getTexture() {
        return texture;
    }

    /**
     * Gets the requested {@link AVTextureRegion} object.
     * @param name the name of the texture region in the xml file
     * @return the requested {@link AVTextureRegion}, or null if there is none
     */
    public AVTextureRegion getTextureRegion(final String name) {
        if (madeRegions.containsKey(name)) {
            return madeRegions.get(name);
        }
        return null;
    }

    /**
     * Loads the texture at the given internal path.
     *
     * @param file The internal path of the image to load
     * @return A texture object containing the sprite sheet.
     */
    public static Texture loadTexture(final String file) {
        // The texture is loaded as RGBA8888 without mipmaps, which matches the Linear filters set
        // in the constructor.
        return new Texture(Gdx.files.internal(file), Pixmap.Format.RGBA8888, false);
    }

}
