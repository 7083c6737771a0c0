/*
 * Stand-in for the download servers the installer's fixed URLs name. A small HTTP server on
 * 127.0.0.1 that serves the file <folder>/<host>/<path> for http://<host>/<path>, and 404 for
 * anything else, and keeps the bodies of the requests it gets. The URLs reach it through the
 * JVM's proxy setting (http.proxyHost and http.proxyPort), so the request line carries the
 * absolute URL; the Host header is the fallback.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadServer {
	/** The bodies of the requests that carried one, in the order they came. */
	public static final List<String> bodies = new CopyOnWriteArrayList<>();
	private final HttpServer server;

	private DownloadServer(File folder) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> serve(folder, exchange));
		server.start();
	}

	/** Starts the server on a free port and points the JVM's HTTP proxy at it. */
	public static DownloadServer start(File folder) throws IOException {
		DownloadServer downloadServer = new DownloadServer(folder);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(downloadServer.server.getAddress().getPort()));
		return downloadServer;
	}

	public void stop() {
		server.stop(0);
	}

	private static void serve(File folder, HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
		File file = new File(new File(folder, String.valueOf(host).replaceFirst(":.*", "")), uri.getPath());
		boolean found = file.isFile();
		System.out.println("[server] " + exchange.getRequestMethod() + " http://" + host + uri.getPath() + (found ? " 200" : " 404"));
		byte[] request = exchange.getRequestBody().readAllBytes();
		if (request.length > 0) {
			bodies.add(new String(request, "UTF-8"));
		}
		if (found) {
			byte[] body = Files.readAllBytes(file.toPath());
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		}
	}
}
