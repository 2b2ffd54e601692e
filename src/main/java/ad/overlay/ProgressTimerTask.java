/*
 * Each timer tick sets the bar's maximum and current value, then posts a ProgressUpdateRunnable
 * that advances the count on the UI thread.
 */
package ad.overlay;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {

	AdOverlayActivity owner;
	int maxProgress = 10000;
	int progress = 0;
	
	ProgressTimerTask(AdOverlayActivity owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.progressBar.setMax(maxProgress);
		owner.progressBar.setProgress(progress);
		owner.activity.runOnUiThread(new ProgressUpdateRunnable(this));
	}
}
