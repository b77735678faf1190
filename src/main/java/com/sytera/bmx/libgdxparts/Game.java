/*
 * Adapts libGDX application callbacks to a single current Screen. create installs this object as
 * the input processor, enables back-key catching and asks the subclass for the start screen. Each
 * render frame calls update and then present on that screen with the frame delta, then ticks the
 * queued transition callbacks. Pause and resume are passed on to the screen and show or remove the
 * host activity's preloader. Screens are switched through setScreen, and screen stays null until
 * create has run.
 */
package com.sytera.bmx.libgdxparts;

import com.sytera.bmx.AndroidActivityBase;
import com.sytera.bmx.SoundPlayer;
import com.sytera.bmx.savedata.SaveData;
import com.sytera.gdxutils.transitions.CodeOnEndOfTransition;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;

import java.util.ArrayList;

public abstract class Game implements ApplicationListener, InputProcessor {

    protected Screen screen;
    protected SoundPlayer soundPlayer;
    protected AndroidActivityBase base;
    protected SaveData saveData;
    /**
     * When true, the next pause shows the preloader; clearing it skips that for one pause only,
     * because pause sets it back to true.
     */
    private boolean canShowPreLoader = true;
    /**
     * Transition callbacks ticked once per frame in insertion order; nothing in this class removes
     * them.
     */
    private final ArrayList<CodeOnEndOfTransition> delayed;

    public Game(AndroidActivityBase base, SoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
        this.base = base;
        delayed = new ArrayList<CodeOnEndOfTransition>();

    }

    /**
     * The outgoing screen is paused and disposed before the swap, so it must not be used after
     * this call.
     */
    public void setScreen(Screen newScreen) {
        screen.pause();
        screen.dispose();
        screen = newScreen;
    }

    public void setCanShowPreLoader(boolean canShowPreLoader) {
        this.canShowPreLoader = canShowPreLoader;
    }

    public SaveData getSaveData() {
        // Created on first request and reused afterwards.
        if (saveData == null) {
            saveData = new SaveData();
        }
        return saveData;
    }

    public void setSoundPlayer(SoundPlayer p) {
        soundPlayer = p;
    }

    public AndroidActivityBase getBase() {
        return base;
    }

    public SoundPlayer getSoundPlayer() {
        return soundPlayer;
    }

    public abstract Screen getStartScreen();

    @Override
    public void create() {
        Gdx.input.setInputProcessor(this);
        // Back-key events are delivered to this processor instead of being handled by the
        // platform.
        Gdx.input.setCatchBackKey(true);
        screen = getStartScreen();
    }

    @Override
    public void resume() {
        screen.resume();
        // base may be null, so the preloader is removed only when a host activity exists.
        if (base != null) {
            base.removePreloader();
        }

    }

    @Override
    public void render() {
        screen.update(Gdx.graphics.getDeltaTime());
        screen.present(Gdx.graphics.getDeltaTime());
        // Delayed callbacks run after present, with the same delta the screen received.
        doMyDelayedStuff(Gdx.graphics.getDeltaTime());
    }

    @Override
    public void resize(int width, int height) {
    }

    public void addDelayed(CodeOnEndOfTransition cd) {
        delayed.add(cd);
    }

    private void doMyDelayedStuff(float dt) {
        // size is read on each pass, so a callback added during this loop is also ticked in the
        // same frame.
        for (int i = 0; i < delayed.size(); i++) {
            delayed.get(i).update(dt);
        }

    }

    @Override
    public void pause() {

        if (canShowPreLoader) {
            base.showPreLoader();            
        } else {
            canShowPreLoader = true;
        }
        screen.pause();
    }

    @Override
    public void dispose() {
        screen.dispose();
    }

    public void endGame() {
        base.endGame();
    }
}
