package ads.feed;

/**
 * Gets the app's pause and resume, as passed to GanAdManager.notifyListeners.
 */
public interface PauseResumeListener {

	/**
	 * Both calls come from GanAdManager.notifyListeners, as the interface states.
	 */
	public void onPause();

	public void onResume();
}
