/*
 * Draws the screen-sized background and then the Controls panel through a camera centred at (0,
 * 0), the same camera SettingsScreen unprojects touches with.
 */
package com.sytera.settings;

import com.sytera.bmx.Assets;
import com.sytera.bmx.BMXGame;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SettingsRenderer {

    static final float FRUSTUM_WIDTH = BMXGame.getScreenWidth();
    static final float FRUSTUM_HEIGHT = BMXGame.getScreenHeight();
    TextureRegion background;
    public OrthographicCamera cam;
    SpriteBatch batch;


    public SettingsRenderer(SpriteBatch batch) {
        cam = new OrthographicCamera(FRUSTUM_WIDTH, FRUSTUM_HEIGHT);
        cam.position.set(0, 0, 0);
        this.batch = batch;
    }

    /**
     * cam.update runs first so both passes use the current projection. The background gets its own
     * begin/end pair ahead of the panel's, so the panel is always drawn over it.
     */
    public void render(Controls controls) {
        cam.update();
        batch.setProjectionMatrix(cam.combined);
        renderBackground();
        batch.begin();
        controls.draw(batch);
        batch.end();
    }

    public void renderBackground() {
        batch.begin();
        batch.draw(Assets.titleScreen.getTextureRegion("back"), cam.position.x - FRUSTUM_WIDTH / 2, cam.position.y - FRUSTUM_HEIGHT / 2, FRUSTUM_WIDTH, FRUSTUM_HEIGHT);
        batch.end();

    }


}
