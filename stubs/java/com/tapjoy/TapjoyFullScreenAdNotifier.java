// Stand-in for the Tapjoy SDK's full-screen ad callbacks (not served by any registry).
package com.tapjoy;

public interface TapjoyFullScreenAdNotifier {

	void getFullScreenAdResponse();

	void getFullScreenAdResponseFailed(int stateCode);
}
