package ad.overlay;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import ads.feed.Logger;
import ads.mediation.AdListenerRegistry;
import ads.mediation.AdProperties;

import evdador.HttpRequests;

import com.gan.videoadsdk.GANPlayer;

public class VideoAdController implements AdOverlayController {

	private VideoView videoView;
	private TextView skipLabel;
	private ImageView closeButton;


	private String videoPath;
	/**
	 * Internal ad properties
	 */
	private AdProperties adProperties;
	/**
	 * Ad ID
	 */
	private int adId;

	/**
	 * If video hasn't been started impressionUrls will be called
	 */
	private boolean videoStartTracked = false;

	/*
	 * If view has rendered 25% of the video
	 */
	private boolean firstQuartileReached = false;

	/**
	 * If view has rendered 50% of the video
	 */
	private boolean midpointReached = false;

	/**
	 * If view has rendered 75% of the video
	 */
	private boolean thirdQuartileReached = false;

	/**
	 * Flag to provide correct app lifecycle for this overlay
	 */
	private boolean firstResume = true;

	/**
	 * Video duration used to calculate current progress from start to end
	 */
	private int videoDuration;

	/**
	 * Video saved position used on configuration changes
	 */
	private int savedPosition = 0;

	/**
	 * The player instance
	 */
	private GANPlayer player;

	/**
	 * All important URLs and values
	 */
	private String[] impressionUrls;
	private String clickThroughUrl;
	private String[] startUrls;
	private String[] midpointUrls;
	private String[] firstQuartileUrls;
	private String[] thirdQuartileUrls;
	private String[] completeUrls;
	private String[] clickTrackingUrls;

	/**
	 * Template URLs for the logger class
	 */
	private String clickUrlTemplate;
	private String impressionUrlTemplate;
	private String vastEventUrlTemplate;

	/**
	 * Handler for the main ui thread
	 */
	final Handler handler = new Handler();

	public VideoAdController(GANPlayer player) {
		this.player = player;
	}

	@Override
	public void onCreate(Intent intent, Bundle savedInstanceState) {
		/*
		 * One Container
		 */
		RelativeLayout parent = new RelativeLayout(player);
		/*
		 * The video player
		 */
		videoView = new VideoView(player);
		/*
		 * Skip label
		 */
		skipLabel = new TextView(player);
		/*
		 * Skip button
		 */
		closeButton = new ImageView(player);
		/*
		 * Default close button icon
		 */
		closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		/*
		 * For video view
		 */
		RelativeLayout.LayoutParams videoResize = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		videoResize.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		/*
		 * For skip label
		 */
		RelativeLayout.LayoutParams skipLabelSize = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		skipLabelSize.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		skipLabelSize.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		/*
		 * For close button
		 */
		RelativeLayout.LayoutParams closeButtonSize = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeButtonSize.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		closeButtonSize.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		/*
		 * Container layout
		 */
		parent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		/*
		 * Set visibility
		 */
		skipLabel.setVisibility(View.INVISIBLE);
		closeButton.setVisibility(View.INVISIBLE);
		/*
		 *  Add views to the root Layout
		 */
		parent.addView(videoView, videoResize);
		parent.addView(skipLabel, skipLabelSize);
		parent.addView(closeButton, closeButtonSize);
		/*
		 * Set content view
		 */
		player.setContentView(parent);


		// A saved state means a recreation: all ad data comes from the bundle and playback resumes
		// at the saved position instead of reading the intent.
		if (savedInstanceState != null) {
			/*
			 * On Reconfiguration
			 */
			restoreInstanceState(savedInstanceState);
			setupVideoView(videoPath, savedPosition);
		} else {
			/*
			 * First start: read the ad data from the intent
			 */
			setupInstanceState(intent);
		}


	}

