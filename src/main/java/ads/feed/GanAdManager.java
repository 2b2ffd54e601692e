package ads.feed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import evdador.HttpRequests;
import ads.mediation.AdNetwork;
import ads.mediation.AdProperties;
import ads.mediation.AdShowListener;
import ads.mediation.ChartboostNetwork;
import ads.mediation.GroupMVideoNetwork;

import com.gan.videoadsdk.GANVideoAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Single shared instance. The loading and showing flags ensure that only one ad request or one ad
 * display runs at a time.
 */
public final class GanAdManager {
	/** The service instance.. */
	private static GanAdManager instance = new GanAdManager();
	private Context appContext;
	/** flag to indicate that SDK is registered. */
	boolean registered = false;
	/** flag to indicate that an ad is currently being loaded. */
	boolean loading = false;
	/** flag to indicate that an ad is currently being shown */
	private boolean showing = false;
	/** The activity. */
	private Activity activity = null;
	/** The ad listener. */
	GANVideoAdListener listener = null;
	/** The publisher id. */
	private String publisherId = null;
	AdNetwork pendingAd = null;
	private List<PauseResumeListener> listeners = null;

	/** Instantiates a new gan ad manager. */
	private GanAdManager() {
	}

	/**
	 * Get the instance.
	 *
	 * @return the instance
	 */
	public static GanAdManager getInstance() {
		return instance;
	}

	/**
	 * Register the publisher
	 * with the activity, GANVideoAdListener, publishertoken
	 *
	 * @param activity
	 *            the activity where the ad is shown.
	 * @param publisherId
	 *            the token to identify the publisher.
	 * @param listener
	 *            the handler of all asynchronous callback methods.
	 */
	public final void register(final Activity activity,
			final String publisherId, final GANVideoAdListener listener) {
		// A new registration request is sent unless this publisher id is already registered. In
		// that case only the activity, context and listener are swapped, so an activity can be
		// recreated without registering again.
		if (!(registered && TextUtils.equals(this.publisherId, publisherId))) {
			// This stays false until ManagerRequestListener reports success. Until then, requestAd
			// fails every request.
			registered = false;
			this.activity = activity;
			this.appContext = activity.getApplicationContext();
			this.listener = listener;
			this.publisherId = publisherId;
			// The request result arrives asynchronously through ManagerRequestListener, which sets
			// registered and notifies the listener.
			new AdRequestHandler(new ManagerRequestListener(this)).sendRequest(publisherId);
		} else {
			this.activity = activity;
			this.appContext = activity.getApplicationContext();
			this.listener = listener;
		}
	}
	
	/**
	 * Shows an advertisement inside the activity.
	 */
	public final void showAd(int circleId) {
		// Calls made while a load or a show is in progress are ignored. A prefetched ad is shown
		// before any new request is made.
		if (!loading && !showing) {
			if (pendingAd != null) {
				showCachedAd();
			} else {
				// This is cleared by the Logger callback, on either ready or failure, so the next
				// call is accepted again.
				loading = true;
				// A Logger listener shows the ad as soon as it is ready.
				requestAd(circleId, new Logger(this));
			}
		}
	}

	/**
	 * Prefetches an ad without showing it.
	 */
	public final void loadAd(int circleId) {
		if (!loading && !showing) {
			if (pendingAd != null) {
				// An already prefetched ad is kept and completion is reported again, with no new
				// request.
				notifyPrefetchComplete();
			} else {
				loading = true;
				// Unlike showAd, this listener only stores the ad and leaves showing to a later
				// showAd call.
				requestAd(circleId, new AdListListener() {
					@Override
					public void onAdReady(AdNetwork ad) {
						loading = false;
						pendingAd = ad;
						notifyPrefetchComplete();
					}

					@Override
					public void onAdListFailed() {
						loading = false;
						if (listener != null) {
							listener.onAdvertisingNotAvailable();
						}
					}
				});
			}

		}
	}

	/**
	 * Clear cached ads.
	 */
	public final void clearCachedAds() {
		// Nothing is cleared while an ad is loading or showing, since those may still use the
		// cached files.
		if (!loading && !showing) {
			if (appContext != null) {
				Logger.clearCachedFiles(appContext);
			}
			GroupMVideoNetwork.clearCache();
			ChartboostNetwork.clearCache();
		}
	}

	/**
	 * Clear cache.
	 *
	 * @param context
	 *            the context
	 */
	public final void clearCache(final Context context) {
		if (!loading && !showing) {
			clearAllCaches(context);
		}
	}

	/**
	 * Deletes the cached media files and clears the partner SDKs' caches.
	 */
	private static void clearAllCaches(final Context context) {
		Logger.clearCachedFiles(context);
		GroupMVideoNetwork.clearCache();
		ChartboostNetwork.clearCache();
	}

