/*
 * Holds one parsed banner, its downloaded image, the store link it opens and its display interval,
 * read back through plain getters.
 */
package ads;

import android.graphics.Bitmap;

public class BannerAdData {

	Bitmap bitmap;
	String storeUrl;
	long intervalMilliseconds;

	public BannerAdData(Bitmap bitmap ,String storeUrl, long intervalMilliseconds){
		this.bitmap = bitmap;
		this.storeUrl = storeUrl;
		this.intervalMilliseconds = intervalMilliseconds;

	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getStoreUrl() {
		return storeUrl;
	}

	public long getIntervalMilliseconds() {
		return intervalMilliseconds;
	}


}
