/*
 * Draws the pack selection screen through one shared SpriteBatch and a camera whose viewport is
 * the game's screen size, centred on the origin. World coordinates therefore run from minus half
 * to plus half of each dimension. render draws the full-screen background in its own batch pass,
 * then the window, scroll view, back button and dots in a second pass, each over the one before.
 */
package com.sytera.bmx.packselect;

import com.sytera.bmx.Assets;
import com.sytera.bmx.BMXGame;
import com.sytera.gdxutils.AVScrollView;
import com.sytera.gdxutils.AVSprite;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class PackRenderer {

    static final float FRUSTUM_WIDTH;
    static final float FRUSTUM_HEIGHT;
    static {
        // Screen size is read once when the class loads, and the camera is built from these
        // values.
        FRUSTUM_WIDTH = BMXGame.getScreenWidth();
        FRUSTUM_HEIGHT = BMXGame.getScreenHeight();
    }
    TextureRegion background;
    public OrthographicCamera cam = new OrthographicCamera(FRUSTUM_WIDTH, FRUSTUM_HEIGHT);
    SpriteBatch batch;

    public PackRenderer(SpriteBatch batch) {
        cam.position.set(0, 0, 0);
        this.batch = batch;
    }

    public void render(final AVScrollView scrollView, final AVSprite window, final AVSprite backBtn, final SelectItems selectItems) {
        cam.update();
        batch.setProjectionMatrix(cam.combined);
        renderBackground();

        batch.begin();


        window.draw(batch);
        scrollView.draw(batch);
        backBtn.draw(batch);
        selectItems.draw(batch);

        batch.end();
    }

    public void renderBackground() {
        batch.begin();
        batch.draw(Assets.titleScreen.getTextureRegion("back"), cam.position.x - FRUSTUM_WIDTH / 2.0f, cam.position.y - FRUSTUM_HEIGHT / 2.0f, FRUSTUM_WIDTH, FRUSTUM_HEIGHT);
        batch.end();
    }
}