	/**
	 * Setup all params from the given intent
	 * 
	 * @param intent
	 */
	private void setupInstanceState(Intent intent) {
		videoPath = intent.getStringExtra("videoadpath");
		clickUrlTemplate = Logger.getClickUrl(player);
		impressionUrlTemplate = Logger.getImpressionUrl(player);
		vastEventUrlTemplate = Logger.getVastEventUrl(player);

		impressionUrls = intent.getStringArrayExtra("impressionUrl");
		/*
		 * Only apply if a click through url is given otherwise ignore
		 */
		String[] clickthroughUrls = intent.getStringArrayExtra("clickThroughUrl");
		// Only the first click-through URL is kept; an absent or empty array leaves it null, which
		// the touch handler logs.
		if (clickthroughUrls != null && clickthroughUrls.length != 0)
			clickThroughUrl = clickthroughUrls[0];

		startUrls = intent.getStringArrayExtra("start");
		midpointUrls = intent.getStringArrayExtra("midpoint");
		firstQuartileUrls = intent.getStringArrayExtra("firstquartile");
		thirdQuartileUrls = intent.getStringArrayExtra("thirdquartile");
		completeUrls = intent.getStringArrayExtra("complete");
		clickTrackingUrls = intent.getStringArrayExtra("clickTrackingUrl");
		adProperties = (AdProperties) intent.getSerializableExtra("adProperties");
		adId = intent.getIntExtra("adId", 0);

		setupVideoView(videoPath, 0);

	}

	/**
	 * Restore state of the overlay from the given saved instance state
	 * 
	 * @param savedInstanceState
	 */
	private void restoreInstanceState(Bundle savedInstanceState) {
		// Keys here must match those written in onSaveInstanceState; a missing key yields null, 0
		// or false.
		videoPath = savedInstanceState.getString("LOCATION");
		savedPosition = savedInstanceState.getInt("POSITION");
		/*
		 * Impression URL
		 */
		impressionUrls = savedInstanceState.getStringArray("impressionUrl");
		/*
		 * Only apply if a click through url is given otherwise ignore
		 */
		clickThroughUrl = savedInstanceState.getString("clickThroughUrl");

		startUrls = savedInstanceState.getStringArray("start");
		firstQuartileUrls = savedInstanceState.getStringArray("firstquartile");
		midpointUrls = savedInstanceState.getStringArray("midpoint");
		thirdQuartileUrls = savedInstanceState.getStringArray("thirdquartile");
		completeUrls = savedInstanceState.getStringArray("complete");
		clickTrackingUrls = savedInstanceState.getStringArray("clickTrackingUrl");
		/*
		 * Template URLs
		 */
		clickUrlTemplate = savedInstanceState.getString("ClickUrlTemplate");
		impressionUrlTemplate = savedInstanceState.getString("ImpressionUrlTemplate");
		vastEventUrlTemplate = savedInstanceState.getString("VastEventUrlTemplate");

		videoStartTracked = savedInstanceState.getBoolean("videoStartHasBeenTracked");
		firstQuartileReached = savedInstanceState.getBoolean("reachedFirstQuarter");
		midpointReached = savedInstanceState.getBoolean("reachedHalf");
		thirdQuartileReached = savedInstanceState.getBoolean("reachedThirdQuarter");
		adProperties = (AdProperties) savedInstanceState.getSerializable("adProperties");
		adId = savedInstanceState.getInt("adId");
	}

