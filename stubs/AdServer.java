/*
 * Stand-in for the ad web service, which this project does not rebuild: a small HTTP server on
 * localhost. It answers every POST (the SOAP request of AdManager) with the JSON array in the config
 * file named on its command line, read again for each request, and serves the files beside that
 * config by GET (the banner images). The port is the one of the service URLs in
 * src/main/res/values/strings.xml.
 *
 * Run: java stubs/AdServer.java stubs/example/config.json
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AdServer {

	public static void main(String[] args) throws IOException {
		start(new File(args[0]), 8765);
	}

	public static HttpServer start(File config, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			File file = "POST".equals(exchange.getRequestMethod()) ? config
					: new File(config.getAbsoluteFile().getParentFile(), exchange.getRequestURI().getPath());
			if (file.isFile()) {
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}
}
