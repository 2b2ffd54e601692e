// Stand-in for the ad feed server (an ad service, not rebuilt): on 127.0.0.1 port 80, and port 443
// over TLS with the JVM's default key store, it answers each GET with the file of a folder that its
// caller names, by path (the query is ignored), and 404 where there is none. It prints each request
// as it arrives and keeps them for its caller, a TLS one marked "https:". stubs/hosts points
// media.adfeed.example at it.
package adfeed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;

public final class AdFeedServer {

	private static AdFeedServer instance;

	private final List<String> requests = new CopyOnWriteArrayList<String>();

	private volatile File root;

	private AdFeedServer() throws Exception {
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", this::answer);
		server.start();
		final HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		secure.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		secure.createContext("/", this::answer);
		secure.start();
	}

	/**
	 * Serves the given folder from now on, with an empty request list; the server is started on
	 * the first call.
	 */
	public static synchronized AdFeedServer serve(final File folder) throws Exception {
		if (instance == null) {
			instance = new AdFeedServer();
		}
		instance.root = folder;
		instance.requests.clear();
		return instance;
	}

	/**
	 * @return the requests so far, each as path and raw query
	 */
	public List<String> getRequests() {
		return new ArrayList<String>(requests);
	}

	private void answer(final HttpExchange exchange) throws IOException {
		final String path = exchange.getRequestURI().getRawPath();
		final String query = exchange.getRequestURI().getRawQuery();
		final String request = (exchange instanceof HttpsExchange ? "https:" : "") + (query == null ? path : path + "?" + query);
		System.out.println("adfeed: " + exchange.getRequestMethod() + " " + request);
		requests.add(request);

		final File file = new File(root, path);
		final boolean found = file.isFile();
		final byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
		exchange.getResponseHeaders().set("Content-Type", !found ? "text/plain"
				: path.endsWith(".mp4") ? "video/mp4" : "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(found ? 200 : 404, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
