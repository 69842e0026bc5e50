/*
 * Loads the ad configuration for a package from a SOAP service and turns it into static state that
 * the rest of the ad code reads. init chooses the service URL, sets up the shared image loader and
 * clears earlier games and banners. It then calls fetchAdConfig, which posts the request, caches
 * the reply in a file and falls back to that file when the request fails. Each element of the JSON
 * array is routed by DisplayType to parseGameInfo, parseBannerAd or applyBannerAdsType, which fill
 * the game list, banner list and per-slot settings. Only after that does init hand ShowAdsTask to
 * the UI thread.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.AISActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class AdManager {

	public static GameAdapter adapter = null;

	static Context context;
	/**
	 * Null until the first game entry parses; holds at most one game per package name.
	 */
	static ArrayList<GameData> games;
	/**
	 * Null until a banner whose image loaded parses; unique by store URL.
	 */
	public static ArrayList<BannerAdData> bannerAds;
	private static ArrayList<String> packageIds;

	static String storeId;
	static boolean exitPopupFullSize;

	/**
	 * AdsType of the entries with DisplayType 1, 2 and 3; init does not reset these, so a slot
	 * missing from a new reply keeps its earlier value.
	 */
	public static int adsTypeOne;
	public static int adsTypeTwo;
	public static int adsTypeThree;
	public static int adsTypeDefault;

	private static boolean htmlViewOne;
	private static boolean htmlViewTwo;
	private static boolean htmlViewThree;

	/**
	 * Changed only by a reply element that carries the ShowFullAdAtLevelScreen key.
	 */
	public static boolean showFullAdAtLevelScreen = true;

	private static ImageLoader imageLoader;
	private static DisplayImageOptions displayImageOptions;
	/**
	 * Replaced by an empty list on each reply that parses as a JSON array, then by the split
	 * keywords of a DisplayType -3 entry.
	 */
	public static List<String> adKeywords;


	static String serviceUrl;
	static String soapNamespace = "http://tempuri.org/";
	static String soapMethodName = "GetAllPackageDetailByPackageIDAndInsertToken";

	/**
	 * The context must be an Activity, since it is cast for runOnUiThread at the end; the whole
	 * fetch, including network and image downloads, runs on the calling thread before that.
	 */
	public static void init(Context context, String packageId, String storeId){
		if(AISActivity.isAisStoreInstalled(context)){
			serviceUrl = context.getString(R.string.ais_service_url);
		}
		else{
			serviceUrl = context.getString(R.string.default_service_url);
		}

		AdManager.context = context;

		// The loader and options are used by parseBannerAd, so they must be set before
		// fetchAdConfig runs.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(AdManager.context));

		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.considerExifParams(true);
		// RGB_565 stores 2 bytes per pixel with no alpha, half of ARGB_8888.
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		displayImageOptions =builder.build();

		// Cleared so an adapter, games or banners from an earlier configuration are not kept.
		// createAdapter builds the new adapter.
		adapter = null;
		games = null;
		bannerAds = null;
		AdManager.storeId = storeId;
		// Blocks until the reply or cached copy is parsed, so ShowAdsTask runs after the lists are
		// filled.
		fetchAdConfig(packageId);

		((Activity) AdManager.context).runOnUiThread(new ShowAdsTask());
	}

	private static void parseGameInfo(JSONObject jsonObject){

		try {
			// getString throws on any missing key, so an entry lacking any of these eleven fields
			// is dropped by the catch below.
			String gameName = jsonObject.getString("GameName");
			String packageName = jsonObject.getString("PackageName");
			String buttonColor = jsonObject.getString("ButtonColor");
			String buttonTextColor = jsonObject
					.getString("ButtonTextColor");
			String buttonText = jsonObject.getString("ButtonText");
			String headerColor = jsonObject.getString("HeaderColor");
			String headerTextColor = jsonObject
					.getString("HeaderTextColor");
			String backgroundColor = jsonObject
					.getString("BackgroundColor");
			String backgroundTextColor = jsonObject
					.getString("BackgroundTextColor");
			String backgroundMessage = jsonObject
					.getString("BackgroundMessage");
			String storeUrl = jsonObject.getString("StoreURL");
			GameData gameData = new GameData(gameName, packageName,buttonColor, buttonTextColor, buttonText,headerColor, headerTextColor, backgroundColor,backgroundTextColor, backgroundMessage, storeUrl);
			if (games == null) {
				games = new ArrayList<GameData>();
			}

			// skip games whose package is already listed
			boolean addToList = true;
			// First entry wins: the same package name seen in another display slot is not added
			// again.
			for (int i = 0; i < games.size(); i++) {
				if (packageName.equals(games.get(i).getPackageName())) {
					addToList = false;
					break;
				}
			}
			if (addToList) {
				games.add(gameData);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	private static void parseBannerAd(JSONObject jsonObject){

		try {

			// Downloads synchronously through the shared loader with its memory and disk cache; a
			// failed load gives null and the banner is skipped below.
			Bitmap adImageBitmap = imageLoader.loadImageSync(jsonObject.getString("BannerAdUrl"), displayImageOptions);
			String adBannerStoreLink = jsonObject.getString("StoreURL");

			Log.e("bannerdata :", " adImageBitmap :" + adImageBitmap);
			Log.e("bannerdata :", " adBannerStoreLink :" + adBannerStoreLink );

			// A missing key throws here, and the image already loaded is discarded.
			long time = jsonObject.getInt("IntervalMiliseconds");

			if(adImageBitmap == null){
				return;
			}
			BannerAdData data = new BannerAdData(adImageBitmap, adBannerStoreLink, time);

			if (bannerAds == null) {
				bannerAds = new ArrayList<BannerAdData>();
			}

			boolean addToList = true;

			// A second banner with the same store link is dropped even if its image differs.
			for (int i = 0; i < bannerAds.size(); i++) {

					if (adBannerStoreLink.equals(bannerAds.get(i).getStoreUrl())) {
						addToList = false;
						break;
					}
			}
			if (addToList) {
				Log.e("bannerdata", "added data in bannerAdDataList");
				bannerAds.add(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	static void createAdapter(){
		// games is null if no entry with DisplayType 1 to 3 and AdsType 1 parsed, and that null is
		// passed on.
		adapter = new GameAdapter(context, games);
	}



	public static void writeFile(File fileName, String data) {
		try (FileOutputStream outputStream = new FileOutputStream(fileName)) {
			// getBytes uses the platform default charset while readFile decodes as UTF-8; an
			// IOException is ignored.
			outputStream.write(data.getBytes());
		} catch (IOException e) {}
	}


	public static String readFile(File fileName) {
		// Lines are joined without separators, e.g. "[{" and "}]" give "[{}]"; a missing or
		// unreadable file gives "" rather than null.
		String result = "";
		String temp = "";

		FileInputStream inputStream;
		BufferedReader bufferedReader = null;
		try {
			inputStream = new FileInputStream(fileName);
			bufferedReader = new BufferedReader(new InputStreamReader(
					inputStream, "UTF-8"));
			temp = bufferedReader.readLine();

			while (temp != null) {
				result += temp;
				temp = bufferedReader.readLine();
			}

		} catch (IOException e) {
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}

	private static void fetchAdConfig(String packageId) {
		/** create property list */
		ArrayList<String> propertyNames = new ArrayList<String>();
		ArrayList<String> values = new ArrayList<String>();
		// postSoapRequest pairs names and values by index, so each add to one list needs a
		// matching add to the other.
		propertyNames.add("PackageID");
		values.add(packageId);
		propertyNames.add("DeviceType");
		values.add("0");
		propertyNames.add("DeviceToken");
		values.add("token");
		propertyNames.add("StoreID");
		values.add(storeId);

		Log.e("GetGameImaxListTask", "GetGameImaxListTask");
		String response = postSoapRequest(propertyNames, values);
		File file = new File(context.getFilesDir(), "response.txt");

		// fall back to the last cached response when the request fails
		if (response == null) {
			Log.e("WebService Error", "Response null");
			response = readFile(file);
		} else {
			Log.e("webservice", " ");
			writeFile(file, response);
		}

		// Always true here, since readFile returns "" instead of null; an empty cache makes new
		// JSONArray throw, which the catch below prints, leaving earlier state in place.
		if (response != null) {
			try {
				JSONArray imaxResponseArray = new JSONArray(response);
				adKeywords = new ArrayList<String>();
				if (imaxResponseArray.length() > 0) {

					packageIds = new ArrayList<String>();

					// A missing or non-numeric DisplayType throws out to the outer catch, ending
					// the loop for all remaining entries.
					for (int i = 0; i < imaxResponseArray.length(); i++) {
						JSONObject jsonObject = imaxResponseArray.getJSONObject(i);

						Log.d("Response:", jsonObject.toString(4));

						if (jsonObject.getInt("DisplayType") == -3) {

							applyBannerAdsType(jsonObject);

							String adKeywordSupported = jsonObject
									.getString("AdKeywordSupported");

							// Splits on commas with any surrounding whitespace, e.g. "puzzle ,
							// race,kids" gives [puzzle, race, kids]; the result is a fixed-size
							// list.
							if (!TextUtils.isEmpty(adKeywordSupported)) {
								adKeywords = Arrays.asList(adKeywordSupported
										.split("\\s*,\\s*"));
							}
						} else if (jsonObject.getInt("DisplayType") == 1) {

							// Caught per entry, so a malformed slot entry does not stop the loop.
							try {

								adsTypeOne = jsonObject.getInt("AdsType");
								htmlViewOne = jsonObject.getBoolean("IsHTMLView");

								if(adsTypeOne == 1){

									parseGameInfo(jsonObject);

								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}

						}else if (jsonObject.getInt("DisplayType") == 2) {

							try {
								adsTypeTwo = jsonObject.getInt("AdsType");
								htmlViewTwo = jsonObject.getBoolean("IsHTMLView");

								if(adsTypeTwo == 1){
									parseGameInfo(jsonObject);
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}


						}else if (jsonObject.getInt("DisplayType") == 3) {


							try {
								adsTypeThree = jsonObject.getInt("AdsType");
								htmlViewThree = jsonObject.getBoolean("IsHTMLView");

								if(adsTypeThree == 1){
									parseGameInfo(jsonObject);
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						else if (jsonObject.getInt("DisplayType") == 5) {

							parseBannerAd(jsonObject);

						}
						// Read from each element that has the key, so the last one carrying it
						// decides; a missing key leaves the current value.
						try {
							exitPopupFullSize = jsonObject
									.getBoolean("IsExitPopupFullSize");
						} catch (Exception ex) {
						}
						try {
							showFullAdAtLevelScreen = jsonObject.getBoolean("ShowFullAdAtLevelScreen");
						} catch (Exception ex) {
						}

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private static void applyBannerAdsType(JSONObject jsonObject) {

		try {
			int type = jsonObject.getInt("BannerAdsType");

			// Values outside 0 to 3 are ignored and the current banner type stays.
			if (type >= 0 && type <= 3)
				AISActivity.BANNER_AD_TYPE = type;

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Builds a SOAP 1.1 envelope with one child element per name and value, e.g. PackageID and x
	 * give <PackageID>x</PackageID>, posts it and returns the body lines concatenated, which
	 * fetchAdConfig parses as a JSON array. Any exception, including the IOException
	 * getInputStream throws for an HTTP error status, yields null so the caller falls back to its
	 * cache.
	 */
	private static String postSoapRequest(ArrayList<String> names,ArrayList<String> values) {

		HttpURLConnection con = null;
		try {
			URL url = new URL(serviceUrl);
			con = (HttpURLConnection) url.openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-type", "text/xml; charset=utf-8");
			con.setRequestProperty("SOAPAction", soapNamespace + soapMethodName);

			String req = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><"
					+ soapMethodName + " xmlns=\"" + soapNamespace + "\">";
			for (int i = 0; i < names.size(); i++) {
				req += "<" + names.get(i) + ">" + values.get(i) + "</" + names.get(i) + ">";
			}
			req += "</" + soapMethodName + "></soap:Body></soap:Envelope>";

			OutputStream reqStream = con.getOutputStream();

			reqStream.write(req.getBytes());
			reqStream.close();

			InputStream response = con.getInputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(response));
			StringBuilder sb = new StringBuilder();
			String tmp;
			while ((tmp = in.readLine()) != null) {
				sb.append(tmp);
			}
			in.close();
			return sb.toString();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on both success and failure, after the body has been read.
			if (con != null) {
				con.disconnect();
			}
		}
		return null;
	}

}
