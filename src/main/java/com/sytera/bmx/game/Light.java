/*
 * A danger zone drawn as an eight-frame animated light: each frame has a plain back sprite, a
 * front sprite drawn with additive blending, and a static outline over both. Frames advance by
 * wall-clock time inside draw, not by the game's delta time. Collision is a point-in-circle test
 * on the light's position.
 */
package com.sytera.bmx.game;

import com.sytera.bmx.Assets;
import com.sytera.math.AVMathFunctions;
import com.sytera.math.Circle;
import com.sytera.math.Point;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;

public class Light extends DangerZone {

    /**
     * With integer division, frames change every 1000/24 = 41 ms.
     */
    private int currentFrame = 0, frameRate = 24;
    private ArrayList<Sprite> back, front;
    private long lastFrame;

    private Sprite outline;

    public Light(double x, double y, float rotation, float actualWidth, float actualHeight, float width, float height) {
        // The rotation is negated before reaching DangerZone.
        super(x, y, -rotation, actualWidth, actualHeight, width, height);

        back = new ArrayList<Sprite>();
        front = new ArrayList<Sprite>();

        for (int i = 1; i <= 8; i++){
            Sprite b = new Sprite(Assets.pack2Textures.getTextureRegion("light"+i));
            // Sprites are centred on the origin, so the transform in draw rotates and scales them
            // about the light's position.
            b.setPosition(-b.getWidth()/2, -b.getHeight()/2);
            Sprite f = new Sprite(Assets.pack2Textures.getTextureRegion("front"+i));
            f.setPosition(-f.getWidth()/2, -f.getHeight()/2);
            back.add(b);
            front.add(f);
        }

        lastFrame = System.currentTimeMillis();

        t1.sub(new Point(0, -front.get(0).getHeight()/2));
        t2.sub(new Point(0, -front.get(0).getHeight()/2));

        outline = new Sprite(Assets.pack2Textures.getTextureRegion("light outline"));
        outline.setPosition(-outline.getWidth()/2, -outline.getHeight()/2);

        enableSimpleCulling(true);

    }

    @Override
    public boolean collidesWith(Circle c) {
        // A hit only needs the light's position to lie inside the rider's circle; width and height
        // play no part.
        return AVMathFunctions.distanceBetweenPoints(new Point(x, y), c.getCenter()) < c.getRadius();
    }

    @Override
    public void draw(SpriteBatch batch) {
        long time = System.currentTimeMillis();
        // Catches up on missed frames. Example: 100 ms elapsed advances two frames (82 ms) and
        // leaves 18 ms for the next draw. The index wraps after frame 7.
        while ((time - lastFrame) > ((1000 / frameRate))){
            lastFrame += (1000 / frameRate);
            currentFrame++;
            if (currentFrame >= front.size()){
                currentFrame = 0;
            }
        }

        // The batch's matrix is changed in place and undone in reverse order at the end; this
        // requires scaleX and scaleY to be nonzero.
        Matrix4 m2 = batch.getTransformMatrix();
        m2.translate(x, y, 0);
        m2.rotate(0,0,1,rotation);
        m2.scale(scaleX, scaleY, 1);
        batch.setTransformMatrix(m2);

        back.get(currentFrame).draw(batch);

        batch.enableBlending();
        // The front layer adds its colour; normal alpha blending is restored before the outline.
        batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE);

        front.get(currentFrame).draw(batch);

        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        outline.draw(batch);


        m2.scale(1/scaleX, 1/scaleY, 1);
        m2.rotate(0,0,1,-rotation);
        m2.translate(-x, -y, 0);
        batch.setTransformMatrix(m2);
    }
}
