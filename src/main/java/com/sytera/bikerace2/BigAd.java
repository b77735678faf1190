/*
 * A centred Android view that shows the active "BIGAD" slot's bitmap inside a bordered frame, with
 * a close button, sized from a 758x400 layout scaled by heightRatio. Building it sets
 * BmxGameActivity.showingPromo. Closing it or tapping the ad removes it from bigAdHolder and
 * clears that flag, and tapping the ad also opens the slot's store page. The caller must add this
 * view to bigAdHolder for those removals to work.
 */
package com.sytera.bikerace2;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.sytera.webaccess.DynamicAdData;

import java.util.ArrayList;

public class BigAd extends LinearLayout {



    public BigAd(final Context context, final LinearLayout bigAdHolder, final float heightRatio, ArrayList<DynamicAdData> ads){
        super(context);

        BmxGameActivity.showingPromo = true;
        setGravity(Gravity.CENTER);

        LinearLayout border = new LinearLayout(context);
        border.setBackgroundResource(R.drawable.blackwindow);

        // The border is 8 units larger than the ad area in each direction, 4 per side; heightRatio
        // 1.5 gives 1137x600 around 1125x588.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(758f*heightRatio), (int)(400f*heightRatio));
        border.setLayoutParams(params);
        border.setGravity(Gravity.CENTER);
        addView(border);

        final LinearLayout adLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams((int)(750f*heightRatio), (int)(392f*heightRatio));
        adLayout.setLayoutParams(params1);


        for(int i=0;i<ads.size();i++){
            final DynamicAdData ad = ads.get(i);

            // Every active BIGAD entry is handled; when several have bitmaps, the last one sets
            // the image and the click target.
            if(ad.slotid.equals("BIGAD")&&ad.getActive()){

                // Loads the image on this thread if it is missing. If it is still null, the area
                // stays blank and a tap on this view does nothing.
                if(ad.bm==null){
                    ad.forceLoadImage();
                }

                if(ad.bm!=null){
                    adLayout.setBackgroundDrawable(new BitmapDrawable(ad.bm));
                    this.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {

                            bigAdHolder.removeView(BigAd.this);
                            BmxGameActivity.showingPromo = false;
                            // adurl is used as the package id in the store link.
                            MoreGames.openStore(context, ad.adurl);
                        }
                    });
                }
            }
        }
        border.addView(adLayout);

        LinearLayout close = new LinearLayout(context);
        close.setBackgroundResource(R.drawable.closebutton);


        // A 68-unit square inset 20 units from the top and right edges.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((int)(68f*heightRatio), (int)(68f*heightRatio));
        params2.rightMargin = (int)(20f*heightRatio);
        params2.topMargin = (int)(20f*heightRatio);
        close.setLayoutParams(params2);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only removes the view and clears the flag; no store page opens.
                bigAdHolder.removeView(BigAd.this);
                BmxGameActivity.showingPromo = false;
            }
        });

        // Keeps the close button on the right edge.
        adLayout.setGravity(Gravity.RIGHT);
        adLayout.addView(close);
    }


}