	/**
	 * Sets up the video view and its listeners
	 * 
	 * @param videoPath The path as string to the video
	 * @param seekTo To seek the video to the given position
	 */
	private void setupVideoView(final String videoPath, final int seekTo) {
		videoView.setMediaController(null);
		/*
		 * Close 
		 */
		videoView.setClickable(true);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AdListenerRegistry.notifyClose(adId, adProperties);
				AdListenerRegistry.finishAndUnregister(adId, adProperties);
				player.finish();
			}
		});

		/*
		 * Parse the given video path
		 */
		Uri uri = Uri.parse(videoPath);
		videoView.setVideoURI(uri);
		videoView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// Any finger lift on the video counts as a click; other touch actions are
					// consumed without effect.
					triggerUrls(clickTrackingUrls);
					/*
					 * Notify Click
					 */
					AdListenerRegistry.notifyClick(adId, adProperties);
					if (clickThroughUrl != null) {
						// The click-through URL is requested in the background and also opened in
						// a browser view.
						HttpRequests.get(clickThroughUrl, player);
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickThroughUrl));
						player.startActivity(intent);
					} else {
						Logger.logError("clickthrough url is null");
					}
					break;
				}
				return true;
			}
		});
		/*
		 * Track completion and close
		 */
		videoView.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {

				triggerUrls(completeUrls);
				// Progress events, including completion, are reported through notifyVastEvent.
				AdListenerRegistry.notifyVastEvent(adId, adProperties, "complete");
				AdListenerRegistry.notifyClose(adId, adProperties);
				AdListenerRegistry.finishAndUnregister(adId, adProperties);
				player.finish();

			}
		});

		/*
		 * Respond when the MovieView is prepared
		 */
		videoView.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				/*
				 * Only notify show on the first start
				 */
				if (savedPosition == 0)
					AdListenerRegistry.notifyShow(adId, adProperties);

				videoView.start();
				// Seeking happens after start; the larger of the requested and saved position
				// wins, so a pause position saved after setup is not lost.
				videoView.seekTo(Math.max(seekTo, savedPosition));
				videoDuration = videoView.getDuration();
				// Start and impression tracking is guarded by videoStartTracked, so re-preparing
				// after a rotation does not send them twice.
				trackVideoStart();
			}
		});
		/*
		 * Handle Error
		 */
		videoView.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning true marks the error handled, so the platform does not also deliver
				// completion and its complete pings.
				mp.reset();
				AdListenerRegistry.notifyClose(adId, adProperties);
				AdListenerRegistry.finishAndUnregister(adId, adProperties);
				player.finish();
				return true;
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("LOCATION", videoPath);
		// The live position is saved so the restored view can seek back to it.
		outState.putInt("POSITION", videoView.getCurrentPosition());
		/*
		 * Impression URL
		 */
		outState.putStringArray("impressionUrl", impressionUrls);
		/*
		 * Only apply if a click through url is given otherwise ignore
		 */
		outState.putString("clickThroughUrl", clickThroughUrl);

		outState.putStringArray("start", startUrls);
		outState.putStringArray("firstquartile", firstQuartileUrls);
		outState.putStringArray("midpoint", midpointUrls);
		outState.putStringArray("thirdquartile", thirdQuartileUrls);
		outState.putStringArray("complete", completeUrls);
		outState.putStringArray("clickTrackingUrl", clickTrackingUrls);
		/*
		 * Template URLs
		 */
		outState.putString("ClickUrlTemplate", clickUrlTemplate);
		outState.putString("ImpressionUrlTemplate", impressionUrlTemplate);
		outState.putString("VastEventUrlTemplate", vastEventUrlTemplate);

		outState.putBoolean("videoStartHasBeenTracked", videoStartTracked);
		outState.putBoolean("reachedFirstQuarter", firstQuartileReached);
		outState.putBoolean("reachedHalf", midpointReached);
		outState.putBoolean("reachedThirdQuarter", thirdQuartileReached);
		outState.putSerializable("adProperties", adProperties);
		outState.putInt("adId", adId);

	}

	@Override
	public boolean onBeforePause() {
		return true;
	}

	@Override
	public void onAfterPause() {
		// The position is stored before pausing so onPrepared can seek to it if the video is
		// prepared again.
		savedPosition = videoView.getCurrentPosition();
		videoView.pause();
		// The check waits for an unprepared video; it stops here and resume posts it again.
		handler.removeCallbacksAndMessages(null);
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
	public boolean onBeforeResume() {
		return true;
	}

	@Override
	public void onAfterResume() {
		/*
		 * Restart playback after a later resume, not on the first one
		 */
		if (!firstResume) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					videoView.start();
				}
			}, 300);
		} else {
			firstResume = false;
		}

		/*
		 * Make sure that every time the app resume we get handler running
		 */
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					/*
					 * Set right button state every half of a second
					 */
					if (adProperties.getMinDuration() != -1 && videoView.getDuration() >= adProperties.getMinDuration() * 1000) {
						// The close button shows only strictly between showAfter and showAfter
						// plus showFor seconds; with showAfter 5 and showFor 10 it is visible from
						// 5000 to 15000 ms of playback.
						if (videoView.getCurrentPosition() > (adProperties.getShowAfter() * 1000) && videoView.getCurrentPosition() < (adProperties.getShowAfter() * 1000)
								+ (adProperties.getShowFor() * 1000)) {
							closeButton.setVisibility(View.VISIBLE);
						} else {
							closeButton.setVisibility(View.INVISIBLE);
						}

						if (videoView.getCurrentPosition() < (adProperties.getShowAfter() * 1000)) {
							skipLabel.setVisibility(View.VISIBLE);
						} else {
							skipLabel.setVisibility(View.INVISIBLE);
						}

					} else {
						closeButton.setVisibility(View.INVISIBLE);
						skipLabel.setVisibility(View.INVISIBLE);
					}

					// The countdown never drops below 1; at 3400 ms with showAfter 5 it reads 5 -
					// 3 = 2 seconds, and past the skip point it still reads 1.
					skipLabel.setText("You can skip this Ad in " + Math.max(1, adProperties.getShowAfter() - (videoView.getCurrentPosition() / 1000)) + " seconds.");

					/*
					 * Track video sequence
					 */
					float progress = (float) videoView.getCurrentPosition() / videoDuration;


					// Each quartile fires once per ad; the flags are saved in onSaveInstanceState
					// so a rotation does not resend them.
					if (progress > .25 && firstQuartileReached == false) {
						firstQuartileReached = true;
						AdListenerRegistry.notifyVastEvent(adId, adProperties, "firstquartile");
						triggerUrls(firstQuartileUrls);
					}

					if (progress > .5 && midpointReached == false) {
						midpointReached = true;
						AdListenerRegistry.notifyVastEvent(adId, adProperties, "midpoint");
						triggerUrls(midpointUrls);
					}

					if (progress > .75 && thirdQuartileReached == false) {
						thirdQuartileReached = true;
						AdListenerRegistry.notifyVastEvent(adId, adProperties, "thirdquartile");
						triggerUrls(thirdQuartileUrls);
					}



				} catch (Exception ex) {
					/*
					 * Ignore
					 */
				} finally {
					/*
					 * Because we don't want to handler to run when there is no video anymore; a video
					 * not yet prepared (no duration yet) is waited for
					 */
					if (videoView != null && (videoView.isPlaying() || videoDuration == 0)) {
						handler.postDelayed(this, 500);
					}
				}

			}

		}, 1000);

	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public boolean onBeforeDestroy() {
		return true;
	}

	@Override
	public void onAfterDestroy() {

	}

	@Override
	public boolean finish() {
		return true;
	}

	/**
	 * Calls all given urls
	 * 
	 * @param urls the urls to request
	 */
	protected void triggerUrls(final String[] urls) {
		// Null arrays and null entries are skipped; every other URL is requested without checking
		// it.
		if (urls != null) {
			for (String url : urls) {
				if (url != null) {
					HttpRequests.get(url, player);
				}
			}
		}
	}

	/**
	 * Track video start
	 */
	protected void trackVideoStart() {
		// Runs its notifications and requests only once per ad, including across restores.
		if (videoStartTracked == false) {
			videoStartTracked = true;
			AdListenerRegistry.notifyImpression(adId, adProperties);
			triggerUrls(impressionUrls);
			AdListenerRegistry.notifyVastEvent(adId, adProperties, "start");
			triggerUrls(startUrls);
		}
	}

	@Override
	public void positionVideo(float x, float y, float width, float height) {
	}
}
