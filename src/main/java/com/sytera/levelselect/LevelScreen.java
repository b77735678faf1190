/*
 * Runs the level-select screen for the pack in Settings.currentPack. The constructor builds one
 * entity tree holding the menu window, a grid of LevelBtn tiles and a back arrow. update follows
 * the finger and acts only when it lifts, and present draws the tree through LevelRenderer. The
 * tiles are also kept in their own list, so taps can be tested against them without walking the
 * tree.
 */
package com.sytera.levelselect;

import com.sytera.bmx.Assets;
import com.sytera.bmx.BMXGame;
import com.sytera.bmx.Settings;
import com.sytera.bmx.SoundPlayer;
import com.sytera.bmx.libgdxparts.Game;
import com.sytera.bmx.libgdxparts.Screen;
import com.sytera.bmx.packselect.PackScreen;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

public class LevelScreen extends Screen {


    /**
     * True if a touch was seen on the previous update; the update where it falls back to false is
     * the release that triggers actions.
     */
    private boolean touching = false;

    /**
     * Makes removeLoading run only on the first present call.
     */
    private boolean removedLoader = false;

    private final Entity buttons;
    private final ArrayList<LevelBtn> levelBtns;
    private final Vector3 touchPoint;

    private final SpriteBatch batcher;
    private final LevelRenderer renderer;

    private final AVSprite backBtn;

    public LevelScreen(Game game) {
        super(game);

        game.getBase().sendScreenView("LEVELSELECT");
        game.getBase().showAdAtBase();

        buttons = new Entity();
        levelBtns = new ArrayList<LevelBtn>();

        // The window's top edge sits 5 units below the top of the view, since the camera puts y =
        // 0 at mid-screen.
        AVSprite window = new AVSprite(Assets.pack1Textures.getTextureRegion("window"));
        //center the menu window
        window.setPosition(-window.getWidth() / 2f, BMXGame.getScreenHeight() / 2 - 5 - window.getHeight());
        buttons.addChild(window);

        touchPoint = new Vector3();

        batcher = new SpriteBatch(20);
        renderer = new LevelRenderer(batcher);


        // Pack 2 gets two rows of five tiles (levels 1–10); every other pack gets three rows
        // (levels 1–15).
        int rows = 3;
        if (Settings.currentPack == 2) {
            rows = 2;
        }

        for (int i = 0; i < rows; ++i) {
            for (int j = 0; j < 5; ++j) {
                // Level numbers run row by row: row i, column j gives i * 5 + j + 1, so row 1,
                // column 2 is level 8.
                LevelBtn btn = new LevelBtn(i * 5 + j + 1, Assets.font, game.getSaveData().getLevel(Settings.currentPack, i * 5 + j + 1));
                // center the menu
                float offset = -btn.getWidth() * 2f;
                float yoffset = btn.getHeight() + 35f;
                if (Settings.currentPack == 2) {
                    yoffset = (btn.getHeight() * 1.2f);
                }
                // Because tiles are centred on their origins, an offset of -2 widths puts the five
                // columns at -2w, -w, 0, w and 2w. The top row sits at height + 35 (1.2 × height
                // for pack 2), and each later row drops by 0.8 × height.
                btn.setPosition(j * btn.getWidth() * 1 + offset, yoffset - i * (btn.getHeight() * 0.8f));

                buttons.addChild(btn);

                levelBtns.add(btn);
            }
        }

        backBtn = new AVSprite(Assets.titleScreen.getTextureRegion("arrow"));

        // Places the arrow's lower-left corner 5 units in from the bottom-left corner of the view.
        backBtn.setPosition(-BMXGame.getScreenWidth() / 2 + 5, -BMXGame.getScreenHeight() / 2 + 5);


        buttons.addChild(backBtn);
    }

    @Override
    public void update(float deltaTime) {

        if (Gdx.input.isTouched()) {
            touching = true;
            // Only the latest held position is kept; unproject turns the y-down pixel coordinates
            // into the camera's world space, which the layout uses.
            renderer.cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
        }
        else if (touching) {
            touching = false;

            if (touchPoint.x < backBtn.getX() + backBtn.getWidth() && touchPoint.y < backBtn.getY() + backBtn.getHeight()) {
                if (Settings.soundEnabled) {
                    game.getSoundPlayer().playSound(SoundPlayer.click);
                }
                game.setScreen(new PackScreen(game));
            }

            // Only the first tile that contains the point gets the click.
            for (int i = 0; i < levelBtns.size(); ++i) {

                if (levelBtns.get(i).contains((int) touchPoint.x, (int) touchPoint.y)) {
                    levelBtns.get(i).onClick(game);
                    break;
                }
            }
        }
    }

    @Override
    public void present(float deltaTime) {

        GLCommon gl = Gdx.gl;
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glEnable(GL10.GL_TEXTURE_2D);

        renderer.render(buttons);

        if (!removedLoader) {
            game.getBase().removeLoading();
            removedLoader = true;
        }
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
        game.setScreen(new PackScreen(game));
    }
}
