/*
 * Moving hazard that stays hidden until the rider comes within a screen width, then travels in a
 * straight line at a fixed speed toward an end point and stops there. Each update call moves it,
 * spins a rock and returns whether the rider's circle contains a hit point picked by sprite kind.
 * reset puts it back at its start, and drawCulled draws it only when it lies across the visible
 * width.
 */
package com.sytera.bmx.game;

import com.sytera.bmx.Assets;
import com.sytera.bmx.BMXGame;
import com.sytera.bmx.libgdxparts.Game;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.animator.Animator;
import com.sytera.math.AVMathFunctions;
import com.sytera.math.Circle;
import com.sytera.math.Point;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Car extends Entity {
    /**
     * Distance travelled per unit of the time value passed to update.
     */
    private final float SPEED = 100.0f;
    private final double xSpeed;
    private final double ySpeed;
    private final boolean back = false;
    private final int startX;
    private final int startY;
    private boolean started = false;
    private boolean finished = false;
    private int endX;
    private final int endY;
    private Entity s;
    private float sWidth;
    private float sHeight;
    private boolean rock = false;
    private boolean centered = false;
    private boolean backTop = false;
    private boolean clown = false;
    private boolean parrot = false;

    public Car(int x, int y, String sprite, float rotation, int finalX, int finalY) {
        this.x = x;
        this.y = y;
        startX = x;
        startY = y;
        this.rotation = -rotation;
        endX = finalX;
        endY = finalY;
        visible = false;

        // The direction is normalised and then scaled: from (0,0) to (300,400) it is (0.6,0.8),
        // giving speeds of 60 and 80. It is computed before the bird branch shifts endX, so it
        // still aims at the given final point.
        Point norm = new Point(finalX - x, finalY - y).normalize();
        xSpeed = (norm.x) * SPEED;
        ySpeed = (norm.y) * SPEED;

        // A "trolly" request is drawn and hit-tested as a crow.
        if (sprite.equals("trolly")) {
            sprite = "crow";
        }

        if (sprite.equals("bird")) {
            Animator bird = new Animator("data/animations/bird.xml", Assets.pack2Textures);
            addChild(bird);
            s = bird;
            sWidth = bird.getWidth();
            sHeight = bird.getHeight();
            // For the bird, only the stopping x moves 1000 units left; the velocity stays as
            // computed above.
            endX -= 1000;
            parrot = true;
        } else if (sprite.equals("clown")) {
            Animator clown = new Animator("data/animations/clown animation.xml", Assets.pack2Textures);
            addChild(clown);
            s = clown;
            sWidth = clown.getWidth();
            sHeight = clown.getHeight();
            this.clown = true;
        } else if (sprite.equals("crow")) {
            Animator crow = new Animator("data/animations/crow.xml", Assets.pack1Textures);
            addChild(crow);
            s = crow;
            sWidth = crow.getWidth();
            sHeight = crow.getHeight();
            centered = true;
        } else if (sprite.equals("trolly")) {
            Animator trolly = new Animator("data/animations/trolly.xml", Assets.pack1Textures);
            addChild(trolly);
            s = trolly;
            sWidth = trolly.getWidth();
            sHeight = trolly.getHeight() - 80;
            backTop = true;
        } else {
            s = new AVSprite(Assets.levelTextures.getTextureRegion(sprite));
            addChild(s);
            sWidth = s.getWidth();
            sHeight = s.getHeight();
            // Only the rock gets a centred rotation pivot, so its spin in update turns it in
            // place.
            if (sprite.equals("rock")) {
                rock = true;
                ((AVSprite) s).setRotationCenter(((AVSprite) s).getWidth() / 2, ((AVSprite) s).getHeight() / 2);
            }
        }
    }

    public boolean update(float time, Circle c2, Game game) {

        // Activates once the distance from the origin to the rider is under a screen width; that
        // call returns false without a hit test.
        if (started == false) {
            if (AVMathFunctions.distanceBetweenPoints(new Point(x, y), c2.getCenter()) < BMXGame.getScreenWidth()) {
                started = true;
                visible = true;
                return false;
            }
        } else if (!finished) {

            x += xSpeed * time;
            y += ySpeed * time;

            // Stops only when both x and y have reached or passed the end point in the direction
            // of travel, then snaps exactly onto it; if x gets there first, motion goes on until y
            // does too.
            if ((startX >= endX && x <= endX) || (startX <= endX && x >= endX)) {
                if ((startY >= endY && y <= endY) || (startY <= endY && y >= endY)) {
                    finished = true;
                    x = endX;
                    y = endY;
                }
            }

        }
        // The spin is outside the movement branches, so a rock turns 90 degrees per unit time
        // whether it is waiting, moving or finished.
        if (rock) {
            ((AVSprite) s).setRotation(((AVSprite) s).getRotation() + 90 * time);
        }

        // The hit point depends on the kind: the origin for a crow, half a width left and 50 up
        // for a bird, half a width right and 50 up for a clown, and the sprite centre otherwise.
        Point riderCentre = c2.getCenter();
        Point hitCentre = null;
        if (centered) {
            hitCentre = new Point(x, y);
        } else if (parrot) {
            hitCentre = new Point(x - sWidth / 2, y + 50);
        } else if (clown) {
            hitCentre = new Point(x + sWidth / 2, y + 50);
        } else if (backTop) {
            hitCentre = new Point(x - sWidth / 2, y);
        } else {
            hitCentre = new Point(x + sWidth / 2, y + sHeight / 2);
        }
        // Only the rider's radius counts: with radius 40, a hit point 30 units from the rider's
        // centre is a hit.
        return AVMathFunctions.distanceBetweenPoints(riderCentre, hitCentre) < c2.getRadius();
    }

    public void reset() {
        started = false;
        finished = false;
        x = startX;
        y = startY;
    }

    public double getRightX() {
        return x + sWidth;
    }

    /**
     * tx shifts into screen space, where the screen spans minus to plus half its width. Returns
     * true when the car lies wholly left of the screen or has been drawn, and false when it starts
     * beyond the right edge; ty is not used.
     */
    public boolean drawCulled(SpriteBatch g, double tx, double ty) {
        if (x + sWidth + tx < -BMXGame.getScreenWidth() / 2) {
            return true;
        }
        if (x + tx > BMXGame.getScreenWidth() / 2) {
            return false;
        }
        super.draw(g);
        return true;
    }
}
