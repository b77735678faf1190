/*
 * Loads and holds the game's graphics as static fields shared by all screens: background, ground
 * and object atlases for each of three level packs, tiling textures, the title screen, two bike
 * atlases, control graphics and three fonts. The fields stay null until load() runs at startup.
 * load() reads Settings.currentBike, so Settings.load() must come first, as BMXGame.create does.
 * switchBikeTexture() later replaces only the bike atlases when the chosen bike changes, and
 * playSound() gates playback on the sound setting.
 */
package com.sytera.bmx;

import com.sytera.gdxutils.AVFont;
import com.sytera.gdxutils.TextureManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;

public class Assets {

    public static TextureManager titleScreen;
    public static AVFont font, txtFont, srg6Font;

    public static TextureManager pack1Back;
    public static TextureManager pack2Back;
    public static TextureManager pack3Back;
    /**
     * These are plain textures rather than atlases; load() sets them to repeat in both directions
     * so they can tile across a larger area.
     */
    public static Texture pack1Repeat;
    public static Texture pack2Repeat;
    public static Texture pack3Repeat;

    /**
     * These are replaced rather than updated in place by switchBikeTexture(), so code still
     * holding an old reference keeps a texture whose data has been disposed.
     */
    public static TextureManager bike;
    public static TextureManager bike2;

    public static TextureManager pack1GroundTextures;
    public static TextureManager pack2GroundTextures;
    public static TextureManager pack3GroundTextures;
    public static TextureManager groundTextures;

    public static TextureManager pack1Textures;
    public static TextureManager pack2Textures;
    public static TextureManager pack3Textures;
    public static TextureManager levelTextures;

    public static TextureManager controls;
    public static TextureManager buyTexture;

    /**
     * Returns a new texture from an internal asset path; the caller owns it and must dispose it,
     * since nothing here keeps a reference.
     */
    public static Texture loadTexture(String file) {
        return new Texture(Gdx.files.internal(file));
    }

    public static void load() {
        // The three pack backgrounds use different images but share one XML file.
        pack1Back = new TextureManager("data/graphics/png/pack1back.png",
                "data/graphics/xml/background.xml");
        pack2Back = new TextureManager("data/graphics/png/pack2back.png",
                "data/graphics/xml/background.xml");
        pack3Back = new TextureManager("data/graphics/png/pack3back.png",
                "data/graphics/xml/background.xml");
        pack1GroundTextures = new TextureManager(
                "data/graphics/png/pack1ground.png",
                "data/graphics/xml/pack1ground.xml");
        pack2GroundTextures = new TextureManager(
                "data/graphics/png/pack2ground.png",
                "data/graphics/xml/pack2ground.xml");
        pack3GroundTextures = new TextureManager(
                "data/graphics/png/pack3ground.png",
                "data/graphics/xml/pack3ground.xml");
        pack1Textures = new TextureManager("data/graphics/png/pack1.png",
                "data/graphics/xml/pack1.xml");
        pack2Textures = new TextureManager("data/graphics/png/pack2.png",
                "data/graphics/xml/pack2.xml");
        pack3Textures = new TextureManager("data/graphics/png/pack3.png",
                "data/graphics/xml/pack3.xml");
        // Linear filtering smooths scaled pixels, and Repeat wrap makes texture coordinates beyond
        // 0..1 tile the image instead of clamping at the edge; the same setup is applied to each
        // pack.
        pack1Repeat = new Texture(
                Gdx.files.internal("data/graphics/png/pack1repeat.png"));
        pack1Repeat.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        pack1Repeat.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);

