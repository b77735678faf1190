/*
 * Draws the title screen through a SpriteBatch owned by the caller: a camera centred on the origin
 * that covers one full screen, a background stretched across the whole view, and then the Controls
 * entity tree on top.
 */
package com.sytera.bmx.title;

import com.sytera.bmx.Assets;
import com.sytera.bmx.BMXGame;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TitleRenderer {


    public OrthographicCamera cam;
    SpriteBatch batch;
    TextureRegion background;

    /**
     * The frustum size is read once, when the class loads, so the screen size must already be
     * known by then, and later size changes are not picked up.
     */
    static final float FRUSTUM_WIDTH = BMXGame.getScreenWidth();
    static final float FRUSTUM_HEIGHT = BMXGame.getScreenHeight();

    public TitleRenderer(SpriteBatch batch) {
    	cam = new OrthographicCamera(FRUSTUM_WIDTH, FRUSTUM_HEIGHT);
        cam.position.set(0, 0, 0);
        this.batch = batch;
    }

    public void render(Controls controls) {
        cam.update();
        batch.setProjectionMatrix(cam.combined);

        // The background gets its own begin/end pair before the controls are drawn, so it always
        // sits underneath them.
        renderBackground();

        batch.begin();
        controls.draw(batch);
        batch.end();
    }

    public void renderBackground() {
        batch.begin();
        batch.draw(Assets.titleScreen.getTextureRegion("back"),
                cam.position.x - FRUSTUM_WIDTH / 2,
                cam.position.y - FRUSTUM_HEIGHT / 2,
                FRUSTUM_WIDTH, FRUSTUM_HEIGHT);

        batch.end();
    }
}
