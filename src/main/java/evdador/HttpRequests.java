package evdador;

import ads.feed.Logger;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;

import org.apache.http.client.CookieStore;

/**
 * Sends get requests to the given urls
 */
public final class HttpRequests
{
	/**
	 * The cookie store is created lazily from the first caller's context and then shared by every
	 * request.
	 */
	private static CookieStore cookieStore = null;
	private static AsyncHttpClient client = new AsyncHttpClient();
	private static AsyncHttpResponseHandler defaultHandler = null;
	@SuppressWarnings("unused")
	private static AdVisibilityListener callback = null;

	/**
	 * Creates a get request to the given url
	 * 
	 * @param url
	 * @param context
	 * @param handler
	 */
	public static void get(final String url, final Context context, final AsyncHttpResponseHandler handler) {
		try {
			// An invalid URL makes the client throw IllegalArgumentException, which is only logged
			// so tracking calls never fail the caller.
			HttpRequests.client.setCookieStore(HttpRequests.cookieStore != null ? HttpRequests.cookieStore : (HttpRequests.cookieStore = new PersistentCookieStore(
					context)));
			HttpRequests.client.get(url, handler);
			Logger.logRegistrationError(url);
		} catch (final IllegalArgumentException e) {
			Logger.logRegistrationError("invalid url: " + url);
		}
	}

	/**
	 * Shortcut method to call get with the default response handler
	 * 
	 * @param url
	 * @param context
	 */
	public static void get(final String url, final Context context) {
		// One default response handler is created on first use and reused for all requests without
		// a custom handler.
		if (HttpRequests.defaultHandler == null)
			HttpRequests.defaultHandler = new AsyncHttpResponseHandler();

		HttpRequests.get(url, context, HttpRequests.defaultHandler);
	}
}
