/*
 * Runs the pack selection screen: the constructor reports the screen view, shows an ad and builds
 * three pack items in a horizontal scroll view plus a row of page dots. Each update turns raw
 * touches into camera coordinates and passes them to the scroll view as down, move and up events,
 * except that a release over the back button returns to the title screen. After input handling the
 * scroll view advances and the dot row follows its nearest item. present clears the screen and
 * hands drawing to PackRenderer.
 */
package com.sytera.bmx.packselect;

import com.sytera.bmx.Assets;
import com.sytera.bmx.BMXGame;
import com.sytera.bmx.Settings;
import com.sytera.bmx.SoundPlayer;
import com.sytera.bmx.libgdxparts.Game;
import com.sytera.bmx.libgdxparts.Screen;
import com.sytera.bmx.title.TitleScreen;
import com.sytera.gdxutils.AVScrollView;
import com.sytera.gdxutils.AVSprite;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

public class PackScreen extends Screen {

    /**
     * Last held position in world units; the release event reuses it because no pointer position
     * is read on release.
     */
    private int touchX, touchY;
    /**
     * True from the first touched frame until a release is handled, which lets update detect the
     * frame the finger lifts.
     */
    private boolean touching = false;

    private final Vector3 touchPoint;
    private final SpriteBatch batcher;
    private final PackRenderer renderer;

    private final AVSprite window;
    private final AVScrollView scrollView;
    private final AVSprite backBtn;
    private final SelectItems selectItems;

    public PackScreen(Game game) {
        super(game);

        game.getBase().sendScreenView("PACKSELECT");
        game.getBase().showAdAtBase();

        touchPoint = new Vector3();
        // This batch holds up to 20 sprites before it flushes.
        batcher = new SpriteBatch(20);

        renderer = new PackRenderer(batcher);
        window = new AVSprite(Assets.pack1Textures.getTextureRegion("window"));
        // Centres the window horizontally at x = -width/2 and places it 5 units below the top
        // edge, since the camera puts the origin at the screen centre.
        window.setPosition(-window.getWidth() / 2, BMXGame.getScreenHeight() / 2 - 5 - window.getHeight());
        // The third argument is the pack index that the item stores in Settings.currentPack on
        // click and uses for its lock check.
        PackSelectItem item1 = new PackSelectItem(Assets.pack2GroundTextures.getTextureRegion("pack1"), game, 0);
        PackSelectItem item2 = new PackSelectItem(Assets.pack2GroundTextures.getTextureRegion("pack3"), game, 1);
        PackSelectItem item3 = new PackSelectItem(Assets.pack2GroundTextures.getTextureRegion("pack2"), game, 2);

        // Item width and screen width are passed as ints, so fractional widths are truncated.
        scrollView = new AVScrollView((int) item1.getWidth(), BMXGame.getScreenWidth());
        scrollView.addPackSelectItem(item1);
        scrollView.addPackSelectItem(item2);
        scrollView.addPackSelectItem(item3);
        scrollView.setPosition(0, 15);
        backBtn = new AVSprite(Assets.titleScreen.getTextureRegion("arrow"));
        // Places the button 5 units in from the bottom-left corner, e.g. on an 800x480 screen at
        // (-395, -235).
        backBtn.setPosition(-BMXGame.getScreenWidth() / 2 + 5, -BMXGame.getScreenHeight() / 2 + 5);

        // One dot for each scroll view child, counted once here.
        selectItems = new SelectItems(scrollView.getNumChildren());
    }

    public void update(float deltaTime) {

        if (Gdx.input.justTouched()) {
            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            touching = true;

            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            touchX = (int) touchPoint.x;
            touchY = (int) touchPoint.y;
            scrollView.onAreaTouched(AVScrollView.TouchEvent.ACTION_DOWN, touchX, touchY, game);
        } else if (Gdx.input.isTouched()) {
            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            touchX = (int) touchPoint.x;
            touchY = (int) touchPoint.y;
            scrollView.onAreaTouched(AVScrollView.TouchEvent.ACTION_MOVE, touchX, touchY, game);
        } else if (touching) {
            // released over the back button in the bottom-left corner
            if (touchPoint.x
                    < backBtn.getX() + backBtn.getWidth() && touchPoint.y < backBtn.getY() + backBtn.getHeight()) {
                if (Settings.soundEnabled) {
                    game.getSoundPlayer().playSound(SoundPlayer.click);
                }
                // setScreen pauses and disposes this screen, including its batch, before the title
                // screen takes over.
                game.setScreen(new TitleScreen(game));
            } else {
                // The flag is cleared so the up event is sent once; it carries the last position
                // seen while the finger was down.
                touching = false;
                scrollView.onAreaTouched(AVScrollView.TouchEvent.ACTION_UP, touchX, touchY, game);
            }
        }
        scrollView.update(deltaTime);
        // The highlighted dot is whichever child the scroll view reports as nearest after this
        // frame's scrolling.
        selectItems.setCurrent(scrollView.getNearest());
    }

    public void present(float deltaTime) {
        GLCommon gl = Gdx.gl;
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glEnable(GL10.GL_TEXTURE_2D);

        renderer.render(scrollView, window, backBtn, selectItems);

    }

    public void pause() {
    }

    public void resume() {
        game.getSoundPlayer().resumeBgm();
    }

    public void dispose() {
        batcher.dispose();
    }

    /**
     * Goes to the same place as the on-screen back button, but plays no click sound.
     */
    public void backPressed() {
        game.setScreen(new TitleScreen(game));
    }

    /**
     * Passes a child index to the scroll view's nearest-item setter, e.g. 2 for the third pack.
     */
    public void setGoToScroll(int i) {
        scrollView.setNearest(i);
    }
}
