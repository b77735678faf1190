/*
 * Draws a screen-sized background and then an entity tree through one camera centred at (0, 0), so
 * world coordinates run from minus half to plus half the screen size on each axis.
 */
package com.sytera.levelselect;

import com.sytera.bmx.Assets;
import com.sytera.bmx.BMXGame;
import com.sytera.gdxutils.Entity;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class LevelRenderer {

    static final float FRUSTUM_WIDTH = BMXGame.getScreenWidth();
    static final float FRUSTUM_HEIGHT = BMXGame.getScreenHeight();
    TextureRegion background;
    public OrthographicCamera cam;
    SpriteBatch batch;


    public LevelRenderer(SpriteBatch batch) {
        cam = new OrthographicCamera(FRUSTUM_WIDTH, FRUSTUM_HEIGHT);
        cam.position.set(0, 0, 0);
        this.batch = batch;
    }

    /**
     * The projection is set first because both passes use it. The background has its own begin/end
     * pair ahead of the entities, so it always lies beneath them.
     */
    public void render(Entity buttons) {
        cam.update();
        batch.setProjectionMatrix(cam.combined);
        renderBackground();
        batch.begin();
        buttons.draw(batch);
        batch.end();
    }


    public void renderBackground() {
        batch.begin();
        batch.draw(Assets.titleScreen.getTextureRegion("back"), cam.position.x - FRUSTUM_WIDTH / 2, cam.position.y - FRUSTUM_HEIGHT / 2, FRUSTUM_WIDTH, FRUSTUM_HEIGHT);
        batch.end();

    }


}
