/*
 * Callbacks from AdListHandler: one network that loaded, or failure to load any.
 */
package ads.feed;

import ads.mediation.AdNetwork;

public interface AdListListener
{
	void onAdReady(final AdNetwork network);

	void onAdListFailed();
}
