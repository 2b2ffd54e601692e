/*
 * Turns the ad-list XML into an ordered list of ad networks, keeping only those whose SDK
 * activities the host app declares. parseAdList walks the pull-parser events. It gathers shared
 * settings from videoAds, add and skip elements, and per-ad data from videoAd, partner and vastUrl
 * elements. At each videoAd end tag it builds at most one network and resets the per-ad state. The
 * helper readers advance the same parser past their element's end tag, so the main loop resumes
 * after that element. SDK availability flags are refreshed at the start of each parse.
 */
package ads.feed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import ads.mediation.AdNetwork;
import ads.mediation.AdProperties;
import ads.mediation.ChartboostNetwork;
import ads.mediation.EmptyImpressionNetwork;
import ads.mediation.GroupMVideoNetwork;
import ads.mediation.LocationAdNetwork;
import ads.mediation.TapjoyNetwork;
import ads.mediation.VastAdNetwork;
import ads.mediation.WebAdNetwork;

import evdador.UrlUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class AdListParser
{
	/**
	 * Child tags of a partner element that readPartnerAttributes keeps. Values are stored under
	 * this spelling, whatever case the XML used.
	 */
	private static final String[] ATTRIBUTE_NAMES =
		{
			"key", "hash", "currencyId", "appName", "appStoreUrl", "appCategories", "appSectionCategories", "appPageCategories",
			"baseUrl"
		};

	// one string array for each SDK to detect; all of its activities are
	// required
	private final static String[] TAPJOY_ACTIVITIES =
		{
			"com.tapjoy.TJCOffersWebView", "com.tapjoy.TapjoyFullScreenAdWebView", "com.tapjoy.TapjoyDailyRewardAdWebView",
			"com.tapjoy.TapjoyVideoView", "com.tapjoy.TJAdUnitView", "com.tapjoy.mraid.view.ActionHandler",
			"com.tapjoy.mraid.view.Browser"
		};

	private final static String[] GAN_PLAYER_ACTIVITIES =
		{
			"com.gan.videoadsdk.GANPlayer"
		};

	private final static String[] VIDEO_AD_ACTIVITIES =
		{
			"com.video.adsdk.internal.ADActivity"
		};

	private final static String[] CHARTBOOST_ACTIVITIES =
		{ "com.chartboost.sdk.CBImpressionActivity" };

	private static boolean fallbackAvailable = false;

	/**
	 * These flags are written by detectInstalledSdks on each parseAdList call and read when each
	 * videoAd ends.
	 */
	private static boolean videoAdActivityAvailable = false;

	private static boolean tapjoyAvailable = false;

	private static boolean ganPlayerAvailable = false;

	private static boolean chartboostAvailable = false;

	public static List<AdNetwork> parseAdList(final String in) throws XmlPullParserException, IOException
	{
		BufferedReader content = new BufferedReader(new StringReader(in));

		XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser xpp = parserFactory.newPullParser();
		xpp.setInput(content);

		// parsing attributes
		int eventType = xpp.getEventType();
		AdProperties props = new AdProperties();
		// adId, videoId, vastUrl and partnerAttributes hold per-ad state and are reset after each
		// videoAd end tag.
		int adId = 0;
		String videoId = null;
		String vastUrl = null;
		HashMap<String, String> partnerAttributes = null;
		// Only the last empty element is kept, and it is appended after all video ads.
		EmptyImpressionNetwork emptyImpressionNetwork = null;

		List<AdNetwork> ads = new ArrayList<AdNetwork>();

		// The flags must be current before the first videoAd end tag is handled.
		detectInstalledSdks();

		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			if (eventType == XmlPullParser.START_DOCUMENT)
			{}
			else if (eventType == XmlPullParser.START_TAG)
			{
				// Each START_TAG check is independent. The videoAds and videoAd checks read the
				// first attribute by position, not by name.
				if ("videoAds".equalsIgnoreCase(xpp.getName()))
					props.setZoneId(UrlUtils.trim(xpp.getAttributeValue(0)));
				if ("videoAd".equalsIgnoreCase(xpp.getName()))
					adId = Integer.parseInt(UrlUtils.trim(xpp.getAttributeValue(0)));
				if ("vastUrl".equalsIgnoreCase(xpp.getName()))
				{
					// readElementText consumes events through the vastUrl end tag and returns the
					// last text it saw, or null when the element has no text.
					vastUrl = readElementText(xpp, "vastUrl");
					if (vastUrl != null)
						vastUrl = UrlUtils.trim(vastUrl);
				}
				if ("partner".equalsIgnoreCase(xpp.getName()))
				{
					videoId = UrlUtils.trim(xpp.getAttributeValue(0));
					// videoId comes from the partner's first attribute and picks the network type
					// at the videoAd end. The children are read up to the partner end tag.
					partnerAttributes = readPartnerAttributes(xpp, ATTRIBUTE_NAMES, "partner");
				}

				if ("empty".equalsIgnoreCase(xpp.getName()))
				{
					try
					{
						// An id that cannot be parsed keeps the adId already set, for example from
						// the enclosing videoAd, and the network is still created.
						adId = Integer.parseInt(UrlUtils.trim(xpp.getAttributeValue(0)));
					}
					catch (NumberFormatException e)
					{}
					emptyImpressionNetwork = new EmptyImpressionNetwork(adId, props);
				}
				if ("add".equalsIgnoreCase(xpp.getName()))
				{
					// Attribute names are trimmed and matched case-insensitively. Unknown
					// attributes are ignored.
					for (int i = 0; i < xpp.getAttributeCount(); i++)
					{
						if ("impression".equalsIgnoreCase(UrlUtils.trim(xpp.getAttributeName(i))))
							props.setAddImpression(UrlUtils.trim(xpp.getAttributeValue(i)));
						if ("click".equalsIgnoreCase(UrlUtils.trim(xpp.getAttributeName(i))))
							props.setAddClick(UrlUtils.trim(xpp.getAttributeValue(i)));
						if ("vastevent".equalsIgnoreCase(UrlUtils.trim(xpp.getAttributeName(i))))
							props.setAddVastEvent(UrlUtils.trim(xpp.getAttributeValue(i)));
					}
				}
				if ("skip".equalsIgnoreCase(xpp.getName()))
				{
					for (int i = 0; i < xpp.getAttributeCount(); i++)
					{
						if ("minDuration".equalsIgnoreCase(UrlUtils.trim(xpp.getAttributeName(i))))
						{
							try
							{
								// Values are parsed without trimming, so a value with spaces, such
								// as " 5", is ignored like any non-numeric one and leaves the
								// earlier setting in place.
								props.setMinDuration(Integer.parseInt(xpp.getAttributeValue(i)));
							}
							catch (NumberFormatException e)
							{}
						}
						if ("showAfter".equalsIgnoreCase(UrlUtils.trim(xpp.getAttributeName(i))))
						{
							try
							{
								props.setShowAfter(Integer.parseInt(xpp.getAttributeValue(i)));
							}
							catch (NumberFormatException e)
							{}
						}
						if ("showFor".equalsIgnoreCase(UrlUtils.trim(xpp.getAttributeName(i))))
						{
							try
							{
								props.setShowFor(Integer.parseInt(xpp.getAttributeValue(i)));
							}
							catch (NumberFormatException e)
							{}
						}
					}
				}
			}
			else if (eventType == XmlPullParser.END_TAG)
			{
				if ("videoAds".equalsIgnoreCase(xpp.getName()))
				{}
				// videoId picks the network: "1" GroupMVideoNetwork, "2" LocationAdNetwork, "3"
				// WebAdNetwork (only with a non-empty baseUrl), "4" TapjoyNetwork, "5"
				// ChartboostNetwork. Each is gated on a flag from detectInstalledSdks. A matched
				// id whose SDK is absent adds nothing, even when a vastUrl was given. Only an id
				// outside this set, or a missing one, falls back to VastAdNetwork.
				if ("videoAd".equalsIgnoreCase(xpp.getName()))
				{
					// add just the video ads that are available according
					// to the
					// installed SDKs
					if ("1".equals(videoId))
					{
						if (videoAdActivityAvailable)
							ads.add(new GroupMVideoNetwork(adId, props, getOrDefault(partnerAttributes, "key", "").trim()));
					}
					else if ("2".equals(videoId))
					{
						if (ganPlayerAvailable)
							ads.add(new LocationAdNetwork(adId, props, getOrDefault(partnerAttributes, "key", "").trim(),
									getOrDefault(partnerAttributes, "appName", "").trim(),
									getOrDefault(partnerAttributes, "appStoreUrl", "").trim(),
									getOrDefault(partnerAttributes, "appCategories", "").trim(),
									getOrDefault(partnerAttributes, "appSectionCategories", "").trim(),
									getOrDefault(partnerAttributes, "appPageCategories", "").trim()));
					}
					else if ("3".equals(videoId))
					{
						if (ganPlayerAvailable)
						{
							String adUrl = getOrDefault(partnerAttributes, "baseUrl", "").trim();
							if (!adUrl.isEmpty())
								ads.add(new WebAdNetwork(adId, props, adUrl));
						}
					}
					else if ("5".equals(videoId))
					{
						if (chartboostAvailable)
							ads.add(new ChartboostNetwork(adId, props, getOrDefault(partnerAttributes, "key", "").trim(),
									getOrDefault(partnerAttributes, "hash", "").trim()));
					}
					else if ("4".equals(videoId))
					{
						if (tapjoyAvailable)
							ads.add(new TapjoyNetwork(adId, props, getOrDefault(partnerAttributes, "key", "").trim(),
									getOrDefault(partnerAttributes, "hash", "").trim(),
									getOrDefault(partnerAttributes, "currencyId", "").trim()));
					}
					else if (vastUrl != null) // transmute to GANPlayer VastAd
						if (ganPlayerAvailable)
							ads.add(new VastAdNetwork(adId, props, vastUrl));

					// Clears this ad's values so they do not carry into the next videoAd.
					vastUrl = null;
					partnerAttributes = null;
					adId = 0;
					videoId = null;
					// Setters called later act on this new object, not on the one handed to the
					// network just built.
					props = new AdProperties(props);
				}
			}
			eventType = xpp.next();
		}

		// The empty network is added at most once, always at the end of the list.
		if (emptyImpressionNetwork != null)
		{
			ads.add(emptyImpressionNetwork);
		}

		return ads;
	}

	/**
	 * Advances the parser until an end tag named type, or the document end, collecting the text of
	 * known child tags. A start tag found in attributeNames sets the pending key. The next TEXT
	 * event is stored under that key and clears it, so <Key>abc</Key> yields key=abc. A tag not in
	 * the list leaves any pending key unchanged, and a repeated tag overwrites the earlier value.
	 */
	private static HashMap<String, String> readPartnerAttributes(XmlPullParser parser, final String[] attributeNames, final String type)
			throws XmlPullParserException, IOException
	{
		String attributeType = null;
		HashMap<String, String> result = new HashMap<String, String>();

		while (true)
		{
			int next = parser.next();
			if (next == XmlPullParser.END_DOCUMENT)
				break;
			else if (next == XmlPullParser.START_DOCUMENT)
			{}
			else if (next == XmlPullParser.START_TAG)
			{
				for (int i = 0; i < attributeNames.length; ++i)
				{
					if (attributeNames[i].equalsIgnoreCase(parser.getName()))
					{
						attributeType = attributeNames[i];
						break;
					}
				}
				Logger.logRegistrationError("TAG: " + parser.getName() + " = " + attributeType);
			}
			else if (next == XmlPullParser.TEXT)
			{
				Logger.logRegistrationError("TEXT: " + parser.getText());
				if (attributeType != null)
				{
					result.put(attributeType, parser.getText());
					attributeType = null;
				}
			}
			else if (next == XmlPullParser.END_TAG && type.equalsIgnoreCase(parser.getName()))
				break;
		}
		return result;
	}

	/**
	 * Advances to the end tag named type, or the document end, and returns the text of the last
	 * TEXT event, or null if there was none. Text inside nested tags also counts.
	 */
	private static String readElementText(XmlPullParser parser, final String type) throws XmlPullParserException, IOException
	{
		String text = null;
		while (true)
		{
			int next = parser.next();

			if (next == XmlPullParser.END_DOCUMENT)
				break;
			else if (next == XmlPullParser.START_DOCUMENT)
			{}
			else if (next == XmlPullParser.START_TAG)
			{}
			else if (next == XmlPullParser.TEXT)
				text = parser.getText();
			else if (next == XmlPullParser.END_TAG && type.equalsIgnoreCase(parser.getName()))
				break;
		}
		return text;
	}

	/**
	 * Returns def when the key is absent or maps to null.
	 */
	private static String getOrDefault(HashMap<String, String> map, String key, String def)
	{
		String val = map.get(key);
		return val != null ? val : def;
	}

	/**
	 * Detects which ad SDKs are integrated by looking up their activities in
	 * the app's package info.
	 */
	private static void detectInstalledSdks()
	{
		// Collects the activity names declared for the activity's package. If the package is not
		// found the list stays empty, so every flag becomes false.
		ArrayList<String> list = new ArrayList<String>();

		PackageManager manager = GanAdManager.getInstance().getAppContext().getPackageManager();
		PackageInfo info;
		try
		{
			info = manager.getPackageInfo(GanAdManager.getInstance().getActivity().getPackageName(), PackageManager.GET_ACTIVITIES);
			for (int i = 0; i < info.activities.length; ++i)
				list.add(info.activities[i].name);
		}
		catch (PackageManager.NameNotFoundException e)
		{}

		ganPlayerAvailable = containsAllActivities(list, GAN_PLAYER_ACTIVITIES);
		tapjoyAvailable = containsAllActivities(list, TAPJOY_ACTIVITIES);
		videoAdActivityAvailable = containsAllActivities(list, VIDEO_AD_ACTIVITIES);
		chartboostAvailable = containsAllActivities(list, CHARTBOOST_ACTIVITIES);
	}

	/**
	 * Returns true only if every expected name appears in activities with an exact, case-sensitive
	 * match. An empty expected array yields true.
	 */
	private static boolean containsAllActivities(final ArrayList<String> activities, final String[] expected)
	{
		for (int i = 0; i < expected.length; ++i)
		{
			boolean found = false;

			for (String name : activities)
				if (name.equals(expected[i]))
				{
					found = true;
					break;
				}

			if (!found)
				return false;
		}

		return true;
	}
}
