/*
 * Builds the ad views from AdManager's static state on the UI thread. The game list fills the
 * whole content area and is added first, so the banner, added second, lies over its bottom edge.
 * Banners rotate without any other timer: each showBanner call posts the next one on the banner
 * view itself.
 */
package ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Posted by AdManager.init on the UI thread once the configuration is loaded. It shows the games
 * in a list over the activity, and the banners at its bottom, one at a time, each for its interval.
 */
public class ShowAdsTask implements Runnable {

	// The banners of the configuration that queued this task; a later init starts a new list.
	private final ArrayList<BannerAdData> bannerAds = AdManager.bannerAds;

	/**
	 * AdManager.context must be an Activity, or the cast throws ClassCastException; the run must
	 * happen on the UI thread because it adds views.
	 */
	@Override
	public void run() {
		AdManager.createAdapter();
		Activity activity = (Activity) AdManager.context;

		// Reads the adapter only after createAdapter, so it reflects the games current at run
		// time; with no games no list is added.
		if (AdManager.adapter.getCount() > 0) {
			ListView list = new ListView(activity);
			list.setAdapter(AdManager.adapter);
			activity.addContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// A null or empty banner list adds no ImageView and starts no rotation.
		if (bannerAds != null && !bannerAds.isEmpty()) {
			ImageView banner = new ImageView(activity);
			activity.addContentView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			showBanner(banner, 0);
		}
	}

	private void showBanner(final ImageView view, final int index) {
		final BannerAdData data = bannerAds.get(index);
		view.setImageBitmap(data.getBitmap());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getStoreUrl())));
			}
		});
		// The delay is the interval of the banner just shown, so each banner stays for its own
		// time: with intervals 1000 and 3000, the first shows for 1000 ms, the second for 3000 ms,
		// then the first again.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The index wraps by the list size, so with two banners it goes 0, 1, 0; the chain
				// never ends while the view's posts still run.
				showBanner(view, (index + 1) % bannerAds.size());
			}
		}, data.getIntervalMilliseconds());
	}
}
