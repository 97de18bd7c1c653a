// Stand-in for the content server at media.app.example, which can't be had here: the JSON API
// http://media.app.example/tv/index.php?r=mobile/..., the pictures /tv/pic/<name>.png, the app
// package /tv/download/<apkname> and /tv/about.html. Every answer is computed from the data file
// /stubs/media.json (stubs/data/stubs/media.json) and the request. start() points the JVM's
// http.proxyHost/http.proxyPort at it, so the app keeps its host name and every request arrives
// here with an absolute URI.
// Choices made here: every list comes 100 to a page, since the app asks for page 1 alone; channel
// playlists in plid order ("ilike": the same set by viewcount, most viewed first).
// A blank search keyword answers an empty list with total 0 and is not counted; any other search
// counts toward the hot words under its trimmed, lower-cased text. A Range other than
// "bytes=N-" is ignored (200 with the whole package); an N at or past the end gets 416.
package stubs;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class MediaServer {
	public static final String HOST = "media.app.example";
	private static final String BASE = "http://" + HOST + "/tv/";
	private static final int PAGE = 100;
	private static final String JSON_TYPE = "application/json; charset=utf-8";
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d{1,9})-");

	private final HttpServer server;
	private final ExecutorService executor;
	private final Map<Integer, JSONObject> channels = new LinkedHashMap<>();
	private final List<JSONObject> playlists = new ArrayList<>();
	private final Map<String, Integer> keywords = new LinkedHashMap<>();
	private final List<String[]> feedbacks = new ArrayList<>();
	private final String apkname;
	private final byte[] apk;
	private volatile int version;

	private MediaServer(JSONObject data) throws IOException {
		for (Object c : data.getJSONArray("channels")) {
			channels.put(((JSONObject) c).getInteger("cid"), (JSONObject) c);
		}
		for (Object p : data.getJSONArray("playlists")) {
			playlists.add((JSONObject) p);
		}
		// A series stands for numbered playlists: n = 1..count.
		for (Object o : data.getJSONArray("series")) {
			JSONObject s = (JSONObject) o;
			for (int n = 1; n <= s.getIntValue("count"); n++) {
				JSONObject p = new JSONObject(new HashMap<>(s));
				p.put("plid", s.getIntValue("plid") + n - 1);
				p.put("title", String.format(s.getString("title"), n));
				p.put("description", String.format(s.getString("description"), n));
				p.put("viewcount", s.getIntValue("viewcount") - 50 * n);
				playlists.add(p);
			}
		}
		for (Map.Entry<String, Object> e : data.getJSONObject("keywords").entrySet()) {
			keywords.put(e.getKey(), (Integer) e.getValue());
		}
		version = data.getIntValue("version");
		apkname = data.getString("apkname");
		apk = new byte[data.getIntValue("apksize")];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) (i * 7 + i / 251);
		}
		executor = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "media-stub");
			t.setDaemon(true);
			return t;
		});
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(executor);
		server.start();
	}

	/** Loads /stubs/media.json, starts on 127.0.0.1 and makes itself the JVM's HTTP proxy. */
	public static MediaServer start() throws IOException {
		// Ordered, so hot words with equal counts keep the data's order.
		String data = new String(resource("media.json"), StandardCharsets.UTF_8);
		MediaServer s = new MediaServer(JSON.parseObject(data, Feature.OrderedField));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.port()));
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** The feedback received so far, each as {content, version}. */
	public synchronized List<String[]> feedbacks() {
		return new ArrayList<>(feedbacks);
	}

	/** The version code that mobile/verjson offers from now on. */
	public void setVersion(int verCode) {
		version = verCode;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getPath();
			if (uri.getHost() != null && !HOST.equalsIgnoreCase(uri.getHost())) {
				send(ex, 404, "text/plain", new byte[0]);
			} else if ("/tv/index.php".equals(path)) {
				send(ex, 200, JSON_TYPE, api(params(ex)).toJSONString().getBytes(StandardCharsets.UTF_8));
			} else if (path.matches("/tv/pic/[\\w-]+\\.png")) {
				send(ex, 200, "image/png", picture(path.substring(8, path.length() - 4)));
			} else if (path.equals("/tv/download/" + apkname)) {
				download(ex);
			} else if ("/tv/about.html".equals(path)) {
				send(ex, 200, "text/html; charset=utf-8", resource("about.html"));
			} else {
				send(ex, 404, "text/plain", new byte[0]);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private JSONObject api(Map<String, String> q) {
		String r = q.getOrDefault("r", "");
		switch (r) {
		case "mobile/channel":
			return channel(q);
		case "mobile/channel_playlist":
			return channelPlaylist(q);
		case "mobile/playlist":
		case "mobile/playlist_video":
			Integer plid = number(q, "plid");
			if (plid == null) {
				return error(2, "missing plid");
			}
			for (JSONObject p : playlists) {
				if (p.getIntValue("plid") == plid) {
					return r.equals("mobile/playlist") ? answer("playlist", playlist(p)) : videos(p, q);
				}
			}
			return error(3, "unknown plid " + plid);
		case "mobile/search":
			return search(q);
		case "mobile/keyword":
			return hotWords();
		case "mobile/feedback":
			return feedback(q);
		case "mobile/verjson":
			JSONObject v = answer("verCode", version);
			// The app downloads the package with a client that takes no proxy setting, so the
			// package is offered at this server's own address.
			v.put("androidUpdate", "http://" + server.getAddress().getHostString() + ":" + port()
					+ "/tv/download/" + apkname);
			v.put("apkname", apkname);
			return v;
		default:
			return error(1, "unknown r: " + r);
		}
	}

	private JSONObject channel(Map<String, String> q) {
		boolean index = "index".equals(q.get("cont"));
		Integer cid = number(q, "cid");
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject c : channels.values()) {
			if (index ? c.getBooleanValue("index") : cid == null || cid == c.getIntValue("parentcid")) {
				JSONObject o = pick(c, "cid", "name", "parentcid", "vieworder");
				o.put("coverpic", pic("ch" + c.get("cid")));
				list.add(o);
			}
		}
		list.sort(Comparator.comparingInt(c -> c.getIntValue("vieworder")));
		return answer("channel", list);
	}

	private JSONObject channelPlaylist(Map<String, String> q) {
		String cont = q.get("cont");
		Integer cid = number(q, "cid");
		if ("index".equals(cont)) {
			return page("channel_playlist", select(p -> p.getBooleanValue("recommend")), q);
		}
		if (cid == null) {
			return error(2, "missing cid");
		}
		List<JSONObject> list = select(p -> p.getIntValue("cid") == cid
				|| channels.get(p.getInteger("cid")).getIntValue("parentcid") == cid);
		if ("ilike".equals(cont)) {
			list.sort(Comparator.comparingInt(p -> -p.getIntValue("viewcount")));
		}
		return page("channel_playlist", list, q);
	}

	private JSONObject videos(JSONObject p, Map<String, String> q) {
		List<JSONObject> list = new ArrayList<>();
		int plid = p.getIntValue("plid");
		for (int n = 1; n <= p.getIntValue("videos"); n++) {
			JSONObject v = answer("videoid", String.valueOf(plid * 1000 + n));
			v.put("plid", plid);
			v.put("title", p.getString("title") + " 第" + n + "集");
			v.put("pic", pic("v" + plid + "_" + n));
			list.add(v);
		}
		return page("playlistvideo", list, q);
	}

	private JSONObject search(Map<String, String> q) {
		if (!q.containsKey("keyword")) {
			return error(2, "missing keyword");
		}
		String keyword = q.get("keyword");
		String k = keyword.trim().toLowerCase(Locale.ROOT);
		List<JSONObject> list = new ArrayList<>();
		if (!k.isEmpty()) {
			synchronized (this) {
				keywords.merge(k, 1, Integer::sum);
			}
			list = select(p -> (p.getString("title") + "\n" + p.getString("teacher") + "\n"
					+ p.getString("description")).toLowerCase(Locale.ROOT).contains(k));
		}
		JSONObject o = page("playlistsearch", list, q);
		o.put("keyword", keyword);
		return o;
	}

	private synchronized JSONObject hotWords() {
		List<Map.Entry<String, Integer>> words = new ArrayList<>(keywords.entrySet());
		words.sort(Comparator.comparingInt(e -> -e.getValue()));
		List<JSONObject> list = new ArrayList<>();
		for (Map.Entry<String, Integer> e : words) {
			list.add(answer("keyword", e.getKey()));
		}
		return answer("mkeywords", list);
	}

	private JSONObject feedback(Map<String, String> q) {
		Integer content = number(q, "content");
		String version = q.getOrDefault("version", "").trim();
		if (content == null || content < 1 || content > 9) {
			return error(4, "content must be a number from 1 to 9");
		}
		if (version.isEmpty()) {
			return error(4, "missing version");
		}
		synchronized (this) {
			feedbacks.add(new String[] { String.valueOf(content), version });
		}
		return answer("resultmsg", "succeed");
	}

	private void download(HttpExchange ex) throws IOException {
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = RANGE.matcher(range == null ? "" : range.trim());
		String type = "application/vnd.android.package-archive";
		if (!m.matches()) {
			send(ex, 200, type, apk);
			return;
		}
		int from = Integer.parseInt(m.group(1));
		if (from >= apk.length) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + apk.length);
			send(ex, 416, type, new byte[0]);
			return;
		}
		ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
		send(ex, 206, type, Arrays.copyOfRange(apk, from, apk.length));
	}

	/** A 64x36 PNG of one colour, taken from the name. */
	private static byte[] picture(String name) throws IOException {
		BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
		int rgb = (name.hashCode() & 0x7f7f7f) | 0x404040;
		for (int y = 0; y < 36; y++) {
			for (int x = 0; x < 64; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private JSONObject playlist(JSONObject p) {
		JSONObject o = pick(p, "plid", "cid", "title", "teacher", "username", "description", "viewcount");
		o.put("cname", channels.get(p.getInteger("cid")).getString("name"));
		o.put("coverpic", pic("pl" + p.get("plid")));
		return o;
	}

	private List<JSONObject> select(Predicate<JSONObject> test) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject p : playlists) {
			if (test.test(p)) {
				list.add(playlist(p));
			}
		}
		return list;
	}

	/** The page asked for (1 when none), with the whole count as total. */
	private static JSONObject page(String key, List<JSONObject> all, Map<String, String> q) {
		Integer page = number(q, "page");
		int from = (int) Math.min(all.size(), (Math.max(1, page == null ? 1 : page) - 1L) * PAGE);
		JSONObject o = answer(key, new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE))));
		o.put("total", all.size());
		return o;
	}

	private static JSONObject pick(JSONObject from, String... keys) {
		JSONObject o = new JSONObject(true);
		for (String k : keys) {
			o.put(k, from.get(k));
		}
		return o;
	}

	private static JSONObject answer(String key, Object value) {
		JSONObject o = new JSONObject(true);
		o.put(key, value);
		return o;
	}

	private static JSONObject error(int code, String text) {
		JSONObject o = answer("error", text);
		o.put("error_code", code);
		return o;
	}

	private static String pic(String name) {
		return BASE + "pic/" + name + ".png";
	}

	private static Integer number(Map<String, String> q, String key) {
		try {
			return Integer.valueOf(q.get(key).trim());
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The query's parameters, and those of a form POST's body. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		decode(ex.getRequestURI().getRawQuery(), q);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if ("POST".equals(ex.getRequestMethod()) && type != null && type.startsWith("application/x-www-form-urlencoded")) {
			decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), q);
		}
		return q;
	}

	private static void decode(String s, Map<String, String> q) {
		if (s == null) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (!pair.isEmpty()) {
				q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			ex.getResponseBody().write(body);
		}
	}

	private static byte[] resource(String name) throws IOException {
		try (InputStream in = MediaServer.class.getResourceAsStream("/stubs/" + name)) {
			if (in == null) {
				throw new IOException("missing resource /stubs/" + name);
			}
			return in.readAllBytes();
		}
	}
}
