/*
 * Runs AdManager against a local AdServer on the port of default_service_url and checks what one
 * init leaves in static state: parsed games, banners, ad settings, BANNER_AD_TYPE, the chosen
 * service URL and the cached response. Each test first clears that static state, because static
 * fields outlive a test. The first test goes through AISActivity and polls until ShowAdsTask has
 * run. The others call init directly on the test thread and read the result straight after.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.cocos2dx.lib.AISActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

	/**
	 * A relative path, resolved against the working directory the tests run in.
	 */
	static final File EXAMPLE = new File("stubs/example/config.json");

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	HttpServer server;
	Activity activity;

	@Before
	public void reset() {
		AdManager.games = null;
		AdManager.bannerAds = null;
		AdManager.adapter = null;
		AISActivity.BANNER_AD_TYPE = 0;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stop() {
		// Null in tests that never call serve.
		if (server != null) {
			server.stop(0);
		}
	}

	void serve(File config) throws Exception {
		// The port comes from default_service_url so that the request init sends reaches this
		// server.
		server = AdServer.start(config, new URL(activity.getString(R.string.default_service_url)).getPort());
	}

	/** A config of the given entries in the temporary folder, beside a copy of the example banner. */
	File config(JSONObject... entries) throws Exception {
		// Puts banner.png beside the temporary config, where AdServer serves GET requests from, so
		// banner URLs that name that file load.
		Files.copy(Paths.get("stubs/example/banner.png"), folder.getRoot().toPath().resolve("banner.png"));
		File file = folder.newFile("config.json");
		AdManager.writeFile(file, new JSONArray(Arrays.asList(entries)).toString());
		return file;
	}

	static JSONObject example(int index) throws Exception {
		return new JSONArray(AdManager.readFile(EXAMPLE)).getJSONObject(index);
	}

	@Test
	public void appStartsFetchesCachesAndShowsTheAds() throws Exception {
		serve(EXAMPLE);
		AISActivity app = Robolectric.buildActivity(AISActivity.class).setup().get();
		// Polls at most 200 times with 50 ms sleeps, about 10 s, idling the main looper each time
		// so that the ShowAdsTask posted from the worker thread runs and sets the adapter.
		for (int i = 0; i < 200 && AdManager.adapter == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals(2, AdManager.games.size());
		assertEquals("Block Puzzle", AdManager.games.get(0).getGameName());
		assertEquals("Road Racer", AdManager.games.get(1).getGameName());
		assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(AdManager.adsTypeOne, AdManager.adsTypeTwo, AdManager.adsTypeThree));
		assertTrue(AdManager.exitPopupFullSize);
		assertFalse(AdManager.showFullAdAtLevelScreen);
		assertEquals(Arrays.asList("puzzle", "arcade", "kids"), AdManager.adKeywords);
		assertEquals(2, AISActivity.BANNER_AD_TYPE);
		// init caches the answer in response.txt under the files directory; both sides go through
		// readFile, so line breaks do not matter.
		assertEquals(AdManager.readFile(EXAMPLE), AdManager.readFile(new File(app.getFilesDir(), "response.txt")));

		ViewGroup content = (ViewGroup) app.findViewById(android.R.id.content);
		// The list is added before the banner, so it is child 0 and the banner child 1.
		ListView list = (ListView) content.getChildAt(0);
		assertEquals(2, list.getAdapter().getCount());
		ImageView banner = (ImageView) content.getChildAt(1);
		assertEquals(320, AdManager.bannerAds.get(0).getBitmap().getWidth());
		banner.performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		// The first banner's click opens its store link, so this checks the StoreURL of the first
		// banner in the example config.
		assertEquals("market://details?id=com.example.racer", intent.getDataString());
	}

	@Test
	public void cachedAnswerIsParsedWhenTheServerDoesNotAnswer() {
		// No server is started here, so the games can only come from the cached response.txt
		// written just before.
		AdManager.writeFile(new File(activity.getFilesDir(), "response.txt"), AdManager.readFile(EXAMPLE));
		AdManager.init(activity, "ads.app", "1");
		assertEquals(2, AdManager.games.size());
		assertEquals(2, AISActivity.BANNER_AD_TYPE);
	}

	@Test
	public void parseRules() throws Exception {
		JSONObject noStoreUrl = example(1);
		noStoreUrl.remove("StoreURL");
		// Shares the package of example(2) and differs only in name and DisplayType.
		JSONObject sameGameAgain = example(2).put("DisplayType", 3).put("GameName", "Again");
		// The first entry carries BannerAdsType 7, yet the test expects BANNER_AD_TYPE to stay 0.
		serve(config(example(0).put("BannerAdsType", 7), noStoreUrl, example(2), sameGameAgain,
				new JSONObject().put("AdsType", 1), example(1)));
		AdManager.init(activity, "ads.app", "1");

		// the game without StoreURL and the repeated package are dropped, and the entry without
		// DisplayType ends the array before the last game
		assertEquals(1, AdManager.games.size());
		assertEquals("Road Racer", AdManager.games.get(0).getGameName());
		assertEquals(0, AISActivity.BANNER_AD_TYPE);
	}

	@Test
	public void bannerRules() throws Exception {
		// The image path names no file beside the config, so AdServer answers 404; the StoreURL is
		// changed so that only the failing image can drop this entry.
		JSONObject unloadable = example(4).put("BannerAdUrl", "http://localhost:8765/missing.png").put("StoreURL", "market://x");
		// Same store link as example(4), but with interval 9, so the 5000 checked below shows
		// which copy was kept.
		JSONObject sameStoreUrl = example(4).put("IntervalMiliseconds", 9);
		serve(config(unloadable, example(4), sameStoreUrl));
		AdManager.init(activity, "ads.app", "1");

		assertEquals(1, AdManager.bannerAds.size());
		assertEquals(5000, AdManager.bannerAds.get(0).getIntervalMilliseconds());
	}

	@Test
	public void aisStoreAppPicksTheAisServiceUrl() {
		// The Robolectric package manager starts without the store package, so the first init must
		// pick default_service_url.
		assertFalse(AISActivity.isAisStoreInstalled(activity));
		AdManager.init(activity, "ads.app", "1");
		assertEquals(activity.getString(R.string.default_service_url), AdManager.serviceUrl);

		PackageInfo store = new PackageInfo();
		store.packageName = activity.getString(R.string.ais_store_package);
		// Installing a PackageInfo with only the package name is enough for getPackageInfo to find
		// it.
		shadowOf(activity.getPackageManager()).installPackage(store);
		assertTrue(AISActivity.isAisStoreInstalled(activity));
		AdManager.init(activity, "ads.app", "1");
		assertEquals(activity.getString(R.string.ais_service_url), AdManager.serviceUrl);
	}

	@Test
	public void filesJoinLinesAndMissingFileReadsEmpty() {
		File file = new File(activity.getFilesDir(), "f.txt");
		assertEquals("", AdManager.readFile(file));
		AdManager.writeFile(file, "a\nb");
		// readFile drops line breaks, so "a\nb" reads back as "ab".
		assertEquals("ab", AdManager.readFile(file));
	}
}
