/*
 * Stand-in for the game's remote servers (the Bee account server, the UniSDK server, the update
 * server and the CDN): one small HTTP server on this machine. The app's HTTP reaches it through a
 * proxy setting (see Host.routeHttpTo), so requests keep their absolute URLs and each one is
 * handed to the stand-in that serves its path.
 */
package com.ralnorix.jz.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInServer {

	/** One request: its URI, headers and form or query parameters. */
	public static final class Request {
		public final URI uri;
		public final Map<String, List<String>> headers;
		public final Map<String, String> params = new LinkedHashMap<String, String>();

		Request(URI uri, Map<String, List<String>> headers, String form) {
			this.uri = uri;
			this.headers = headers;
			parse(uri.getRawQuery());
			parse(form);
		}

		private void parse(String form) {
			if (form == null || form.isEmpty()) {
				return;
			}
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}

		public String param(String key) {
			return params.get(key);
		}

		public String header(String name) {
			List<String> values = headers.get(name);
			return values == null || values.isEmpty() ? null : values.get(0);
		}
	}

	/** An answer: status, extra headers and body. */
	public static final class Response {
		public final int status;
		public final byte[] body;
		public final Map<String, String> headers = new LinkedHashMap<String, String>();

		public Response(int status, byte[] body) {
			this.status = status;
			this.body = body;
		}

		public static Response text(String text) {
			return new Response(200, text.getBytes(StandardCharsets.UTF_8));
		}
	}

	public interface Handler {
		/** Returns null when the path is not this stand-in's. */
		Response handle(String path, Request request) throws IOException;
	}

	private final HttpServer server;
	private final List<Handler> handlers = new java.util.concurrent.CopyOnWriteArrayList<Handler>();

	public StandInServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::serve);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public StandInServer add(Handler handler) {
		handlers.add(handler);
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			Request request = new Request(exchange.getRequestURI(), exchange.getRequestHeaders(),
					new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
			String path = request.uri.getPath();
			System.out.println("[stand-in] " + exchange.getRequestMethod() + " " + request.uri + " " + request.params);
			Response response = null;
			for (Handler handler : handlers) {
				response = handler.handle(path, request);
				if (response != null) {
					break;
				}
			}
			if (response == null) {
				response = new Response(404, "not found".getBytes(StandardCharsets.UTF_8));
			}
			exchange.getResponseHeaders().putAll(toHeaders(response.headers));
			exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(response.body);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	private static Map<String, List<String>> toHeaders(Map<String, String> headers) {
		Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();
		for (Map.Entry<String, String> e : headers.entrySet()) {
			map.put(e.getKey(), List.of(e.getValue()));
		}
		return map;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
