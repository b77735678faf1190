/*
 * Builds a promotional popup for one DynamicAdData inside a RelativeLayout parent. It adds a
 * gradient layer straight to the parent, and this vertical panel holds the ad image above a
 * download button and a close button. Sizes are base pixel values times heightRatio.
 * BmxGameActivity.showingPromo is set true on construction and set back to false when either
 * button removes the panel and the gradient from parent.
 */
package com.sytera.webaccess;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sytera.bikerace2.BmxGameActivity;
import com.sytera.bikerace2.R;

public class PromoView extends LinearLayout {

	private LinearLayout gradient;

	public PromoView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public PromoView(Context context) {
		super(context);

	}

	public PromoView(final int wt, final int ht, float x, float y,
			Context context, final DynamicAdData adData, final float heightRatio,
			final Context activity, final RelativeLayout parent) {
		super(context);
		
		final PromoView view = this;

		BmxGameActivity.showingPromo = true;

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				(int) (353 * heightRatio), (int) (308 * heightRatio));
		// x and y are fractions of the space left beside the 353 by 308 panel. With wt 1280,
		// heightRatio 1 and x 0.5, leftMargin is (1280 - 353) * 0.5 = 463.
		params2.leftMargin = (int) ((wt - 353 * heightRatio) * x);
		params2.topMargin = (int) ((ht - 308 * heightRatio) * y);
		setLayoutParams(params2);

		setOrientation(LinearLayout.VERTICAL);

		setBackgroundResource(R.drawable.promowindow);

		gradient = new LinearLayout(context);
		gradient.setBackgroundResource(R.drawable.gradient);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		gradient.setLayoutParams(params);

		// The gradient sits in parent as a sibling, not inside this panel, so each click handler
		// removes it separately.
		parent.addView(gradient);

		final LinearLayout top = new LinearLayout(context);
		LayoutParams params1 = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		params1.topMargin = (int) (30 * heightRatio);
		top.setLayoutParams(params1);
		top.setGravity(Gravity.CENTER_HORIZONTAL);
		// Both handlers detach adData.img from top first, because an Android view can have only
		// one parent.
		top.addView(adData.img);

		addView(top);

		LinearLayout base = new LinearLayout(context);
		base.setGravity(Gravity.CENTER);

		LinearLayout download = new LinearLayout(context);
		download.setBackgroundResource(R.drawable.download);
		LinearLayout close = new LinearLayout(context);
		close.setBackgroundResource(R.drawable.close);

		LayoutParams params3 = new LayoutParams((int) (216 * heightRatio),
				(int) (51 * heightRatio));
		download.setLayoutParams(params3);
		LayoutParams params4 = new LayoutParams((int) (84 * heightRatio),
				(int) (35 * heightRatio));
		close.setLayoutParams(params4);

		LayoutParams params5 = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		params5.topMargin = (int) (25 * heightRatio);
		base.setLayoutParams(params5);

		base.addView(download);
		base.addView(close);

		download.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				top.removeView(adData.img);

				Intent myIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id="
								+ adData.adurl));
				myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(myIntent);
				parent.removeView(view);
				parent.removeView(gradient);

				BmxGameActivity.showingPromo = false;

			}
		});

		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				top.removeView(adData.img);

				parent.removeView(view);
				parent.removeView(gradient);

				BmxGameActivity.showingPromo = false;
			}
		});

		addView(base);

	}

}
