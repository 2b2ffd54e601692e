/*
 * Receives the registration request's outcome from register, setting the manager's registered flag
 * on success so requestAd can fetch ads, and passing either outcome to the manager's listener.
 */
package ads.feed;

/**
 * Updates the manager when the registration request succeeds or fails.
 */
final class ManagerRequestListener implements AdRequestListener {

	private GanAdManager manager;

	ManagerRequestListener(GanAdManager manager) {
		this.manager = manager;
	}

	@Override
	public void onRequestSuccess() {
		manager.registered = true;
		if (manager.listener != null) {
			manager.listener.onAdvertisingSetupFinished();
		}
	}

	@Override
	public void onRequestFailure() {
		if (manager.listener != null) {
			manager.listener.onAdvertisingSetupFailed();
		}
	}
}
