/*
 * A spark sprite drawn at half scale; spawn places it at a point and sets its speeds, and update
 * moves it only while alive is true.
 */
package com.sytera.bmx.game;

import com.sytera.bmx.Assets;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Particle extends Entity{

    private final boolean alive = false;

    private final AVSprite spark;

    private float xSpeed, ySpeed;


    public Particle() {
        spark = new AVSprite(Assets.levelTextures.getTextureRegion("spark"));
        spark.setScale(0.5f, 0.5f);
        addChild(spark);
    }

    public void update(float deltaTime) {
        if (alive) {
            // Speeds are subtracted, so spawn's -50 and 50 would raise x by 50 and lower y by 50
            // per second.
            x -= xSpeed * deltaTime;
            y -= ySpeed * deltaTime;
        }
    }

    public void spawn(float xPos, float yPos) {
        x = xPos;
        y = yPos;
        xSpeed = -50;
        ySpeed = 50;
    }

    @Override
    public void draw(SpriteBatch batch) {
        super.draw(batch);
    }
}
