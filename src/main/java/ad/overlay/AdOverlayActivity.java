/*
 * Shows an ad page in a full-screen web view inside the host player, with a progress bar that runs
 * for about ten seconds before a close button replaces it. onCreate builds the layout, loads the
 * URL and starts a 100 ms timer. ProgressTimerTask and ProgressUpdateRunnable read and clear this
 * object's package-private view and timer fields. The close button, the back key and screen-off
 * all call the host's finish(). finish() here notifies listeners, then tears down the timer, web
 * view and receiver on the UI thread.
 */
package ad.overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;

import ads.mediation.AdListenerRegistry;
import ads.mediation.AdProperties;

import com.gan.videoadsdk.GANPlayer;

import java.util.Timer;

public class AdOverlayActivity implements AdOverlayController {

	/**
	 * The host player supplies the context, the content view, the UI thread and the finish() that
	 * every close path calls.
	 */
	GANPlayer activity;

	private BroadcastReceiver closeReceiver;
	LinearLayout progressRow;
	private LinearLayout rootLayout;
	WebView webView;
	ProgressBar progressBar;
	ImageView closeButton;
	/**
	 * Set in onCreate and nulled once it is cancelled, either by finish() or when the countdown
	 * ends, so each null check cancels it only once.
	 */
	Timer progressTimer;
	
	private AdProperties adProperties;
	private int adId;
	
	public AdOverlayActivity(GANPlayer player) {
		this.activity = player;
	}

	@Override
	public void onCreate(Intent intent, Bundle savedInstanceState) {
		activity.overridePendingTransition(
				android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		
		webView = null;

		/* Setup close on screen off */
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		closeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(
						"android.intent.action.SCREEN_OFF"))
					activity.finish();
			}

		};
		activity.registerReceiver(closeReceiver, filter);	
		
		/* Setup contents */
		rootLayout = new LinearLayout(this.activity);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(Color.BLACK);
		rootLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        activity.setContentView(rootLayout);

        /* Setup Web View */
		webView = new WebView(this.activity);
		webView.setWebChromeClient(new WebChromeClient() {
			// Pages opening a new window get an additional web view in the root layout
			@Override 
			public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) { 
				// The popup shares the main view's context and is appended below it in the
				// vertical root layout. Handing it back through the transport message lets the
				// page's new window load into it.
				WebView webView = new WebView(AdOverlayActivity.this.webView.getContext());
				rootLayout.addView(webView);
				WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
				transport.setWebView(webView);
				resultMsg.sendToTarget();
				return true;
			} 
		});
		webView.setWebViewClient(new WebViewClient());
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setBackgroundColor(Color.BLACK);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Without multiple-window support the web view does not call onCreateWindow above.
		settings.setSupportMultipleWindows(true);
		
		/* Setup progress bar */
		progressBar = new ProgressBar(this.activity, null, android.R.attr.progressBarStyleHorizontal);
		closeButton = new ImageView(this.activity);
		closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		progressBar.setVisibility(View.VISIBLE);
		// The close button stays invisible until the countdown ends, when ProgressUpdateRunnable
		// shows it.
		closeButton.setVisibility(View.INVISIBLE);
		progressRow = new LinearLayout(this.activity);
		progressRow.setOrientation(LinearLayout.HORIZONTAL);
		progressRow.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		progressRow.setGravity(Gravity.FILL_HORIZONTAL);
		// The bar is full width and 10 pixels tall, and the hidden close button sits after it in
		// the row.
		progressRow.addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 10));
		progressRow.addView(closeButton);
		
		// The row is added first, so the bar sits above the page.
		rootLayout.addView(progressRow);
		rootLayout.addView(webView);

		// The intent must carry extras holding baseUrl, because getExtras() returns null when
		// there are none.
		Bundle b = intent.getExtras();
		String url = b.getString("baseUrl");
		webView.loadUrl(url);
		
		adProperties=(AdProperties) intent.getSerializableExtra("adProperties");
		// adId falls back to 0 when the extra is absent; it and adProperties identify the ad to
		// the listener registry in finish().
		adId=intent.getIntExtra("adId", 0);
		ProgressTimerTask timerTask = new ProgressTimerTask(this);
		progressTimer = new Timer();
		// Ticks every 100 ms from now, and each tick adds 100 to progress. 10000 is reached after
		// 100 ticks, about 10 seconds, and the close button appears on the next tick.
		progressTimer.schedule(timerTask, 0, 100);
		
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() reports the close and ends the show.
				AdOverlayActivity.this.activity.finish();
			}
		});
	}

	@Override
	public boolean onBackPressed() {
		activity.finish();
		// The activity is finished here, and returning false stops the caller from
		// applying its default back handling as well.
		return false;
	}

	/**
	 * The before-hooks all return true, and the after-hooks, positionVideo and onSaveInstanceState
	 * are empty.
	 */
	@Override
	public boolean onBeforeDestroy() {
		return true;
	}

	@Override
	public boolean finish() {
		// The close button, back and screen-off all end the show here. Listeners are notified
		// before unregistering, so they receive the close event.
		AdListenerRegistry.notifyClose(adId, adProperties);
		AdListenerRegistry.finishAndUnregister(adId, adProperties);
		// View and timer teardown runs on the UI thread. Each field is nulled after release, so a
		// second call skips it, though listeners are notified again.
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressTimer != null) {
					progressTimer.cancel();
					progressTimer = null;
				}
				if (webView != null) {
					// Loading a blank page replaces the ad content before the view is detached.
					webView.loadUrl("about:blank");
					rootLayout.removeView(webView);
					webView = null;
				}
				if (closeReceiver != null) {
					activity.unregisterReceiver(closeReceiver);
					closeReceiver = null;
				}
			}
		});
		return true;
	}

	@Override
	public void onAfterDestroy() {
	}

	@Override
	public boolean onBeforePause() {
		return true;
	}

	@Override
	public void onAfterPause() {
	}

	@Override
	public boolean onBeforeResume() {
		return true;
	}

	@Override
	public void onAfterResume() {
	}

	@Override
	public boolean onBeforeStart() {
		return true;
	}

	@Override
	public void onAfterStart() {
	}

	@Override
	public boolean onBeforeStop() {
		return true;
	}

	@Override
	public void onAfterStop() {
	}

	@Override
	public void positionVideo(float x, float y, float w, float h) {
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
	}
}