	/**
	 * Notifies the listeners added with addListener().
	 */
	public final void notifyListeners(final boolean paused) {
		// Passing true calls onPause on every listener and false calls onResume, in the order the
		// listeners were added.
		if (listeners != null) {
			for (PauseResumeListener pauseResumeListener : listeners) {
			if (paused) {
				pauseResumeListener.onPause();
			} else {
				pauseResumeListener.onResume();
			}
		}
		}
	}

	/**
	 * Notify prefetch is complete.
	 */
	final void notifyPrefetchComplete() {
		if (listener != null) {
			listener.onAdvertisingPrefetchingDidComplete();
		}
	}

	/**
	 * Shows the pending ad.
	 */
	final void showCachedAd() {
		// The pending ad is taken and cleared before showing, so each fetched ad is shown at most
		// once.
		final AdNetwork ad = pendingAd;
		pendingAd = null;
		// This stays true until onFinished. Until that callback arrives, showAd, loadAd and the
		// cache clears do nothing.
		showing = true;
		ad.show(new AdShowListener() {

			@Override
			public void onShow(int adId, AdProperties props) {
				if (listener != null) {
					listener.onAdvertisingWillShow();
				}
			}

			@Override
			public void onVastEvent(int adId, AdProperties props, String eventName) {
				sendVastEvent(adId, props, eventName);
			}

			@Override
			public void onFinished() {
				// This is the only place that resets showing.
				showing = false;
			}

			@Override
			public void onClick(int adId, AdProperties props) {
				// The click URL template comes from preferences. It is null when no template is
				// stored, and then only the error is logged.
				final String clickUrl = Logger.buildClickUrl(Logger.getClickUrl(activity),
						adId, props);
				if (clickUrl != null) {
					HttpRequests.get(clickUrl, activity);
				} else {
					Logger.logUrlError("click url is null");
				}
				if (listener != null) {
					listener.onAdvertisingClicked();
				}
			}

			@Override
			public void onImpression(int adId, AdProperties props) {
				// The impression template is filled with this ad's id and properties and requested
				// once per impression callback.
				final String fetchUrl = Logger.buildImpressionUrl(
						Logger.getImpressionUrl(activity), adId, props);
				if (fetchUrl != null) {
					HttpRequests.get(fetchUrl, activity);
				} else {
					Logger.logUrlError("impression url is null");
				}
			}

			@Override
			public void onClose(int adId, AdProperties props) {
				if (listener != null) {
					listener.onAdvertisingDidHide();
				}
			}
		});
	}

	/**
	 * Gets the activity.
	 *
	 * @return the activity
	 */
	public final Activity getActivity() {
		return activity;
	}

	/**
	 * Gets the application context.
	 *
	 * @return the app context
	 */
	public final Context getAppContext() {
		return appContext;
	}

	/**
	 * Gets the publisher id.
	 *
	 * @return the publisher id
	 */
	protected final String getPublisherId() {
		return publisherId;
	}
	
	/**
	 * Duplicates are not checked, so a listener added twice is notified twice.
	 */
	public final void addListener(final PauseResumeListener pauseResumeListener) {
		if (listeners == null) {
			listeners = new ArrayList<PauseResumeListener>();
		}

		listeners.add(pauseResumeListener);
	}

	public final void removeListener(final PauseResumeListener pauseResumeListener) {
		if (listeners != null) {
			listeners.remove(pauseResumeListener);
		}
	}

	/**
	 * Send vast event.
	 *
	 * @param adId
	 *            the ad id
	 * @param props
	 *            the props
	 * @param eventName
	 *            the event name
	 */
	protected final void sendVastEvent(final int adId, final AdProperties props, final String eventName) {
		// The event name is substituted in the stored VAST event URL template.
		final String vastEventUrl = Logger.buildVastEventUrl(Logger.getVastEventUrl(activity),
				adId, props, eventName);
		if (vastEventUrl != null) {
			HttpRequests.get(vastEventUrl, activity);
		} else {
			Logger.logUrlError("vasteventurlFromPrefs is null");
		}
	}

	/**
	 * Request ad.
	 *
	 * @param circleId
	 *            the circle id
	 * @param adListener
	 *            the ad listener
	 */
	private void requestAd(int circleId, AdListListener adListener) {
		// An unregistered manager fails through the listener, which also resets loading.
		if (!registered) {
			Logger.logRegistrationError("You have to register with the GAN SDK first (registerWithPublisherID)");
			adListener.onAdListFailed();
			return;
		}
		// Both callers have set loading, on which clearCache does nothing, so the old ads are cleared here.
		clearAllCaches(appContext);
		// The request fails when mobile data is off, or its state cannot be read, and wifi is not
		// connected or connecting.
		if (Logger.isMobileDataDisabled(appContext) && !Logger.isWifiConnected(appContext)) {
			adListener.onAdListFailed();
			return;
		}
		new AdListHandler(adListener).fetchAdList(circleId);
	}
}
