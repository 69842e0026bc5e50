/*
 * Tests ShowAdsTask and GameAdapter without a network: AdManager's static context, games and
 * banners are set by hand before each test. Views are checked through Robolectric, and the main
 * looper's clock is advanced to run the banner rotation.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowAdsTaskTest {

	Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// ShowAdsTask casts this context to Activity and adds its views to it.
		AdManager.context = activity;
		// One game, so the adapter has one row and the list is child 0 of the content view.
		AdManager.games = new ArrayList<GameData>(Arrays.asList(new GameData("Racer", "com.example.racer", "#FF8F00",
				"#000000", "Install", "#B71C1C", "#FFFFFF", "#FFEBEE", "#212121", "Race.", "market://racer")));
		// Null keeps ShowAdsTask from adding a banner unless a test sets banners itself.
		AdManager.bannerAds = null;
	}

	@Test
	public void rowShowsTheGameInItsColoursAndItsButtonOpensTheStore() {
		AdManager.createAdapter();
		// A null convertView makes getView inflate a new row.
		View row = AdManager.adapter.getView(0, null, new ListView(activity));
		TextView name = row.findViewById(R.id.game_name);
		TextView message = row.findViewById(R.id.game_message);
		Button button = row.findViewById(R.id.game_button);

		assertEquals(Arrays.asList("Racer", "Race.", "Install"),
				Arrays.asList(name.getText().toString(), message.getText().toString(), button.getText().toString()));
		// Six-digit colours such as "#B71C1C" parse to opaque ints, 0xFFB71C1C, which is why each
		// expected value starts with FF.
		assertEquals(Arrays.asList(0xFFB71C1C, 0xFFFFFFFF, 0xFFFFEBEE, 0xFF212121, 0xFFFF8F00, 0xFF000000),
				Arrays.asList(((ColorDrawable) name.getBackground()).getColor(), name.getCurrentTextColor(),
						((ColorDrawable) message.getBackground()).getColor(), message.getCurrentTextColor(),
						((ColorDrawable) button.getBackground()).getColor(), button.getCurrentTextColor()));
		// The click starts an ACTION_VIEW intent, which Robolectric records instead of opening
		// anything.
		button.performClick();
		assertEquals("market://racer", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void showsEachBannerForItsIntervalInTurn() {
		BannerAdData first = new BannerAdData(Bitmap.createBitmap(10, 10, Bitmap.Config.RGB_565), "market://first", 1000);
		BannerAdData second = new BannerAdData(Bitmap.createBitmap(20, 20, Bitmap.Config.RGB_565), "market://second", 3000);
		AdManager.bannerAds = new ArrayList<BannerAdData>(Arrays.asList(first, second));
		// Runs directly on the test thread, which under Robolectric is the main looper's thread,
		// so the views are added at once.
		new ShowAdsTask().run();

		// the list is the first view added over the activity, the banner the second
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		ImageView banner = (ImageView) content.getChildAt(1);
		assertSame(first.getBitmap(), ((BitmapDrawable) banner.getDrawable()).getBitmap());
		// Advancing 1000 ms runs the post scheduled with the first banner's interval, which shows
		// the second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertSame(second.getBitmap(), ((BitmapDrawable) banner.getDrawable()).getBitmap());
		// The second banner's 3000 ms runs out and the index wraps from 1 back to 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertSame(first.getBitmap(), ((BitmapDrawable) banner.getDrawable()).getBitmap());
	}
}
