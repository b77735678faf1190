/*
 * Title screen logic: it shows the bottom banner advert, sends a screen-view event, and builds
 * Controls plus up to two in-game advert tiles. Each frame, touches become button highlights, and
 * the release becomes a navigation step or a link. update follows the finger while it is down and
 * acts on the first frame after it lifts, using the last unprojected point. present clears the
 * screen and hands drawing to TitleRenderer, whose camera is also used for unprojection.
 */
package com.sytera.bmx.title;

import com.sytera.ads.AVAdvert;
import com.sytera.ads.DynamicAdLoader;
import com.sytera.bmx.BMXGame;
import com.sytera.bmx.Settings;
import com.sytera.bmx.SoundPlayer;
import com.sytera.bmx.libgdxparts.Game;
import com.sytera.bmx.libgdxparts.Screen;
import com.sytera.bmx.packselect.PackScreen;
import com.sytera.settings.SettingsScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

public class TitleScreen extends Screen {

    private final Vector3 touchPoint;
    private final SpriteBatch batcher;
    private final TitleRenderer renderer;
    private final Controls controls;
    private boolean touching = false;
    private AVAdvert ad1;
    private AVAdvert ad2;

    public TitleScreen(Game game) {
        super(game);
        game.getBase().showAdAtBottomLeft();
        game.getBase().sendScreenView("TITLE");
        touchPoint = new Vector3();
        // The batch holds at most 20 sprites per flush.
        batcher = new SpriteBatch(20);
        renderer = new TitleRenderer(batcher);
        controls = new Controls(game.getBase().getAdvertHeight());

        // Each advert is loaded inside its own try, so if loading fails that field stays null and
        // the screen still opens; update checks both fields for null before hit-testing them.
        try {
            ad1 = new AVAdvert(DynamicAdLoader.getSlot("title1"));
            // ad1 sits 10 units in from the bottom-right corner, and ad2 is placed 10 units to the
            // left of it.
            ad1.setPosition(BMXGame.getScreenWidth() / 2 - ad1.getWidth() - 10, -BMXGame.getScreenHeight() / 2 + 10);
            controls.addChild(ad1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ad2 = new AVAdvert(DynamicAdLoader.getSlot("title2"));
            ad2.setPosition(ad1.getX() - ad2.getWidth() - 10, -BMXGame.getScreenHeight() / 2 + 10);
            controls.addChild(ad2);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void update(float deltaTime) {
        // All input is ignored while a promo is showing.
        if (!game.getBase().getShowingPromo()) {

            if (Gdx.input.isTouched()) {
                touching = true;
                // Converts window pixels, whose y runs downward, into the camera's centred world
                // space so they match the sprite coordinates.
                renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
                controls.setPlayPressed(controls.inPlayArea((int) touchPoint.x, (int) touchPoint.y));
                controls.setSettingsPressed(controls.inSettingsArea((int) touchPoint.x, (int) touchPoint.y));
            } else if (touching) {
                touching = false;
                if (controls.inPlayArea((int) touchPoint.x, (int) touchPoint.y)) {
                    if (Settings.soundEnabled)
                        game.getSoundPlayer().playSound(SoundPlayer.click);
                    game.setScreen(new PackScreen(game));
                } else if (controls.inSettingsArea((int) touchPoint.x, (int) touchPoint.y)) {
                    if (Settings.soundEnabled)
                        game.getSoundPlayer().playSound(SoundPlayer.click);
                    game.setScreen(new SettingsScreen(game));
                } else if (ad1 != null && ad1.contains(touchPoint.x, touchPoint.y)) {
                    game.getBase().openLink(ad1.getSlot().adurl, ad1.getSlot().slotid);
                } else if (ad2 != null && ad2.contains(touchPoint.x, touchPoint.y)) {
                    game.getBase().openLink(ad2.getSlot().adurl, ad2.getSlot().slotid);
                }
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

        // Only the background music is restarted on resume; pause does nothing.
        game.getSoundPlayer().resumeBgm();
    }

    @Override
    public void dispose() {
        batcher.dispose();
    }

    @Override
    public void backPressed() {
        game.endGame();
    }

}
