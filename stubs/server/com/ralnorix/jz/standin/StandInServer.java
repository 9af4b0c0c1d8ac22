/*
 * Stand-in for the game's remote servers (the Bee account server, the UniSDK server, the update
 * server and the CDN): one small HTTP server and one HTTPS server on this machine, behind a small
 * proxy. The app's HTTP reaches them through a proxy setting (see Host.routeHttpTo): a plain request
 * keeps its absolute URL and is piped to the HTTP server; an https request's CONNECT tunnel goes to
 * the HTTPS server, whose certificate the build makes for the hosts that the app names and only the
 * test JVM trusts (pom.xml). Each request is handed to the stand-in that serves its path.
 */
package com.ralnorix.jz.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

	/** One request: its URI, headers, form or query parameters, and whether it came over TLS. */
	public static final class Request {
		public final URI uri;
		public final Map<String, List<String>> headers;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final boolean secure;

		Request(URI uri, Map<String, List<String>> headers, String form, boolean secure) {
			this.uri = uri;
			this.headers = headers;
			this.secure = secure;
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
	private final HttpsServer tls;
	private final ServerSocket proxy;
	private final List<Handler> handlers = new java.util.concurrent.CopyOnWriteArrayList<Handler>();
	/** Every request received, in order. */
	public final List<Request> requests = new java.util.concurrent.CopyOnWriteArrayList<Request>();

	public StandInServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::serve);
		server.start();
		tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
		tls.createContext("/", this::serve);
		tls.start();
		proxy = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
		daemon(this::accept);
	}

	/** The proxy's port. */
	public int port() {
		return proxy.getLocalPort();
	}

	public StandInServer add(Handler handler) {
		handlers.add(handler);
		return this;
	}

	public void stop() {
		server.stop(0);
		tls.stop(0);
		try {
			proxy.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The key pair that the build made (-Dstandin.keyStore, -Dstandin.keyStorePassword). */
	private static SSLContext tlsContext() throws IOException {
		char[] password = System.getProperty("standin.keyStorePassword").toCharArray();
		try {
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(KeyStore.getInstance(new File(System.getProperty("standin.keyStore")), password), password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keys.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	private void accept() {
		try {
			while (true) {
				Socket client = proxy.accept();
				daemon(() -> front(client));
			}
		} catch (IOException e) {
			// stop() closed the proxy
		}
	}

	/** Answers a CONNECT and tunnels it to the HTTPS server; pipes any other request to the HTTP server. */
	private void front(Socket client) {
		try (client) {
			String head = head(client.getInputStream());
			boolean connect = head.startsWith("CONNECT ");
			InetSocketAddress to = (connect ? tls : server).getAddress();
			try (Socket target = new Socket(to.getAddress(), to.getPort())) {
				if (connect) {
					client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				} else {
					target.getOutputStream().write(head.getBytes(StandardCharsets.ISO_8859_1));
				}
				daemon(() -> pipe(target, client));
				pipe(client, target);
			}
		} catch (IOException e) {
			// a side closed
		}
	}

	/** The request head, up to and with its empty line. */
	private static String head(InputStream in) throws IOException {
		StringBuilder head = new StringBuilder();
		while (!head.toString().endsWith("\r\n\r\n")) {
			int b = in.read();
			if (b < 0) {
				throw new EOFException();
			}
			head.append((char) b);
		}
		return head.toString();
	}

	/** Copies until either side closes, then closes both. */
	private static void pipe(Socket from, Socket to) {
		try (from; to) {
			from.getInputStream().transferTo(to.getOutputStream());
		} catch (IOException e) {
			// a side closed
		}
	}

	private static void daemon(Runnable run) {
		Thread thread = new Thread(run, "stand-in proxy");
		thread.setDaemon(true);
		thread.start();
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			boolean secure = exchange instanceof HttpsExchange;
			URI uri = exchange.getRequestURI();
			if (secure) {
				// In the tunnel the request line holds the path only; the Host header names the server.
				uri = URI.create("https://" + exchange.getRequestHeaders().getFirst("Host") + uri);
			}
			Request request = new Request(uri, exchange.getRequestHeaders(),
					new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), secure);
			requests.add(request);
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
