/*
 * Stand-in for the app's two outside servers, which can't be had here: the stats server
 * (stat.example), which receives the usage reports, and the update server (update.example),
 * which serves the version file. It is an HTTP proxy endpoint: the app reaches it through the
 * JVM's http.proxyHost / http.proxyPort settings, so the app's URLs stay as they are.
 *
 * Run: java stubs/StubServer.java PORT [VERSION]
 * Every report is printed as "report ac=.. ak=.. ..." and answered 200; GET of
 * http://update.example/version.xml answers a version file with VERSION (default 1.0).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public class StubServer {
	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		String version = args.length > 1 ? args[1] : "1.0";
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			URI uri = exchange.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
			if ("stat.example".equals(host) && uri.getPath().equals("/_t.gif")) {
				System.out.println("report " + String.join(" ", uri.getRawQuery().split("&")));
				answer(exchange, 200, "image/gif", "");
			} else if ("update.example".equals(host) && uri.getPath().equals("/version.xml")) {
				System.out.println("version file served: " + version);
				answer(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><update><version>"
						+ version + "</version><force>0</force><memo>stub update " + version + "</memo></update>");
			} else {
				answer(exchange, 404, "text/plain", "not found");
			}
		});
		server.start();
		System.out.println("stub server on 127.0.0.1:" + port);
	}

	private static void answer(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
		System.out.flush();
	}
}
