/*
 * Sets up each feed test: a fresh GanAdManager, a copy of stubs/adfeed in a temporary folder
 * served by AdFeedServer, wifi on and a plain host activity. Subclasses register the manager and
 * trigger loads and shows. They then wait on the main looper with await until a listener event or
 * a server request appears. The listener turns each callback into a short name in events, and
 * server requests are matched by path prefix.
 */
package ads.feed;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import adfeed.AdFeedServer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.gan.videoadsdk.GANPlayer;
import com.gan.videoadsdk.GANVideoAdListener;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Runs the host app's part against the ad feed stand-in server, serving a copy of stubs/adfeed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdFeedTestBase {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Copy-on-write, so contains() inside await can read while a callback appends.
	 */
	protected final List<String> events = new CopyOnWriteArrayList<String>();

	/** Records and prints each callback, as the host app would handle them. */
	protected final GANVideoAdListener listener = new GANVideoAdListener() {
		private void on(final String event) {
			System.out.println("callback: " + event);
			events.add(event);
		}

		public void onAdvertisingClicked() { on("clicked"); }
		public void onAdvertisingDidHide() { on("didHide"); }
		public void onAdvertisingEventTracked(final String eventName) { on("tracked " + eventName); }
		public void onAdvertisingNotAvailable() { on("notAvailable"); }
		public void onAdvertisingPrefetchingDidComplete() { on("prefetched"); }
		public void onAdvertisingSetupFailed() { on("setupFailed"); }
		public void onAdvertisingSetupFinished() { on("setupFinished"); }
		public void onAdvertisingWillShow() { on("willShow"); }
	};

	protected AdFeedServer server;
	protected Activity activity;
	protected GanAdManager manager;
	protected Context app;

	@Before
	public void startHost() throws Exception {
		// The shared manager outlives Robolectric's reset between tests: each test gets a new one.
		final Constructor<GanAdManager> constructor = GanAdManager.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		// The static field must be named instance; replacing it is what makes getInstance return
		// the new manager.
		final Field instance = GanAdManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, constructor.newInstance());
		manager = GanAdManager.getInstance();
		ShadowLog.stream = System.out;

		// The path is relative to the working directory. If the folder is absent, listFiles
		// returns null and the loop throws.
		for (final File file : new File("stubs/adfeed").listFiles()) {
			Files.copy(file.toPath(), new File(folder.getRoot(), file.getName()).toPath());
		}
		// The server reads from the temporary folder, so serve() can change an answer after setup.
		server = AdFeedServer.serve(folder.getRoot());
		app = RuntimeEnvironment.getApplication();
		setWifi(true);
		// The manager is registered with this activity in register().
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Adds or overwrites a served file, so later requests get the new content.
	 */
	protected void serve(final String name, final String content) throws Exception {
		Files.write(new File(folder.getRoot(), name).toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	protected void setWifi(final boolean on) {
		final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network leaves the app with no connectivity, which tests use to check that
		// nothing is requested.
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Runs the main looper until the condition holds, as answers arrive from the server. */
	protected static void await(final BooleanSupplier condition) {
		// A 20 s limit. fail throws AssertionError, which ends the loop.
		final long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// Runs posted main-looper tasks, where callbacks are delivered. The sleep gives
			// background work time to progress between rounds.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (final InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected void awaitEvent(final String event) {
		await(() -> events.contains(event));
	}

	protected void register() {
		manager.register(activity, "pub", listener);
		// Waits for setupFinished. Tests that expect setupFailed call manager.register themselves.
		awaitEvent("setupFinished");
	}

	/** The requests the server saw whose path starts with the given one. */
	protected List<String> requests(final String path) {
		final List<String> found = new ArrayList<String>();
		for (final String request : server.getRequests()) {
			if (request.startsWith(path)) {
				// Requests are path-plus-query strings, so a prefix can pin the query values as
				// well.
				found.add(request);
			}
		}
		return found;
	}

	protected void awaitRequest(final String path) {
		await(() -> !requests(path).isEmpty());
	}

	/** The video view that VideoAdController puts first in the player's layout. */
	protected static VideoView videoView(final GANPlayer player) {
		final ViewGroup content = player.findViewById(android.R.id.content);
		return (VideoView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	protected Intent nextStartedActivity() {
		// Each call removes and returns the oldest started intent, so it returns a given launch
		// only once.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
