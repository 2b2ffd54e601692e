// Stand-in for the location-targeted ad SDK's host callbacks (not served by any registry): the
// members that LocationAdNetwork implements.
package analytics;

import android.app.Activity;

public interface ActivityHost {

	void setTracker(AdFetcher fetcher);

	void connect();

	void disconnect();

	Activity getActivity();
}