        pack2Repeat = new Texture(
                Gdx.files.internal("data/graphics/png/pack2repeat.png"));
        pack2Repeat.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        pack2Repeat.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);

        pack3Repeat = new Texture(
                Gdx.files.internal("data/graphics/png/pack3repeat.png"));
        pack3Repeat.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        pack3Repeat.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);

        titleScreen = new TextureManager(
                "data/graphics/png/titlescreen.png",
                "data/graphics/xml/titlescreen.xml");

        // Chooses the bike atlas pair from the saved bike choice: for example CLOWN loads the
        // clownbike files, HIPSTER loads the vikingbike files and COWBOY loads files whose names
        // contain a space; any other value falls back to the normal bike files.
        switch (Settings.currentBike) {
            case NORMAL:
                bike = new TextureManager("data/graphics/png/bike.png",
                        "data/graphics/xml/bike.xml");
                bike2 = new TextureManager("data/graphics/png/bike2.png",
                        "data/graphics/xml/bike2.xml");
                break;
            case CLOWN:
                bike = new TextureManager("data/graphics/png/clownbike.png",
                        "data/graphics/xml/clownbike.xml");
                bike2 = new TextureManager("data/graphics/png/clownbike2.png",
                        "data/graphics/xml/clownbike2.xml");
                break;
            case GIRLY:
                bike = new TextureManager("data/graphics/png/girlybike.png",
                        "data/graphics/xml/girlybike.xml");
                bike2 = new TextureManager("data/graphics/png/girlybike2.png",
                        "data/graphics/xml/girlybike2.xml");
                break;
            case HIPSTER:
                bike = new TextureManager("data/graphics/png/vikingbike.png",
                        "data/graphics/xml/vikingbike.xml");
                bike2 = new TextureManager("data/graphics/png/vikingbike2.png",
                        "data/graphics/xml/vikingbike2.xml");
                break;
            case COWBOY:
                bike = new TextureManager("data/graphics/png/bikemania bike.png",
                        "data/graphics/xml/bikemania bike.xml");
                bike2 = new TextureManager("data/graphics/png/bikemania bike2.png",
                        "data/graphics/xml/bikemania bike2.xml");
                break;
            default:
                bike = new TextureManager("data/graphics/png/bike.png",
                        "data/graphics/xml/bike.xml");
                bike2 = new TextureManager("data/graphics/png/bike2.png",
                        "data/graphics/xml/bike2.xml");
                break;
        }


        controls = new TextureManager("data/graphics/png/controls.png",
                "data/graphics/xml/controls.xml");

        // Each font is built from a PNG and an XML file; the third argument differs per font and
        // is passed to AVFont as it stands.
        font = new AVFont("data/fonts/mob.png", "data/fonts/mob.xml", 3);
        txtFont = new AVFont("data/fonts/font.png", "data/fonts/font.xml", 2);
        srg6Font = new AVFont("data/fonts/srg6.png", "data/fonts/srg6.xml", 0);

    }

    /**
     * Disposes the old bike textures before replacing both atlases, so call it after
     * Settings.currentBike changes and never twice without reloading.
     */
    public static void switchBikeTexture() {
        // The old textures are disposed before the new managers are assigned, because once the
        // fields are overwritten the old references are lost and their memory could no longer be
        // released.
        bike.getTexture().dispose();
        bike2.getTexture().dispose();
        // This uses the same bike-to-file mapping as load(), so a change to one switch needs the
        // same change in the other.
        switch (Settings.currentBike) {
            case NORMAL:
                bike = new TextureManager("data/graphics/png/bike.png",
                        "data/graphics/xml/bike.xml");
                bike2 = new TextureManager("data/graphics/png/bike2.png",
                        "data/graphics/xml/bike2.xml");
                break;
            case CLOWN:
                bike = new TextureManager("data/graphics/png/clownbike.png",
                        "data/graphics/xml/clownbike.xml");
                bike2 = new TextureManager("data/graphics/png/clownbike2.png",
                        "data/graphics/xml/clownbike2.xml");
                break;
            case GIRLY:
                bike = new TextureManager("data/graphics/png/girlybike.png",
                        "data/graphics/xml/girlybike.xml");
                bike2 = new TextureManager("data/graphics/png/girlybike2.png",
                        "data/graphics/xml/girlybike2.xml");
                break;
            case HIPSTER:
                bike = new TextureManager("data/graphics/png/vikingbike.png",
                        "data/graphics/xml/vikingbike.xml");
                bike2 = new TextureManager("data/graphics/png/vikingbike2.png",
                        "data/graphics/xml/vikingbike2.xml");
                break;
            case COWBOY:
                bike = new TextureManager("data/graphics/png/bikemania bike.png",
                        "data/graphics/xml/bikemania bike.xml");
                bike2 = new TextureManager("data/graphics/png/bikemania bike2.png",
                        "data/graphics/xml/bikemania bike2.xml");
                break;
            default:
                bike = new TextureManager("data/graphics/png/bike.png",
                        "data/graphics/xml/bike.xml");
                bike2 = new TextureManager("data/graphics/png/bike2.png",
                        "data/graphics/xml/bike2.xml");
                break;
        }
    }

    /**
     * Plays at full volume (1) only when sound is enabled; with sound off the call does nothing,
     * so callers need no check of their own.
     */
    public static void playSound(Sound sound) {
        if (Settings.soundEnabled)
            sound.play(1);
    }
}
