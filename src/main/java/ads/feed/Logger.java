package ads.feed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.Pair;
import android.view.Display;

import evdador.MediaFile;
import evdador.UrlUtils;
import ads.mediation.AdNetwork;
import ads.mediation.AdProperties;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Listener used by showAd: a ready ad is stored and then shown immediately.
 */
public class Logger implements AdListListener {

	private static final String LOG_TAG = "GANSdk";
	private static final String XML_FILE_NAME = "gansdk";
	private static final String PREF_FILE_NAME = "GAN_PREFS";
	public static final String PREF_IMPRESSION_URL = "impression";
	public static final String PREF_CLICK_URL = "click";
	public static final String PREF_VAST_EVENT_URL = "vastEvent";
	public static final String PREF_FILE_NAMES = "filenames";
	private static final String FILE_SPLIT_TOKEN = " ";

	private GanAdManager manager;

	Logger(GanAdManager manager) {
		this.manager = manager;
	}

	/**
	 * Builds Url.
	 *
	 * @param url
	 *            the url
	 * @param publisherId
	 *            the publisher id
	 * @param activity
	 *            the activity
	 * @return the normalized url
	 */
	public static String buildUrl(String url, final String publisherId, final Activity activity) {
		// A missing template or publisher id yields null rather than a partly filled URL.
		if (url == null || publisherId == null) {
			logRegistrationError("parameter missing!!");
			return null;
		} else {
			if (url.contains("{devkey}")) {
				url = url.replace("{devkey}", publisherId);
			}
			if (url.contains("{random}")) {
				url = url.replace("{random}", randomCacheBuster());
			}
			if (url.contains("{info}")) {
				url = url.replace("{info}", buildInfoString(activity));
			}
			// The checksum is added after every placeholder is filled, so the hash covers the
			// final values. Normalization comes last.
			url = appendChecksum(url);
			return UrlUtils.normalizeUrl(url);
		}
	}

