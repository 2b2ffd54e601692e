/*
 * Loads a VAST ad into local storage and plays it in the app's own player activity. load fetches
 * the VAST document and follows wrapper documents by reusing the same response handler. Once a
 * document gives a media file URL, load downloads that file into the files directory and records
 * its name in shared preferences. show starts the player with the file path, the tracking URL
 * lists, the properties and the ad id, after registering the show listener by ad id.
 */
package ads.mediation;

import ads.feed.GanAdManager;
import ads.feed.Logger;
import ad.overlay.VideoAdController;
import evdador.HttpRequests;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.gan.videoadsdk.GANPlayer;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public final class VastAdNetwork extends AdNetwork {

    private String vastUrl;

    /**
     * Parsed VAST values by name, each held as a list; built up across wrapper documents and read
     * again by show.
     */
    private Map<String, List<String>> vastFields;

    private AdLoadListener loadListener;

    /**
     * Name of the downloaded video in the files directory; show does nothing while it is null.
     */
    private String cachedFileName;
    
    /**
     * Only these keys of vastFields are passed to the player, each as a string-array extra.
     */
    private String[] trackedEvents = new String[] { "clickThroughUrl", "impressionUrl", "start", "midpoint",
	    "firstquartile", "thirdquartile", "complete", "clickTrackingUrl" };

    public VastAdNetwork(final int adId, final AdProperties adProperties, final String vastUrl) {
	super(adId, adProperties);

	vastFields = null;
	cachedFileName = null;

	this.vastUrl = vastUrl;
    }

    @Override
    public final void load(final AdLoadListener adLoadListener) {
	// Reset so that parsing for this load does not start from a previous load's fields.
	vastFields = null;
	this.loadListener = adLoadListener;

	final VastAdNetwork network = this;

	final AsyncHttpResponseHandler vastRH = new AsyncHttpResponseHandler() {
	    @Override
	    public final void onSuccess(final int code, final String vastContent) {

		// A status other than 200 is treated as a failure even though it arrives in onSuccess.
		if (code != 200) {
		    loadListener.onLoadFailed(network);
		} else {
		    try {
			vastFields = Logger.parseVast(vastFields, vastContent, GanAdManager.getInstance().getAppContext());
		    } catch (XmlPullParserException | IOException e) {
			loadListener.onLoadFailed(network);
			return;
		    }

		    // A wrapper chain that loops back gives null: the load fails. Wrapper document: the
		    // next URL is removed so it is not followed twice, and the same handler fetches it and
		    // merges into the same map.
		    if (vastFields == null) {
			loadListener.onLoadFailed(network);
		    } else if (vastFields.containsKey("nextVastUrl")) {
			final String nextVastUrl = vastFields.get("nextVastUrl").get(0);
			vastFields.remove("nextVastUrl");
			HttpRequests.get(nextVastUrl, GanAdManager.getInstance().getAppContext(), this);
		    } else {
			// A final document needs at least one media file; only the first URL is used.
			if (vastFields.get("mediaFile") == null || vastFields.get("mediaFile").isEmpty()) {
			    loadListener.onLoadFailed(network);
			} else {
			    final Uri uri = Uri.parse(vastFields.get("mediaFile").get(0));
			    if (uri == null) {
				loadListener.onLoadFailed(network);
			    } else {
				downloadMedia(uri);
			    }
			}
		    }
		}
	    }

	    @Override
	    public final void onFailure(final Throwable error, final String content) {
		loadListener.onLoadFailed(network);
	    }
	};

	if (vastUrl != null) {
	    HttpRequests.get(vastUrl, GanAdManager.getInstance().getAppContext(), vastRH);
	} else {
	    loadListener.onLoadFailed(this);
	}
    }

    protected final void downloadMedia(final Uri uri) {
	final String lastSegment = uri.getLastPathSegment();
	// Keeps only the last path element, so /v/ad%20clip.mp4 gives ad clip.mp4, and refuses empty,
	// . and .. names before any request is made.
	final String filename = lastSegment != null ? new File(lastSegment).getName() : null;
	if (filename == null || filename.isEmpty() || ".".equals(filename) || "..".equals(filename)) {
	    loadListener.onLoadFailed(this);
	    return;
	}
	
	final File file = new File(GanAdManager.getInstance().getAppContext().getFilesDir(), filename);

	final VastAdNetwork network = this;

	// The client compares content types exactly, so the types of the files MediaFile takes
	// (.mp4, .3gp, .webm, .mkv) are listed.
	final BinaryHttpResponseHandler mediaHandler = new BinaryHttpResponseHandler(new String[] { "video/mp4", "video/3gpp",
		"video/webm", "video/x-matroska" }) {

	    @Override
	    protected final void handleFailureMessage(final Throwable e, final byte[] responseBody) {
		// The superclass handling runs first, then the load fails; this path covers rejected
		// responses such as a content type outside the allowed list.
		super.handleFailureMessage(e, responseBody);
		loadListener.onLoadFailed(network);
	    };

	    @Override
	    public final void onSuccess(final int statusCode, final byte[] binaryData) {
		if (statusCode != 200) {
		    file.delete();
		    loadListener.onLoadFailed(network);
		} else {
		    try {
			final Context context = GanAdManager.getInstance().getAppContext();
			// Spaces become underscores, so ad clip.mp4 is stored as ad_clip.mp4, and show later
			// opens this stored name.
			final String fname = filename.replace(' ', '_');
			// Private to the app: the player runs in this app and opens the file itself.
			try (final FileOutputStream fos = context.openFileOutput(fname, Context.MODE_PRIVATE)) {
			    fos.write(binaryData);
			}
			cachedFileName = fname;
			final SharedPreferences sharedPrefs = context.getSharedPreferences("GAN_PREFS", Context.MODE_PRIVATE);
			// Names are appended to one space-separated preferences string that starts empty, so a
			// first entry a.mp4 is saved as " a.mp4".
			final String filenames = sharedPrefs.getString("filenames", "");
			sharedPrefs.edit().putString("filenames", filenames + " " + cachedFileName).commit();
			// The return skips the delete below, which runs only after a write error.
			loadListener.onLoaded(network);
			return;
		    } catch (final FileNotFoundException e) {
			loadListener.onLoadFailed(network);
		    } catch (final IOException e) {
			loadListener.onLoadFailed(network);
		    }
		    file.delete();
		}
	    }

	    @Override
	    public final void onFailure(final Throwable error, final String content) {
		loadListener.onLoadFailed(network);
	    }
	};

	// The request reads the media URL from vastFields again; it is the same first entry whose Uri
	// was passed in.
	HttpRequests.get(vastFields.get("mediaFile").get(0), GanAdManager.getInstance().getAppContext(), mediaHandler);
    }

    @Override
    public final void show(final AdShowListener showListener) {
	if (cachedFileName != null) {
	    final Context context = GanAdManager.getInstance().getAppContext();
	    final Uri videoAdPath = Uri.fromFile(new File(context.getFilesDir(), cachedFileName));
	    final Intent videoAdIntent = new Intent(context, GANPlayer.class);
	    videoAdIntent.putExtra("videoadpath", videoAdPath.toString());
	    videoAdIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

	    if (vastFields != null) {
		// Each tracked key with a non-empty list becomes a String[] extra under the same name;
		// other keys, such as mediaFile, are not passed.
		for (final String key : vastFields.keySet()) {
		    if (Arrays.asList(trackedEvents).contains(key)) {
			if (!vastFields.get(key).isEmpty()) {
			    videoAdIntent.putExtra(key,
							vastFields.get(key).toArray(new String[vastFields.get(key).size()]));
			}
		    }
		}
	    }

	    videoAdIntent.putExtra("adProperties", adProperties);
	    videoAdIntent.putExtra("adId", adId);
	    videoAdIntent.putExtra("contentClass", VideoAdController.class.getName());

	    // Registered before startActivity, so the listener is in place for any event reported
	    // under this ad id.
	    AdListenerRegistry.register(adId, showListener);
	    
	    context.startActivity(videoAdIntent);
	}
    }
}
