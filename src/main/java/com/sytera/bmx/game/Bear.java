/*
 * Places a bear hazard drawn from one texture, records its horizontal extent from the sprite size
 * and reports a hit when a circle comes close to a fixed point beside its origin.
 */
package com.sytera.bmx.game;

import com.sytera.bmx.Assets;
import com.sytera.gdxutils.AVSprite;
import com.sytera.math.AVMathFunctions;
import com.sytera.math.Circle;
import com.sytera.math.Point;

public class Bear extends DangerZone {

    private final AVSprite anim;

    public Bear(double x, double y, float rotation, float actualWidth, float actualHeight, float width, float height) {
        // Rotation is negated before it reaches DangerZone, so callers pass it in the opposite
        // sign convention.
        super(x, y, -rotation, actualWidth, actualHeight, width, height);
        anim = new AVSprite(Assets.pack3Textures.getTextureRegion("bear"));
        anim.enableSimpleCulling(true);
        addChild(anim);
        // The corners come from the unrotated sprite size, so the min/max scans below give leftX =
        // x and rightX = x + sprite width for a non-negative width.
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
        // The bear acts as a circle of radius 30 centred 40 units right of its origin: with a
        // rider radius of 20, centres under 50 apart count as a hit.
        if (AVMathFunctions.distanceBetweenPoints(new Point(x + 40, y), c2.getCenter()) < ((c2.getRadius()) + 30)) {
            return true;
        }
        return false;
    }

}
