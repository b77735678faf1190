/*
 * Assembles a promo panel from a slot's loaded texture and four caller-supplied entities: a fade
 * layer, a backing panel, a close control and a download control. Construction throws unless
 * DynamicAdLoader already holds the slot's texture. The backing is centred on the origin, the ad
 * image is centred and raised, and the two controls sit at fixed offsets.
 */
package com.sytera.ads;

import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.badlogic.gdx.graphics.Texture;

public class PromoAd extends Entity {


    private boolean touching;
    private final Slot slot;
    private final Entity fade, back;
    public final AVSprite ad;
    public final Entity close, download;


    public PromoAd(Slot slot, Entity fade, Entity back, Entity close, Entity download) throws Exception
    {
        if(slot==null)
            throw new Exception("slot is null");

        Texture t = DynamicAdLoader.getTexture(slot.slotid);

        if(t==null)
            throw new Exception("texture is null");

        this.slot = slot;
        this.fade = fade;
        this.back = back;
        this.close = close;
        this.download = download;


        // Children are added in a fixed order, with the ad sprite last.
        addChild(fade);
        addChild(back);
        addChild(close);
        addChild(download);

        ad = new AVSprite(t);
        addChild(ad);

        back.setPosition(-back.getWidth()/2f,-back.getHeight()/2f);
        // Centres the image, then raises it by 55; a 300x200 image goes to (-150,-45).
        ad.setPosition(-ad.getWidth()/2f,-ad.getHeight()/2f + 55f);

        close.setPosition(70f,-60f);
        download.setPosition(-150f,-70f);
    }



    public Slot getSlot(){
        return slot;
    }


}
