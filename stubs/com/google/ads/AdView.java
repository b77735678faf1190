// Stand-in for the banner/interstitial advert SDK, which can't be had here: a plain, empty view
// of the banner's size. No advert is fetched or drawn.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View implements Ad {

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (adSize.width * density));
        setMinimumHeight((int) (adSize.height * density));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
    }

    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
