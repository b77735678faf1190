/*
 * Places an animated bin hazard, records its horizontal extent from the animation's size and
 * reports a hit when a circle comes close to a fixed point beside its origin.
 */
package com.sytera.bmx.game;

import com.sytera.bmx.Assets;
import com.sytera.gdxutils.animator.Animator;
import com.sytera.math.AVMathFunctions;
import com.sytera.math.Circle;
import com.sytera.math.Point;

public class Bin extends DangerZone {

    private Animator anim;

    public Bin(double x, double y, float rotation, float actualWidth, float actualHeight, float width, float height) {
        // The rotation sign is flipped before it reaches DangerZone, so callers use the opposite
        // convention.
        super(x, y, -rotation, actualWidth, actualHeight, width, height);
        anim = new Animator("data/animations/bin.xml", Assets.pack1Textures);
        anim.enableSimpleCulling(true);
        addChild(anim);
        // The corners ignore rotation, so leftX ends up as x and rightX as x plus the animation
        // width when that width is non-negative.
        Point bl = new Point(x, y);
        Point tl = new Point(x, anim.getHeight() + y);

        Point tr = new Point(anim.getWidth() + x, anim.getHeight() + y);
        Point br = new Point(anim.getWidth() + x, y);

        // find right X
        rightX = bl.x;
        if (tl.x > rightX) {
            rightX = tl.x;
        }
        if (tr.x > rightX) {
            rightX = tr.x;
        }
        if (br.x > rightX) {
            rightX = br.x;
        }

        // find left X
        leftX = bl.x;
        if (tl.x < leftX) {
            leftX = tl.x;
        }
        if (tr.x < leftX) {
            leftX = tr.x;
        }
        if (br.x < leftX) {
            leftX = br.x;
        }
    }

    @Override
    public boolean collidesWith(Circle c2) {
        // The bin acts as a radius-30 circle centred 40 units right of its origin; with a rider
        // radius of 10, a hit needs the centres under 40 apart.
        if (AVMathFunctions.distanceBetweenPoints(new Point(x + 40, y), c2.getCenter()) < ((c2.getRadius()) + 30)) {
            return true;
        }
        return false;
    }

}
