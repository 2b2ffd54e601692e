/*
 * The host uses this contract to drive an overlay. It forwards creation, back presses, state
 * saving and the before and after lifecycle callbacks, and it also requests finish and video
 * positioning.
 */
package ad.overlay;

import android.content.Intent;
import android.os.Bundle;

public interface AdOverlayController {
	public void onCreate(Intent intent, Bundle savedInstanceState);
	public void onSaveInstanceState(Bundle savedInstanceState);
	public boolean onBackPressed();
	public boolean onBeforeDestroy();
	public void onAfterDestroy();
	public boolean onBeforePause();
	public void onAfterPause();
	public boolean onBeforeResume();
	public void onAfterResume();
	public boolean onBeforeStart();
	public void onAfterStart();
	public boolean onBeforeStop();
	public void onAfterStop();
	boolean finish();
	void positionVideo(float x, float y, float w, float h);
}
