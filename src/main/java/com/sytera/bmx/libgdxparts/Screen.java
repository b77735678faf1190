/*
 * Defines what Game drives: update then present on every render, plus pause, resume, dispose and
 * back handling.
 */
package com.sytera.bmx.libgdxparts;

public abstract class Screen {

    protected Game game;

    public Screen(Game game) {
        this.game = game;
    }

    public abstract void update(float deltaTime);

    public abstract void present(float deltaTime);

    public abstract void pause();

    public abstract void resume();

    public abstract void dispose();

    public abstract void backPressed();
}
