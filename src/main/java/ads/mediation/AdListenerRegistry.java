/*
 * Keeps one show listener per ad id in a static map, so code that holds only an ad id and its
 * properties can forward click, show, impression, close and VAST events to the listener that
 * started that ad. Each notify method does nothing for an id that has no listener, and
 * finishAndUnregister drops the entry before calling onFinished.
 */
package ads.mediation;

import android.util.SparseArray;

public final class AdListenerRegistry {

	/**
	 * Shared by the whole process; registering the same id again replaces the earlier listener.
	 */
	private static SparseArray<AdShowListener> registry = new SparseArray<AdShowListener>();

	public static void register(final int adId, final AdShowListener listener) {
		registry.put(adId, listener);
	}

	public static void notifyClick(final int adId, final AdProperties adProperties) {
		final AdShowListener listener = registry.get(adId);
		if (listener != null) {
			listener.onClick(adId, adProperties);
		}
	}

	public static void notifyVastEvent(final int adId, final AdProperties adProperties, final String eventName) {
		final AdShowListener listener = registry.get(adId);
		if (listener != null) {
			listener.onVastEvent(adId, adProperties, eventName);
		}
	}

	public static void notifyClose(final int adId, final AdProperties adProperties) {
		final AdShowListener listener = registry.get(adId);
		if (listener != null) {
			listener.onClose(adId, adProperties);
		}
	}

	public static void notifyShow(final int adId, final AdProperties adProperties) {
		final AdShowListener listener = registry.get(adId);
		if (listener != null) {
			listener.onShow(adId, adProperties);
		}
	}

	public static void notifyImpression(final int adId, final AdProperties adProperties) {
		final AdShowListener listener = registry.get(adId);
		if (listener != null) {
			listener.onImpression(adId, adProperties);
		}
	}

	public static void finishAndUnregister(final int adId, final AdProperties adProperties) {
		final AdShowListener listener = registry.get(adId);

		if (listener != null) {
			// The entry is removed before onFinished runs, so a listener registered again under
			// this id from inside onFinished is kept.
			registry.remove(adId);
			listener.onFinished();
		}
	}

}
