/*
 * Fetches the ad list over HTTP, turns it into ad networks with AdListParser, and loads those
 * networks one at a time until one of them loads. fetchAdList builds the URL from the "request"
 * value in the GAN_PREFS preferences, which AdRequestHandler writes. The HTTP library then calls
 * onSuccess or onFailure on this handler. Every failing path ends in listener.onAdListFailed, and
 * a successful load ends in onAdReady with that network.
 */
package ads.feed;

import android.content.Context;

import evdador.HttpRequests;

import ads.mediation.AdLoadListener;
import ads.mediation.AdNetwork;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public final class AdListHandler extends AsyncHttpResponseHandler
{
	private AdListListener listener;

	public AdListHandler(final AdListListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Builds the url for loading the ad list and requests it
	 */
	public final void fetchAdList(int circleId)
	{
		String requestUrl = Logger.buildUrlWithType(
				GanAdManager.getInstance().getAppContext().getSharedPreferences("GAN_PREFS", Context.MODE_PRIVATE).getString("request", null),
				GanAdManager.getInstance().getPublisherId(), circleId, GanAdManager.getInstance().getActivity());
		// When no URL can be built, no request is sent, so the listener is told of the failure
		// directly.
		if (requestUrl != null)
			HttpRequests.get(requestUrl, GanAdManager.getInstance().getAppContext(), this);
		else
		{
			Logger.logRegistrationError("unable to build url to fetch ad list");
			listener.onAdListFailed();
		}
	}

	@Override
	public final void onSuccess(int statusCode, final String response)
	{
		// Any status other than 200, even another 2xx code, counts as failure.
		if (statusCode != 200)
		{
			Logger.logRegistrationError("error on loading Adfeed ad list");
			listener.onAdListFailed();
		}
		else
		{
			List<AdNetwork> adNetworks = null;
			try
			{
				adNetworks = AdListParser.parseAdList(response);
			}
			catch (XmlPullParserException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			// A parse exception leaves adNetworks null, so it also ends in failure. An empty list
			// is handled by prefetchAds.
			if (adNetworks != null)
			{
				prefetchAds(adNetworks);
			}
			else
			{
				listener.onAdListFailed();
			}
		}
	}

	@Override
	public final void onFailure(Throwable error, String content)
	{
		super.onFailure(error, content);
		Logger.logRegistrationError("Adfeed ad list request failed: " + error.getMessage() + " / " + content);
		listener.onAdListFailed();
	}

	/**
	 * Works through the list from the head and removes each entry, so the list must be mutable and
	 * is used up. Each failed load recurses on what remains. For example, with A, B and C where A
	 * fails and B loads, C is never tried. Reaching an empty list reports failure.
	 */
	private void prefetchAds(List<AdNetwork> ads)
	{
		if (ads.isEmpty())
		{
			listener.onAdListFailed();
		}
		else
		{
			final AdNetwork ad = ads.remove(0);
			Logger.logError("prefetch ad=" + ad.toString());
			ad.load(new AdLoadListener()
			{
				@Override
				public final void onLoadFailed(final AdNetwork ad)
				{
					Logger.logError("onFailure: prefetch of " + ad.toString());
					prefetchAds(ads);
				}

				@Override
				public final void onLoaded(final AdNetwork ad)
				{
					listener.onAdReady(ad);
				}
			});
		}
	}

}
