/*
 * Pickup placed at a point, with art chosen by type string and a hit test against the rider's
 * circle. Collecting hides it, and reset shows it again unless setCheckPoint was called while it
 * was collected. fullReset restores it in any case.
 */
package com.sytera.bmx.game;

import com.sytera.bmx.Assets;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.animator.Animator;
import com.sytera.math.AVMathFunctions;
import com.sytera.math.Circle;
import com.sytera.math.Point;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Collectable extends Entity {
    protected String type = "";
    protected boolean collected = false;
    protected Point p;
    private int force;
    /**
     * Cleared by setCheckPoint on a collected item and never set back, so from then on reset
     * leaves that item collected.
     */
    private boolean resettable = true;

    public Collectable(double x, double y) {
        this.setPosition((float) x, (float) y);
        p = new Point(x, y);
        enableSimpleCulling(true);
        // culling bounds around the collectable
        rightX = x + 200;
        leftX = x;
        topY = y + 200;
        baseY = y - 100;
    }

    public boolean collidesWith(Circle c2) {
        // Inclusive test, so a rider whose edge just touches the point collects it.
        return (AVMathFunctions.distanceBetweenPoints(p, c2.getCenter()) <= c2.getRadius());
    }

    public void setArt(String string) {
        type = string;
        if (string.equals("star")) {
            Animator a = new Animator("data/animations/star.xml",
                    Assets.levelTextures);
            // Each animation starts on a random frame, so pickups placed together are out of step.
            a.gotoAndPlay((int) (Math.random() * a.getNumFrames()));
            a.enableSimpleCulling(true);
            addChild(a);
        } else if (string.equals("arrow")) {
            Animator a = new Animator("data/animations/arrow.xml",
                    Assets.levelTextures);
            a.gotoAndPlay((int) (Math.random() * a.getNumFrames()));
            a.enableSimpleCulling(true);
            // The arrow uses the same kind of animation, turned a quarter circle by the -90
            // rotation.
            a.rotation = -90;
            addChild(a);
        } else if (string.equals("collectable")) {
            Animator a = new Animator("data/animations/token.xml",
                    Assets.levelTextures);
            a.gotoAndPlay((int) (Math.random() * a.getNumFrames()));
            a.enableSimpleCulling(true);
            addChild(a);
        } else {
            // Any other type string names a texture in the level atlas, centred on the point.
            AVSprite s = new AVSprite(Assets.levelTextures.getTextureRegion(string));
            s.setPosition(-s.getWidth() / 2, -s.getHeight() / 2);
            s.enableSimpleCulling(true);
            addChild(s);
        }
    }

    /**
     * Ignores the offsets and always draws and returns true; hiding comes only from visible.
     */
    public boolean drawCulled(SpriteBatch g, double tx, double ty) {
        draw(g);
        return true;
    }

    public void setCheckPoint() {
        // Called on an uncollected item it does nothing, so the item can still be reset later.
        if (collected) {
            resettable = false;
        }
    }

    public String getType() {
        return type;
    }

    public void setCollected(boolean b) {
        collected = b;
        visible = !collected;

    }

    public boolean getCollected() {

        return collected;
    }

    public void reset() {
        if (resettable) {
            collected = false;
            visible = true;
        }
    }

    public void setForce(int force) {
        this.force = force;
    }

    public int getForce() {
        return force;
    }

    public void fullReset() {
        // Unlike reset, this ignores resettable, though it leaves that flag as it was.
        collected = false;
        visible = true;
    }

    public double getRightX() {
        return rightX;
    }

    public double getLeftX() {
        return leftX;
    }
}
