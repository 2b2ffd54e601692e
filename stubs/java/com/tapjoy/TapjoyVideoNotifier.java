// Stand-in for the Tapjoy SDK's video callbacks (not served by any registry).
package com.tapjoy;

public interface TapjoyVideoNotifier {

	void videoStart();

	void videoComplete();

	void videoError(int stateCode);
}
