package com.sytera.webaccess;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * One advert slot as stored by AdDatabase, with its image once loaded and the view that shows it.
 */
public class DynamicAdData {
	public long updatetime;
	public String slotid;
	public String adurl;
	public String imgurl;
	public boolean hd;
	public float x;
	public float y;
	/**
	 * Read and written only through getActive and setActive.
	 */
	private boolean active;
	public Bitmap bm;
	public ImageView img;

	public DynamicAdData(Activity activity) {
	}

	public boolean getActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Loads imgurl into bm on the calling thread; bm is null when the image can't be fetched or
	 * decoded.
	 */
	public void forceLoadImage() {
		// Blocks for the whole download; any failure, a bad imgurl included, is caught here and
		// never reaches the caller.
		try (InputStream in = new URL(imgurl).openStream()) {
			// decodeStream returns null for data it cannot read as an image.
			bm = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
		}
	}
}
