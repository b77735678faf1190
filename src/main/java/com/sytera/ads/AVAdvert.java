/*
 * Wraps an ad slot's loaded texture in a sprite child so the slot can be drawn, tinted, hit-tested
 * and clicked to open its link through the game. The constructor throws unless DynamicAdLoader
 * already holds a texture for the slot id.
 */
package com.sytera.ads;

import com.sytera.bmx.BMXGame;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.badlogic.gdx.graphics.Texture;

public class AVAdvert extends Entity{

    private final Slot slot;
    private final AVSprite ad;


    public AVAdvert(Slot slot) throws Exception
    {
        if(slot==null)
            throw new Exception("slot is null");

        Texture t = DynamicAdLoader.getTexture(slot.slotid);

        if(t==null)
            throw new Exception("texture is null");

        this.slot = slot;

        ad = new AVSprite(t);

        this.addChild(ad);
    }

    public void onClick(BMXGame game){
        game.getBase().openLink(slot.adurl, slot.slotid);
    }


    public void setTint(float r, float g, float b, float a){
        ad.setTint(r, g, b, a);
    }

    public Slot getSlot(){
        return slot;
    }

    /**
     * Walks every child and returns true as soon as any of them contains the point.
     */
    public boolean contains(float tX, float tY){

        for(int i=0;i<children.size();i++){
                if(children.get(i).contains(tX,tY))
                    return true;
        }
        return false;
    }
}
