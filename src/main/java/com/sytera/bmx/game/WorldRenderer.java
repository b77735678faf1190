/*
 * Draws each frame through render in three passes: a background stretched over the camera view,
 * then the level, then the controls. Level meshes are placed with the GL10 matrix stack and level
 * sprites with the batch transform, both translated the same way so the rider sits a quarter
 * screen left of centre and 50 units below. The controls use a second batch whose transform is
 * never translated, so they stay fixed on screen.
 */
package com.sytera.bmx.game;

import com.sytera.bmx.Assets;
import com.sytera.bmx.BMXGame;
import com.sytera.bmx.Settings;
import com.sytera.gdxutils.AVMesh;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.AVTextObject;
import com.sytera.gdxutils.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;

public class WorldRenderer {

    private static final float zoom = 1f;

    /**
     * Dividing by zoom makes the view exactly screen-sized at zoom 1 and smaller at larger zoom.
     */
    final static float FRUSTUM_WIDTH = BMXGame.getScreenWidth()
            * (1.0f / zoom);
    final static float FRUSTUM_HEIGHT = BMXGame.getScreenHeight()
            * (1.0f / zoom);

    TextureRegion background;

    /**
     * These are added to both the mesh and sprite translations, shifting the view away from the
     * rider-following position.
     */
    public float xOffset, yOffset;

    public OrthographicCamera cam;
    SpriteBatch batch, controlBatch;

    private final Matrix4 m;

    private final String frameString = "";
    private final AVTextObject fps;

    /**
     * Creates an OrthographicCamera the size of the screen and the sprite batches
     */
    public WorldRenderer() {

        cam = new OrthographicCamera(FRUSTUM_WIDTH, FRUSTUM_HEIGHT);
        cam.position.set(0f, 0f, 0f);

        // Sets up the Sprite batch.
        batch = new SpriteBatch();
        controlBatch = new SpriteBatch();
        // A copy of the untranslated batch transform, taken before any drawing.
        m = batch.getTransformMatrix().cpy();

        fps = new AVTextObject(Assets.font, frameString);
        fps.setPosition(-390, 90);

    }

    /**
     * Renders the background and the world objects, then the controls on top
     */
    public void render(Level level, Entity controls) {

        cam.update();

        batch.setProjectionMatrix(cam.combined);
        controlBatch.setProjectionMatrix(cam.combined);

        Gdx.gl10.glPushMatrix();
        renderBackground();
        renderObjects(level);

        // renderObjects translates the batch's matrix in place, so restoring m here keeps
        // translations from piling up from frame to frame.
        batch.setTransformMatrix(m);
        Gdx.gl10.glPopMatrix();

        controlBatch.begin();
        controls.draw(controlBatch);
        controlBatch.end();
    }

    /**
     * Renders the background
     */
    public void renderBackground() {
        batch.begin();

        TextureRegion back;
        // Packs 0 and 1 each have their own background; any other value uses the third pack.
        if (Settings.currentPack == 0) {
            back = Assets.pack1Back.getTextureRegion("back");
        } else if (Settings.currentPack == 1) {
            back = Assets.pack2Back.getTextureRegion("back");
        } else {
            back = Assets.pack3Back.getTextureRegion("back");
        }

        // The background is stretched over the whole view centred on the camera, so it does not
        // scroll with the rider.
        batch.draw(back, cam.position.x - FRUSTUM_WIDTH / 2, cam.position.y
                - FRUSTUM_HEIGHT / 2, FRUSTUM_WIDTH, FRUSTUM_HEIGHT);
        batch.end();
    }

    /**
     * Renders all objects that are in the world
     */
    public void renderObjects(Level level) {

        Gdx.gl10.glPushMatrix();

        // Example: with screen width 800, the rider at (1000, 200) and zero offsets, the
        // translation is (-1200, -250). This moves the rider to (-200, -50), a quarter screen left
        // of centre.
        Gdx.gl10.glTranslatef(-(float) level.getRider().getXPos() - BMXGame.getScreenWidth() / 4 + xOffset, -(float) level.getRider().getYPos() - 50 + yOffset, 0);

        ArrayList<AVMesh> meshes = level.getMeshes();

        // One repeat texture, chosen by pack as the background is, is bound on unit 0 for all
        // meshes; 2D texturing is switched off again afterwards.
        Gdx.gl.glActiveTexture(GL10.GL_TEXTURE0);
        Gdx.gl.glEnable(GL10.GL_TEXTURE_2D);
        if (Settings.currentPack == 0) {
            Assets.pack1Repeat.bind();
        } else if (Settings.currentPack == 1) {
            Assets.pack2Repeat.bind();
        } else {
            Assets.pack3Repeat.bind();
        }

        double riderPos = -level.getRider().getXPos();
        int size = meshes.size();

        for (int i = 0; i < size; i++) {
            double meshLeft = riderPos + meshes.get(i).getLeft();
            double meshRight = riderPos + meshes.get(i).getRight();
            meshes.get(i).render(GL10.GL_TRIANGLES);

        }

        Gdx.gl.glDisable(GL10.GL_TEXTURE_2D);
        Gdx.gl10.glPopMatrix();

        batch.begin();

        final Matrix4 transform = batch.getTransformMatrix();
        // This applies the same translation as the meshes, so sprites line up with the ground
        // geometry; it changes the batch's matrix in place.
        transform.translate(
                -(float) (level.getRider().getXPos() + BMXGame.getScreenWidth()
                        / 4) + xOffset, (float) -level.getRider().getYPos() - 50 + yOffset, 0);
        batch.setTransformMatrix(transform);

        // Groups are drawn in the order grounds, collectables, danger zones, cars, art, so later
        // groups cover earlier ones.
        final ArrayList<AVSprite> grounds = level.getGrounds();
        renderArrayOfAVSprites(grounds, level);

        final ArrayList<Collectable> collectables = level.getCollectables();
        renderArrayOfAVSprites2(collectables, level);

        final ArrayList<Collectable> dangers = level.getDangerZones();
        renderArrayOfAVSprites2(dangers, level);

        ArrayList<Car> cars = level.getCars();
        renderArrayOfAVSprites3(cars, level);

        // Adding back the rider terms leaves a net shift of (2·xOffset, 2·yOffset - 50) from the
        // starting transform, so art is placed relative to the view, not the world.
        transform.translate((float) (level.getRider().getXPos() + BMXGame.getScreenWidth() / 4) + xOffset,
                (float) level.getRider().getYPos() + yOffset, 0);
        batch.setTransformMatrix(transform);

        level.getArt().draw(batch);

        batch.end();
    }

