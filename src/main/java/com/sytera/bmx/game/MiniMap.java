/*
 * A progress bar entity with a background bar, a fill stretched by the rider's progress from the
 * start x to the furthest checkpoint, and a marker at each "checkpoint" type. Markers are placed
 * once; update rescales the fill every call.
 */
package com.sytera.bmx.game;

import com.sytera.bmx.Assets;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;

import java.util.ArrayList;

public class MiniMap extends Entity{

    private final AVSprite back, fill;
    private final Level l;

    public MiniMap(Level l){

        this.l = l;

        back = new AVSprite(Assets.controls.getTextureRegion("mapbar"));
        addChild(back);

        double distance = l.getLevelDist();

        ArrayList<Collectable> checks = l.getCheckPoints();

        double startX = l.getStartX();

        fill = new AVSprite(Assets.controls.getTextureRegion("mapFill"));
        fill.setPosition(8,2);
        addChild(fill);

        for (int i = 0; i < checks.size(); i++){
            if (checks.get(i).getType().equals("checkpoint")){
                AVSprite ch = new AVSprite(Assets.controls.getTextureRegion("mapcheck"));
                addChild(ch);
                // The track is the bar width less 16. Example: a 216-wide bar with a checkpoint
                // halfway places the marker at x 100.
                ch.setPosition((float) (((checks.get(i).x - startX)/distance)*(back.getWidth()-16)), 0);

            }
        }

    }

    public void update(){

        double startX = l.getStartX();
        double distance = l.getLevelDist();
        double riderX = l.getRider().getXPos();

        // Progress is capped at 1 but not floored, and the fill scale is track width times
        // progress. Example: 200 × 0.25 = 50.
        float val = (float) ((riderX - startX)/distance);

        if (val > 1)
            val = 1;

        fill.setScaleX( (back.getWidth() - 16)*val);
    }

    @Override
    public float getWidth(){
        return back.getWidth();
    }
}
