/*
 * Builds a full-screen ad from a slot's loaded texture, centred on this entity's origin, with a
 * caller-supplied close button pinned inside its corner. Construction throws unless
 * DynamicAdLoader already holds the slot's texture. A click opens the slot's link through the
 * game.
 */
package com.sytera.ads;

import com.sytera.bmx.BMXGame;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.badlogic.gdx.graphics.Texture;

public class AVFullScreenAdvert extends Entity{

    private final Slot slot;
    private final AVSprite ad;
    public final Entity closeButton;


    public AVFullScreenAdvert(Slot slot, Entity closeButton) throws Exception
    {
        if(slot==null)
            throw new Exception("slot is null");

        Texture t = DynamicAdLoader.getTexture(slot.slotid);

        if(t==null)
            throw new Exception("texture is null");

        this.slot = slot;

        ad = new AVSprite(t);

        // Offsets by half the size so the image's centre sits at local 0,0; for example, a 400x300
        // image goes to (-200,-150).
        ad.setPosition(-ad.getWidth()/2f,-ad.getHeight()/2f);

        this.addChild(ad);
        this.closeButton = closeButton;
        this.addChild(closeButton);
        // Lines up the button's far corner with the ad's corner of greatest x and y; with the
        // 400x300 example and a 40x40 button, that gives (160,110).
        closeButton.setPosition(ad.getX()+ad.getWidth()-closeButton.getWidth(), ad.getY()+ad.getHeight()-closeButton.getHeight());
    }


    /**
     * Hit-tests only the ad sprite, never the close button child.
     */
    public boolean contains(float tX, float tY){
        return ad.contains(tX, tY);
    }

    public void onClick(BMXGame game){
        game.getBase().openLink(slot.adurl, slot.slotid);
    }


    public void setTint(float r, float g, float b, float a){
        ad.setTint(r,g,b,a);
    }

    public Slot getSlot(){
        return slot;
    }

}