    private void renderArrayOfAVSprites(final ArrayList<AVSprite> contents,
                                        final Level level) {

        boolean rendered = false;
        boolean stillDrawing = true;
        double riderX = level.getRider().getXPos();
        // The rider offset is handed to drawCulled explicitly as well as applied through the batch
        // transform.
        int start = findFirstToRender(0, contents.size() - 1, contents, -riderX - BMXGame.getScreenWidth() / 4);
        for (int i = start; i < contents.size()
                && stillDrawing; i++) {
            // rendered records only the first item's drawCulled result; drawCulled is called for
            // every item from start onward.
            if (!rendered) {
                rendered = contents
                        .get(i)
                        .drawCulled(batch,
                                -riderX - BMXGame.getScreenWidth() / 4,
                                -level.getRider()
                                        .getYPos() - 50);
            } else {
                contents.get(i).drawCulled(batch,
                        -riderX - BMXGame.getScreenWidth() / 4,
                        -level.getRider().getYPos() - 50);
            }
        }
    }

    public int findFirstToRender(final int min, final int max, final ArrayList<AVSprite> array, final double screenLeft) {
        for (int i = 0; i < array.size(); i++) {
            // Scans from index 0 for the first item whose right edge, shifted by screenLeft, lies
            // right of the left screen edge at -width/2. With width 800 and screenLeft -1200, an
            // item ending at 1000 gives -200 > -400 and is chosen. If none qualifies, or the list
            // is empty, min is returned; max is not read.
            if (array.get(i).getRightX() + screenLeft > -(BMXGame.getScreenWidth() / 2)) {
                return i;
            }
        }
        return min;
    }

    /**
     * Applies the same test as findFirstToRender to a list of Collectables.
     */
    public int findFirstToRender2(final int min, final int max, final ArrayList<Collectable> array, final double screenLeft) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).getRightX() + screenLeft > -(BMXGame.getScreenWidth() / 2)) {
                return i;
            }
        }
        return min;
    }

    /**
     * Applies the same test to Cars; renderArrayOfAVSprites3 starts drawing from this index.
     */
    public int findFirstToRender3(final int min, final int max, final ArrayList<Car> array, final double screenLeft) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).getRightX() + screenLeft > -(BMXGame.getScreenWidth() / 2)) {
                return i;
            }
        }
        return min;
    }

    private void renderArrayOfAVSprites2(final ArrayList<Collectable> contents,
                                         final Level level) {

        boolean rendered = false;
        boolean stillDrawing = true;
        double riderX = level.getRider().getXPos();
        // Collectables and danger zones are scanned from index 0. Once drawCulled reports an item
        // drawn, the next item it rejects ends the loop: with results true, true, false, true, the
        // fourth item is never tried.
        int start = 0;
        for (int i = start; i < contents.size()
                && stillDrawing; i++) {
            if (!rendered) {
                rendered = contents.get(i).drawCulled(batch, -level.getRider().getXPos() - BMXGame.getScreenWidth() / 4, -level.getRider().getYPos() - 50);
            } else if (!contents.get(i).drawCulled(
                    batch,
                    -level.getRider().getXPos() - BMXGame.getScreenWidth()
                            / 4, -level.getRider().getYPos() - 50)) {
                stillDrawing = false;
            }
        }
    }

    private void renderArrayOfAVSprites3(final ArrayList<Car> contents,
                                         final Level level) {

        boolean rendered = false;
        boolean stillDrawing = true;
        double riderX = level.getRider().getXPos();
        // Cars start at the first index whose right edge is on screen and stop by the same rule as
        // renderArrayOfAVSprites2.
        int start = findFirstToRender3(0, contents.size() - 1, contents, -riderX - BMXGame.getScreenWidth() / 4);
        for (int i = start; i < contents.size()
                && stillDrawing; i++) {
            if (!rendered) {
                rendered = contents
                        .get(i)
                        .drawCulled(batch,
                                -level.getRider().getXPos()
                                        - BMXGame.getScreenWidth() / 4,
                                -level.getRider().getYPos() - 50);
            } else if (!contents.get(i).drawCulled(
                    batch,
                    -level.getRider().getXPos() - BMXGame.getScreenWidth()
                            / 4, -level.getRider().getYPos() - 50)) {
                stillDrawing = false;
            }
        }
    }
}
