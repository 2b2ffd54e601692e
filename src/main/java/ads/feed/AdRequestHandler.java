/*
 * Registers with the ad server and stores the endpoint URLs it returns. sendRequest fills the URL
 * template with the publisher id and sends it. onSuccess parses the XML reply and, when the reply
 * has a request URL, writes the five URLs to the GAN_PREFS preferences, whose "request" entry
 * AdListHandler.fetchAdList reads. onRequestSuccess fires only if a request URL is in preferences
 * after parsing. HTTP errors, parse exceptions and a missing URL all end in onRequestFailure.
 */
package ads.feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import evdador.HttpRequests;
import evdador.UrlUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class AdRequestHandler extends AsyncHttpResponseHandler
{

	private AdRequestListener listener;

	public AdRequestHandler(final AdRequestListener listener)
	{
		this.listener = listener;
	}

	protected final void sendRequest(String publisherId)
	{
		// Logger.buildUrl fills the placeholders. A null result ends in failure without any
		// network call.
		String url = Logger.buildUrl("https://media.adfeed.example/mobile.php?key={devkey}&{info}&cb={random}&mb={checksum}", publisherId,
				GanAdManager.getInstance().getActivity());
		if (url != null)
			HttpRequests.get(url,
					GanAdManager.getInstance().getAppContext(), this);
		else
			listener.onRequestFailure();
	}

	@Override
	public final void onSuccess(int statusCode, final String response)
	{
		// Only status 200 is parsed. Any other code goes straight to failure.
		if (statusCode == 200)
		{

			Context appContext = GanAdManager.getInstance().getAppContext();
			XmlPullParserFactory parserFactory;
			try
			{
				SharedPreferences preferences = appContext.getSharedPreferences("GAN_PREFS", Context.MODE_PRIVATE);
				BufferedReader content = new BufferedReader(new StringReader(response));
				parserFactory = XmlPullParserFactory.newInstance();
				XmlPullParser xpp;
				xpp = parserFactory.newPullParser();
				xpp.setInput(content);
				int eventType = xpp.getEventType();
				String requestUrl = null;
				String impressionUrl = null;
				String vastEventUrl = null;
				String clickUrl = null;
				String emptyUrl = null;
				// Each flag is raised by its element's start tag and marks which variable the next
				// TEXT event fills.
				boolean setRequestUrl = false;
				boolean setImpressionUrl = false;
				boolean setClickUrl = false;
				boolean setEmptyUrl = false;
				boolean setVastEventUrl = false;

				while (eventType != XmlPullParser.END_DOCUMENT)
				{
					if (eventType == XmlPullParser.START_DOCUMENT)
					{}

					else if (eventType == XmlPullParser.START_TAG)
					{
						if ("request".equalsIgnoreCase(xpp.getName()))
							setRequestUrl = true;
						if ("impression".equalsIgnoreCase(xpp.getName()))
							setImpressionUrl = true;
						if ("vastEvent".equalsIgnoreCase(xpp.getName()))
							setVastEventUrl = true;
						if ("click".equalsIgnoreCase(xpp.getName()))
							setClickUrl = true;
						if ("empty".equalsIgnoreCase(xpp.getName()))
							setEmptyUrl = true;
					}
					else if (eventType == XmlPullParser.TEXT)
					{
						// Text goes to every raised flag. A later TEXT event inside the same
						// element overwrites it, so the last text wins.
						if (setRequestUrl)
							requestUrl = UrlUtils.trim(xpp.getText());
						if (setImpressionUrl)
							impressionUrl = UrlUtils.trim(xpp.getText());
						if (setVastEventUrl)
							vastEventUrl = UrlUtils.trim(xpp.getText());
						if (setClickUrl)
							clickUrl = UrlUtils.trim(xpp.getText());
						if (setEmptyUrl)
							emptyUrl = UrlUtils.trim(xpp.getText());
					}
					else if (eventType == XmlPullParser.END_TAG)
					{
						// Any end tag, even a child's, lowers all flags, so text after a nested
						// element inside request is dropped.
						setRequestUrl = false;
						setImpressionUrl = false;
						setVastEventUrl = false;
						setClickUrl = false;
						setEmptyUrl = false;
					}
					eventType = xpp.next();
				}

				// Saving happens only when this reply had a request URL. The other four values are
				// written in the same commit even when they are null.
				if (requestUrl != null)
				{
					preferences.edit()
							.putString("request", requestUrl)
							.putString("impression", impressionUrl)
							.putString("vastEvent", vastEventUrl)
							.putString("click", clickUrl)
							.putString("empty", emptyUrl)
							.commit();
					Logger.logError("write prefs: requestUrl=" + requestUrl);
					Logger.logError("write prefs: impressionUrl=" + impressionUrl);
					Logger.logError("write prefs: vastEventUrl=" + vastEventUrl);
					Logger.logError("write prefs: clickUrl=" + clickUrl);
					Logger.logError("write prefs: emptyUrl=" + emptyUrl);
				}
				// Reads the stored value back, so a request URL kept from an earlier registration
				// also counts as success when this reply has none.
				String ganUrl = appContext.getSharedPreferences("GAN_PREFS", Context.MODE_PRIVATE)
						.getString("request", null);
				if (ganUrl == null || Uri.parse(ganUrl) == null)
					Logger.logRegistrationError("url request failed (no request_ads_url)");
				else
				{
					Logger.logRegistrationError("Parse done, registered=true");
					listener.onRequestSuccess();
					// Returning here skips the shared failure call below, which the missing-URL
					// and exception paths reach.
					return;
				}
			}
			catch (XmlPullParserException e)
			{
				Logger.logRegistrationError("url request failed (parser)");
				e.printStackTrace();
			}
			catch (IOException e)
			{
				Logger.logRegistrationError("url request failed (parser)");
				e.printStackTrace();
			}

			listener.onRequestFailure();
		}
		else
		{
			Logger.logError("url request failed " + statusCode);
			listener.onRequestFailure();
		}
	}

	@Override
	public final void onFailure(Throwable error, String content)
	{
		Logger.logRegistrationError("onFailure: error" + error.getMessage());
		Logger.logRegistrationError("onFailure: body" + content);
		listener.onRequestFailure();
	}

}
