/*
 * Stand-in for the game's update server (https://update.example/json.php, which the native game asks with
 * JniInterface.GetCheckVersionUrlSuffix()) and its CDN (https://cdn.example/p2_res/, backups
 * https://dl.example/p2_res/ and https://192.168.2.253/res/, from which CheckVersionActivity downloads).
 * It is given a folder of patch files, named by the version they bring (res_<ver>.zip, lib_<ver>.zip,
 * base_<ver>.zip, <name>_<ver>.apk), and the newest resource and base versions. A check is answered from
 * its ver and base and those files: up 1 when an APK newer than ver is there (data.upgrade: its CDN url),
 * else up 2 when ver is older than the newest resources (data.ver, data.res), 4 when their library is
 * there too (data.lib); baseup 2 when base is older than the newest base (data.base_ver, data.base).
 * Each file entry's md5, size and file come from the file itself. The CDN serves the folder's files from
 * the Range that a (resumed) download sends.
 */
package com.ralnorix.jz.standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UpdateServer implements StandInServer.Handler {

	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

	private final File dir;
	private final String resVersion;
	private final String baseVersion;
	private final Map<String, long[]> cuts = new ConcurrentHashMap<String, long[]>();
	/** The parameters of each check received, in order. */
	public final List<Map<String, String>> checks = new CopyOnWriteArrayList<Map<String, String>>();
	/** The Range of each download received, in order ("bytes=from-to"). */
	public final List<String> ranges = new CopyOnWriteArrayList<String>();

	public UpdateServer(File dir, String resVersion, String baseVersion) {
		this.dir = dir;
		this.resVersion = resVersion;
		this.baseVersion = baseVersion;
	}

	/**
	 * The next download of that file ends after the given bytes: as a reply that simply ends (the
	 * client gets a short file), or with drop as a connection that breaks (the client gets an error).
	 */
	public void cutNext(String file, long bytes, boolean drop) {
		cuts.put(file, new long[] { bytes, drop ? 1 : 0 });
	}

	@Override
	public StandInServer.Response handle(String path, StandInServer.Request request) throws IOException {
		if (path.equals("/json.php") && "patch".equals(request.param("_c"))) {
			checks.add(request.params);
			return StandInServer.Response.text(check(request.param("ver"), request.param("base")));
		}
		String name = path.startsWith("/p2_res/") ? path.substring(8) : path.startsWith("/res/") ? path.substring(5) : "";
		File file = new File(dir, name);
		if (name.isEmpty() || name.contains("/") || !file.isFile()) {
			return null;
		}
		byte[] all = Files.readAllBytes(file.toPath());
		String range = request.header("Range");
		Matcher m = range == null ? null : RANGE.matcher(range);
		if (m == null || !m.matches()) {
			return new StandInServer.Response(200, all);
		}
		ranges.add(range);
		int from = Integer.parseInt(m.group(1));
		int to = m.group(2).isEmpty() ? all.length - 1 : Math.min(Integer.parseInt(m.group(2)), all.length - 1);
		if (from > to) {
			return new StandInServer.Response(416, new byte[0]);
		}
		byte[] part = Arrays.copyOfRange(all, from, to + 1);
		StandInServer.Response response;
		long[] cut = cuts.remove(name);
		if (cut == null) {
			response = new StandInServer.Response(206, part);
		} else if (cut[1] == 0) {
			response = new StandInServer.Response(206, Arrays.copyOf(part, (int) Math.min(cut[0], part.length)));
		} else {
			// A chunk that announces the whole part, then the connection closes within it.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write((Integer.toHexString(part.length) + "\r\n").getBytes(StandardCharsets.US_ASCII));
			out.write(part, 0, (int) Math.min(cut[0], part.length));
			response = new StandInServer.Response(206, out.toByteArray());
			response.headers.put("Transfer-Encoding", "chunked");
			response.headers.put("Connection", "close");
		}
		response.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
		return response;
	}

	private String check(String ver, String base) throws IOException {
		if (ver == null || !ver.matches("\\d+(\\.\\d+)*")) {
			return "{\"ret\":1}";
		}
		StringBuilder data = new StringBuilder();
		int up = 0;
		File res = new File(dir, "res_" + resVersion + ".zip");
		File lib = new File(dir, "lib_" + resVersion + ".zip");
		File baseFile = new File(dir, "base_" + baseVersion + ".zip");
		File apk = null;
		for (File f : dir.listFiles()) {
			if (f.getName().endsWith(".apk") && newer(version(f), apk == null ? ver : version(apk))) {
				apk = f;
			}
		}
		if (apk != null) {
			up = 1;
			data.append(",\"upgrade\":\"http://cdn.example/p2_res/").append(apk.getName()).append('"');
		} else if (newer(resVersion, ver) && res.isFile()) {
			up = lib.isFile() ? 4 : 2;
			data.append(",\"ver\":\"").append(resVersion).append("\",").append(entry("res", res));
			if (lib.isFile()) {
				data.append(',').append(entry("lib", lib));
			}
		}
		int baseup = 0;
		if (baseFile.isFile() && base != null && newer(baseVersion, base)) {
			baseup = 2;
			data.append(",\"base_ver\":\"").append(baseVersion).append("\",").append(entry("base", baseFile));
		}
		return "{\"ret\":0,\"up\":" + up + ",\"baseup\":" + baseup + ",\"data\":{" + data.substring(Math.min(1, data.length())) + "}}";
	}

	private static String entry(String key, File file) throws IOException {
		byte[] bytes = Files.readAllBytes(file.toPath());
		try {
			StringBuilder md5 = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
				md5.append(String.format("%02x", b));
			}
			return "\"" + key + "\":{\"md5\":\"" + md5 + "\",\"size\":" + bytes.length + ",\"file\":\"" + file.getName() + "\"}";
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** "jz_1.1.0.apk" -> "1.1.0". */
	private static String version(File file) {
		String name = file.getName();
		return name.substring(name.lastIndexOf('_') + 1, name.lastIndexOf('.'));
	}

	/** Whether version a is newer than b, part by part ("1.0.10" > "1.0.9"). */
	private static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d > 0;
			}
		}
		return false;
	}
}
