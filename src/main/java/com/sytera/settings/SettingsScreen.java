/*
 * Runs the settings screen: the constructor removes the ad and builds a Controls panel, update
 * turns a finished tap into at most one action, and present draws the panel through
 * SettingsRenderer. A tap on a switch flips it on screen and applies the new state to Settings.
 * Leaving by the back arrow or the back key returns to the title screen and then calls
 * Settings.save.
 */
package com.sytera.settings;

import com.sytera.bmx.Settings;
import com.sytera.bmx.SoundPlayer;
import com.sytera.bmx.libgdxparts.Game;
import com.sytera.bmx.libgdxparts.Screen;
import com.sytera.bmx.title.TitleScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

public class SettingsScreen extends Screen {

    /**
     * Set while a touch is held; the update where it goes back to false is the release that acts
     * on touchPoint.
     */
    private boolean touching = false;


    private final Vector3 touchPoint;

    private final SpriteBatch batcher;
    private final SettingsRenderer renderer;

    private final Controls controls;


    public SettingsScreen(Game game) {
        super(game);

        game.getBase().removeAd();

        touchPoint = new Vector3();

        batcher = new SpriteBatch(20);
        renderer = new SettingsRenderer(batcher);
        controls = new Controls();
    }

    @Override
    public void update(float deltaTime) {

        if (Gdx.input.isTouched()) {
            touching = true;
            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
        }
        else if (touching) {
            touching = false;

            // The regions are tested in the order back, sound, scream, controls, and the else-if
            // chain stops at the first hit.
            if (controls.inArea(controls.getBackButton(), (int) touchPoint.x, (int) touchPoint.y)) {
                if (Settings.soundEnabled) {
                    game.getSoundPlayer().playSound(SoundPlayer.click);
                }
                game.setScreen(new TitleScreen(game));
                Settings.save();
            }
            else if (controls.inArea(controls.getSoundSwitch(), (int) touchPoint.x, (int) touchPoint.y)) {
                // The click is checked before the toggle, so turning sound off still clicks while
                // turning it on is silent.
                if (Settings.soundEnabled) {
                    game.getSoundPlayer().playSound(SoundPlayer.click);
                }
                controls.getSoundSwitch().toggle();
                // Only the sound switch goes through a Settings method that takes the sound
                // player; the other two switches write their field straight from getOn.
                Settings.toggleSound(game.getSoundPlayer());

            }
            else if (controls.inArea(controls.getScreamSwitch(), (int) touchPoint.x, (int) touchPoint.y)) {
                if (Settings.soundEnabled) {
                    game.getSoundPlayer().playSound(SoundPlayer.click);
                }
                controls.getScreamSwitch().toggle();
                Settings.screamOnBail = controls.getScreamSwitch().getOn();

            }
            else if (controls.inArea(controls.getControlSwitch(), (int) touchPoint.x, (int) touchPoint.y)) {
                if (Settings.soundEnabled) {
                    game.getSoundPlayer().playSound(SoundPlayer.click);
                }
                controls.getControlSwitch().toggle();
                Settings.showControls = controls.getControlSwitch().getOn();
            }
        }
    }

    @Override
    public void present(float deltaTime) {

        GLCommon gl = Gdx.gl;
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glEnable(GL10.GL_TEXTURE_2D);

        renderer.render(controls);

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
        game.getSoundPlayer().resumeBgm();
    }

    @Override
    public void dispose() {
        batcher.dispose();
    }

    @Override
    public void backPressed() {
        game.setScreen(new TitleScreen(game));
        Settings.save();
    }
}
