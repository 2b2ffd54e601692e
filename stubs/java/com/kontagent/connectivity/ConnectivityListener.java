// Stand-in for the Kontagent analytics SDK (not served by any registry): the listener that its mono peer implements.
package com.kontagent.connectivity;

public interface ConnectivityListener {

	void onConnectivityChanged(ConnectivityTracker tracker, boolean connected);
}