	/**
	 * Md5.
	 *
	 * @param s
	 *            the s
	 * @return the string
	 */
	public static String md5(final String s) {
		// Returns 32 lowercase hex characters, two per digest byte. For example, byte 0x0a becomes
		// "0a". The platform default charset is used for the bytes, and "" is returned if MD5 is
		// unavailable.
		try {
			// Create MD5 Hash
			final MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			final byte messageDigest[] = digest.digest();

			// Create Hex String
			final StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2) {
					h = "0" + h;
				}
				hexString.append(h);
			}
			return hexString.toString();

		} catch (final NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Log error.
	 *
	 * @param ex
	 *            the ex
	 */
	public static void logError(final String ex) {
		Log.e(LOG_TAG, ex);
	}

	/**
	 * Gets the impression url.
	 *
	 * @param context
	 *            the context
	 * @return the impression url
	 */
	public static String getImpressionUrl(Context context) {
		// Null is returned when no template is stored.
		return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getString(PREF_IMPRESSION_URL,
				null);
	}

	/**
	 * Log registration error.
	 *
	 * @param ex
	 *            the ex
	 */
	public static void logRegistrationError(final String ex) {
		Log.e(LOG_TAG, ex);
	}

	/**
	 * Gets the click url.
	 *
	 * @param context
	 *            the context
	 * @return the click url
	 */
	public static String getClickUrl(Context context) {
		return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getString(PREF_CLICK_URL, null);
	}

	/**
	 * Log url error.
	 *
	 * @param ex
	 *            the ex
	 */
	public static void logUrlError(final String ex) {
		Log.e(LOG_TAG, ex);
	}

	/**
	 * Parse vast.
	 *
	 * @param vast
	 *            the vast
	 * @param appContext
	 *            the app context
	 * @return the map< string, list< string>>
	 * @throws XmlPullParserException
	 *             the xml pull parser exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public static Map<String, List<String>> parseVast(Map<String, List<String>> params,
			final String vast, final Context appContext) throws XmlPullParserException, IOException {
		// A map from an earlier parse can be passed in, so values from a chain of wrapper
		// documents accumulate in one map.
		Map<String, List<String>> paramsMap = params;
		if (paramsMap == null)
			paramsMap = new HashMap<String, List<String>>();
		boolean mediaFile = false, tracking = false, clickThrough = false, clickTracking = false, impression = false, vastAdTagUri = false;
		String eventName = null, deliveryType = null, mimeType = null;
		int bitrate = -1, width = -1, height = -1;
		final BufferedReader br = new BufferedReader(new StringReader(vast));
		final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser xpp;
		final List<MediaFile> mediaFiles = new ArrayList<MediaFile>();
		xpp = factory.newPullParser();
		xpp.setInput(br);

		int eventType = xpp.getEventType();

		// Each start tag raises a flag, and the next text event is stored under the key that flag
		// selects. Every end tag clears all flags and the MediaFile attributes, so only text
		// directly inside a recognised tag is collected.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_DOCUMENT) {
			} else if (eventType == XmlPullParser.START_TAG) {
				if ("VASTAdTagURI".equalsIgnoreCase(xpp.getName())) {
					vastAdTagUri = true;
				}
				if ("MediaFile".equalsIgnoreCase(xpp.getName())) {
					// Attributes that are missing or cannot be parsed as integers leave bitrate,
					// width and height at -1.
					for (int i = 0; i < xpp.getAttributeCount(); i++) {
						if ("delivery".equalsIgnoreCase(xpp.getAttributeName(i))) {
							deliveryType = UrlUtils.trim(xpp.getAttributeValue(i));
						}
						if ("bitrate".equalsIgnoreCase(xpp.getAttributeName(i))) {
							final String valueFromVast = UrlUtils.trim(xpp.getAttributeValue(i));
							bitrate = -1;
							try {
								bitrate = Integer.parseInt(valueFromVast);
							} catch (final NumberFormatException e) {
							}
						}
						if ("width".equalsIgnoreCase(xpp.getAttributeName(i))) {
							final String valueFromVast = UrlUtils.trim(xpp.getAttributeValue(i));
							width = -1;
							try {
								width = Integer.parseInt(valueFromVast);
							} catch (final NumberFormatException e) {
							}
						}

						if ("height".equalsIgnoreCase(xpp.getAttributeName(i))) {
							final String valueFromVast = UrlUtils.trim(xpp.getAttributeValue(i));
							height = -1;
							try {
								height = Integer.parseInt(valueFromVast);
							} catch (final NumberFormatException e) {
							}
						}

						if ("type".equalsIgnoreCase(xpp.getAttributeName(i))) {
							mimeType = UrlUtils.trim(xpp.getAttributeValue(i));
						}
					}
					mediaFile = true;
				} else if ("Tracking".equalsIgnoreCase(xpp.getName())) {
					// The event name is taken from the first attribute, whatever its name, in lower
					// case as the tracked event names are (VAST writes firstQuartile).
					eventName = xpp.getAttributeValue(0).toLowerCase(Locale.ROOT);
					tracking = true;
				} else if ("ClickThrough".equalsIgnoreCase(xpp.getName())) {
					clickThrough = true;
				} else if ("ClickTracking".equalsIgnoreCase(xpp.getName())) {
					clickTracking = true;
				} else if ("Impression".equalsIgnoreCase(xpp.getName())) {
					impression = true;
				}
			} else if (eventType == XmlPullParser.TEXT) {
				if (mediaFile) {
					final MediaFile file = new MediaFile(
							UrlUtils.trim(xpp.getText()), deliveryType, mimeType, width,
							height, bitrate);
					// Only media files that MediaFile considers playable are kept.
					if (file.isPlayable()) {
						mediaFiles.add(file);
					}
				}
				if (vastAdTagUri) {
					final String wrapperUrl = UrlUtils.trim(xpp.getText());
					addParam(paramsMap, "nextVastUrl", wrapperUrl);
					final List<String> urlList = paramsMap.get("knownVastUrls");
					// If the wrapper URL was already seen, in the normalized form addParam stores, null
					// is returned, which stops a wrapper chain that loops back on itself.
					if (urlList != null && urlList.contains(UrlUtils.normalizeUrl(wrapperUrl)))
						return null;
					addParam(paramsMap, "knownVastUrls", wrapperUrl);
					
				}
				if (tracking) {
					addParam(paramsMap, eventName, UrlUtils.trim(xpp.getText()));
				}
				if (clickThrough) {
					addParam(paramsMap, "clickThroughUrl", UrlUtils.trim(xpp.getText()));
				}
				if (clickTracking) {
					addParam(paramsMap, "clickTrackingUrl", UrlUtils.trim(xpp.getText()));
				}
				if (impression) {
					addParam(paramsMap, "impressionUrl", UrlUtils.trim(xpp.getText()));
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				tracking = false;
				eventName = null;
				clickThrough = false;
				clickTracking = false;
				impression = false;
				mediaFile = false;
				vastAdTagUri = false;
				deliveryType = null;
				bitrate = -1;
				width = -1;
				height = -1;
				mimeType = null;
			}
			eventType = xpp.next();
		}
		// Files are sorted by MediaFile's natural order. On wifi the first one is taken, otherwise
		// the list is reversed and the last one is taken. At most one mediaFile value is added per
		// document.
		Collections.sort(mediaFiles);
		if (!mediaFiles.isEmpty()) { 
			if (isWifiConnected(appContext)) {
				addParam(paramsMap, "mediaFile", mediaFiles.get(0).getUrl());
			} else {
				Collections.reverse(mediaFiles);
				addParam(paramsMap, "mediaFile", mediaFiles.get(0).getUrl());
			}
		}
		return paramsMap;

	}

	/**
	 * Gets the vast event url.
	 *
	 * @param appContext
	 *            the app context
	 * @return the vast event url
	 */
	public static String getVastEventUrl(final Context appContext) {
		return appContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getString(PREF_VAST_EVENT_URL,
				null);
	}

	/**
	 * Builds the device params.
	 *
	 * @param activity
	 *            the activity
	 * @return the list< pair< string, string>>
	 */
	private static List<Pair<String, String>> buildDeviceParams(final Activity activity) {
		final List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();

		final SharedPreferences sp = activity.getSharedPreferences(XML_FILE_NAME, Context.MODE_PRIVATE);
		// A random UUID is created on first use and persisted, so later calls report the same id.
		String uuid = sp.getString("uuid", null);

		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			sp.edit().putString("uuid", uuid).commit();
		}
		String packageName;

		final Display activityDisplay = activity.getWindowManager().getDefaultDisplay();

		packageName = activity.getPackageName();

		String versionName;
		try {
			final PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
			versionName = packageInfo.versionName;
		} catch (final PackageManager.NameNotFoundException e1) {
			versionName = "unknown";
		}

		final boolean wifiOn = isWifiConnected(activity);

		final String wlan = wifiOn ? "on" : "off";

		final Point size = new Point();
		// Display.getSize exists only from API 13. Older devices use the deprecated width and
		// height getters.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			activityDisplay.getSize(size);
		} else {
			size.x = activityDisplay.getWidth();
			size.y = activityDisplay.getHeight();
		}
		try {
			paramList.add(new Pair<String, String>("width", URLEncoder.encode("" + size.x, "UTF-8")));
			paramList.add(new Pair<String, String>("height", URLEncoder.encode("" + size.y, "UTF-8")));
			paramList.add(new Pair<String, String>("gansdkversion", URLEncoder.encode("1.0",
					"UTF-8")));
			paramList.add(new Pair<String, String>("locale", URLEncoder.encode(Locale.getDefault()
					.getLanguage(), "UTF-8")));
			paramList.add(new Pair<String, String>("manufacturer", URLEncoder.encode(
					android.os.Build.MANUFACTURER, "UTF-8")));
			paramList.add(new Pair<String, String>("device", URLEncoder.encode(
					android.os.Build.DEVICE, "UTF-8")));
			paramList.add(new Pair<String, String>("uuid", URLEncoder.encode(uuid, "UTF-8")));
			paramList.add(new Pair<String, String>("wlan", URLEncoder.encode(wlan, "UTF-8")));
			paramList.add(new Pair<String, String>("apppackage", URLEncoder.encode(packageName, "UTF-8")));
			paramList.add(new Pair<String, String>("appversion", URLEncoder.encode(versionName,
					"UTF-8")));
			paramList.add(new Pair<String, String>("system-name", URLEncoder
					.encode("android", "UTF-8")));
			paramList.add(new Pair<String, String>("system-version", URLEncoder.encode(""
					+ android.os.Build.VERSION.SDK_INT, "UTF-8")));

		} catch (final UnsupportedEncodingException e) {
		}
		// If encoding fails, the pairs added so far are returned.
		return paramList;
	}

	/**
	 * Clear cached files.
	 *
	 * @param context
	 *            the context
	 */
	public static void clearCachedFiles(final Context context) {
		final SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		final String filenames = sp.getString(PREF_FILE_NAMES, "");
		// File names are stored in one space-separated preference. Each name is deleted from the
		// files directory, and then the list itself is removed.
		for (final String fn : filenames.split(FILE_SPLIT_TOKEN)) {
			new File(context.getFilesDir(), fn).delete();
		}
		sp.edit().remove(PREF_FILE_NAMES).commit();
	}

	/**
	 * Builds the url with type. 
	 *
	 * @param url
	 *            the url
	 * @param publisherId
	 *            the publisher id
	 * @param type
	 *            the type
	 * @param activity
	 *            the activity
	 * @return the string
	 */
	public static String buildUrlWithType(String url, final String publisherId, final int type,
			final Activity activity) {
		if (url == null || publisherId == null) {
			return null;
		}
		if (url.contains("{devkey}")) {
			url = url.replace("{devkey}", publisherId);
		}
		if (url.contains("{type}")) {
			url = url.replace("{type}", String.valueOf(type));
		}
		if (url.contains("{info}")) {
			url = url.replace("{info}", buildInfoString(activity));
		}
		if (url.contains("{random}")) {
			url = url.replace("{random}", randomCacheBuster());
		}
		url = appendChecksum(url);

		return UrlUtils.normalizeUrl(url);
	}

	/**
	 * Checks if is mobile data disabled.
	 *
	 * @param context
	 *            the context
	 * @return true, if is mobile data disabled or its state cannot be read
	 */
	public static boolean isMobileDataDisabled(final Context context) {
		final ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			// The mobile data flag is read through a hidden method found by reflection. Any
			// failure is treated as mobile data being disabled.
			final Class<?> c = conManager.getClass();
			final Method m = c.getDeclaredMethod("getMobileDataEnabled");
			m.setAccessible(true);
			return !(Boolean) m.invoke(conManager);

		} catch (final Exception e) {
			return true;
		}
	}

	/**
	 * Builds the click url.
	 *
	 * @param url
	 *            the url
	 * @param adId
	 *            the ad id
	 * @param adProperties
	 *            the ad properties
	 * @return the string
	 */
	public static String buildClickUrl(String url, final int adId, final AdProperties adProperties) {
		if (url == null) {
			return null;
		}
		if (url.contains("{zoneid}")) {
			url = url.replace("{zoneid}", adProperties.getZoneId(""));
		}
		if (url.contains("{adid}")) {
			// An ad id of 0 is replaced by an empty string.
			url = url.replace("{adid}", adId == 0 ? "" : String.valueOf(adId));
		}
		if (url.contains("{random}")) {
			url = url.replace("{random}", randomCacheBuster());
		}
		if (url.contains("{add-click}")) {
			final int addClickStartIndex = url.indexOf("{add-click}");
			final String addClick = adProperties.getAddClick("");
			// The extra click query is prefixed with "&" unless it is empty or the placeholder
			// directly follows "?". For example, "p?{add-click}" with "x=1" gives "p?x=1", while
			// "p?a=2{add-click}" gives "p?a=2&x=1".
			if (!"".equals(addClick) && !"?".equals(url.substring(addClickStartIndex - 1, addClickStartIndex))) {
				url = url.replace("{add-click}", "&" + addClick);
			} else {
				url = url.replace("{add-click}", addClick);
			}
		}
		url = appendChecksum(url);
		return UrlUtils.normalizeUrl(url);
	}

	/**
	 * Checks if is wifi connected.
	 *
	 * @param context
	 *            the context
	 * @return true, if is wifi connected
	 */
	public static boolean isWifiConnected(final Context context) {
		final ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager != null) {
			final NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
			if (activeNetwork != null) {
				// A wifi network that is still connecting counts as connected.
				return activeNetwork.getType() == ConnectivityManager.TYPE_WIFI
						&& (activeNetwork.getState() == NetworkInfo.State.CONNECTED
								|| activeNetwork.getState() == NetworkInfo.State.CONNECTING);
			}
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onAdReady(AdNetwork ad) {
		manager.loading = false;
		manager.pendingAd = ad;
		manager.notifyPrefetchComplete();
		// Notifies prefetch completion and then shows at once, so a showAd request fires both
		// callbacks.
		manager.showCachedAd();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onAdListFailed() {
		manager.loading = false;
		if (manager.listener != null) {
			manager.listener.onAdvertisingNotAvailable();
		}
	}

	/**
	 * Builds the info string.
	 *
	 * @param activity
	 *            the activity
	 * @return the string
	 */
	public static String buildInfoString(final Activity activity) {
		final List<Pair<String, String>> paramList = buildDeviceParams(activity);
		final StringBuilder result = new StringBuilder();
		if (!paramList.isEmpty()) {
			for (final Pair<String, String> p : paramList) {
				result.append(p.first).append("=").append(p.second);
				// A separator is written between pairs but never after the last one, giving
				// "width=…&height=…&…".
				if (paramList.indexOf(p) < paramList.size() - 1) {
					result.append("&");
				}
			}
			return result.toString();
		}

		// Null is returned only when no device pair could be built.
		return null;
	}

	/**
	 * Builds the click url for ad.
	 *
	 * @param url
	 *            the url
	 * @param ad
	 *            the ad
	 * @param adProperties
	 *            the ad properties
	 * @return the string
	 */
	public static String buildClickUrlForAd(String url, final AdNetwork ad,
			final AdProperties adProperties) {

		if (url == null) {
			return null;
		} else {
			if (url.contains("{zoneid}")) {
				url = url.replace("{zoneid}", adProperties.getZoneId(""));
			}
			if (url.contains("{adid}")) {
				url = url.replace("{adid}", ad.getAdId() == 0 ? "" : ("" + ad.getAdId()));
			}
			if (url.contains("{random}")) {
				url = url.replace("{random}", randomCacheBuster());
			}
			url = appendChecksum(url);

			return UrlUtils.normalizeUrl(url);
		}

	}

	/**
	 * Builds the impression url.
	 *
	 * @param url
	 *            the url
	 * @param adId
	 *            the ad id
	 * @param adProperties
	 *            the ad properties
	 * @return the string
	 */
	public static String buildImpressionUrl(String url, final int adId,
			final AdProperties adProperties) {
		if (url == null) {
			return null;
		} else {
			if (url.contains("{zoneid}")) {
				url = url.replace("{zoneid}", adProperties.getZoneId(""));
			}
			if (url.contains("{adid}")) {
				url = url.replace("{adid}", adId == 0 ? "" : String.valueOf(adId));
			}
			if (url.contains("{random}")) {
				url = url.replace("{random}", randomCacheBuster());
			}
			if (url.contains("{add-impression}")) {
				final int addImpressionStartIndex = url.indexOf("{add-impression}");
				final String addImpression = adProperties.getAddImpression("");
				// Uses the same "&" rule as click URLs, with the impression addition of the properties.
				if (!"".equals(addImpression) && !"?".equals(url.substring(addImpressionStartIndex - 1, addImpressionStartIndex))) {
					url = url.replace("{add-impression}", "&" + addImpression);
				} else {
					url = url.replace("{add-impression}", addImpression);
				}
			}
			url = appendChecksum(url);
			return UrlUtils.normalizeUrl(url);
		}
	}

	/**
	 * Builds the vast event url.
	 *
	 * @param url
	 *            the url
	 * @param adId
	 *            the ad id
	 * @param adProperties
	 *            the ad properties
	 * @param eventname
	 *            the eventname
	 * @return the string
	 */
	public static String buildVastEventUrl(String url, final int adId,
			final AdProperties adProperties, String eventname) {
		if (url == null) {
			return null;
		} else {
			// A null event name is substituted as an empty string.
			if(eventname == null)
				eventname = "";
			if (url.contains("{zoneid}")) {
				url = url.replace("{zoneid}", adProperties.getZoneId(""));
			}
			if (url.contains("{adid}")) {
				url = url.replace("{adid}", adId == 0 ? "" : String.valueOf(adId));
			}
			if (url.contains("{eventname}")) {
				url = url.replace("{eventname}", eventname);
			}
			if (url.contains("{random}")) {
				url = url.replace("{random}", randomCacheBuster());
			}
			if (url.contains("{add-vastevent}")) {
				final int addVastStartIndex = url.indexOf("{add-vastevent}");
				final String addVastEvent = adProperties.getAddVastEvent("");
				// Uses the same "&" rule as click URLs, with the VAST event addition of the properties.
				if (!"".equals(addVastEvent) && !"?".equals(url.substring(addVastStartIndex - 1, addVastStartIndex))) {
					url = url.replace("{add-vastevent}", "&" + addVastEvent);
				} else {
					url = url.replace("{add-vastevent}", addVastEvent);
				}
			}
			url = appendChecksum(url);
			return UrlUtils.normalizeUrl(url);
		}
	}

	/**
	 * Adds the param.
	 *
	 * @param params
	 *            the params
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 */
	private static void addParam(Map<String, List<String>> params, String key,
			String value) {
		// Values under one key are normalized and kept in the order they were added, so repeated
		// tags give multiple entries.
		if (params.get(key) == null) {
			final List<String> list = new ArrayList<String>();
			list.add(UrlUtils.normalizeUrl(value));
			params.put(key, list);
		} else {
			final List<String> list = params.get(key);
			list.add(UrlUtils.normalizeUrl(value));
			params.put(key, list);
		}

	}

	/**
	 * Replaces "{checksum}" with the MD5 of the query between "?" and the last "&",
	 * if the url contains both "{checksum}" and "?".
	 *
	 * @param url
	 *            the url
	 * @return the string
	 */
	private static String appendChecksum(String url) {
		if (url.contains("{checksum}")) {
			if (url.contains("?")) {
				final String urlAfterQuestionMark = url.substring(url.indexOf("?") + 1);
				// The hashed part runs from after the first "?" up to, but not including, the last
				// "&". For example, "h/p?a=1&b=2&c={checksum}" hashes "a=1&b=2".
				final String checksumUrl = urlAfterQuestionMark.substring(0, urlAfterQuestionMark.lastIndexOf("&"));
				return url.replace("{checksum}", md5(checksumUrl));
			} else {
				return url;
			}
		} else {
			return url;
		}
	}

	/**
	 * Random cache buster.
	 *
	 * @return the string
	 */
	private static String randomCacheBuster() {
		// Gives a decimal number from 0 to 9999999.
		final long ms = (long) (Math.random() * 10000000);
		return String.valueOf(ms);
	}
}
