/*
 * Runs once per timer tick on the UI thread to draw progress. When the count reaches maxProgress,
 * it cancels the timer and swaps the bar for the close button.
 */
package ad.overlay;

import android.view.Gravity;
import android.view.View;

final class ProgressUpdateRunnable implements Runnable {
	private ProgressTimerTask	timerTask;
	
	ProgressUpdateRunnable(ProgressTimerTask timerTask) {
		this.timerTask = timerTask;
	}
	public final void run() {
		if (timerTask.owner.progressBar != null && timerTask.progress < timerTask.maxProgress) {
			timerTask.owner.progressBar.setProgress(timerTask.progress);				
		}
		// Once the countdown is over, the progress bar is replaced by the close button
		if (timerTask.progress >= timerTask.maxProgress) {
			if (timerTask.owner.progressTimer != null) {
				timerTask.owner.progressTimer.cancel();
				timerTask.owner.progressTimer = null;
			}
			// A null web view means finish() already ran, so the views are left alone.
			if (timerTask.owner.webView != null) {
				timerTask.owner.progressRow.removeView(timerTask.owner.progressBar);
				timerTask.owner.closeButton.setVisibility(View.VISIBLE);
				timerTask.owner.progressRow.setGravity(Gravity.RIGHT);
			}
		}
		timerTask.progress += 100;
	}
}
