// Stand-in for the app's backend, which can't be had: a small working replacement that answers
// POST /OfficialExam/app/api with the JSON envelope the app sends (routed by header service and
// method), and serves GET /files/<name> from stubs/server/files. Data lives in a Store seeded
// from stubs/server/seed.json (system property gksq.seed overrides the path).
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StandInServer {

	/** One API call: returns the reply's body.data (null for none) or throws Fail. */
	public interface Call {
		Object run(Req r) throws Fail;
	}

	/** A non-200 business code with its message. */
	public static class Fail extends Exception {
		final int code;

		public Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** The request: body.data of the envelope, plus uploaded files of a multipart post. */
	public static class Req {
		public final JsonObject data;
		public final Map<String, byte[]> files;

		Req(JsonObject data, Map<String, byte[]> files) {
			this.data = data;
			this.files = files;
		}

		/** The string value of a data key, "" when absent. */
		public String s(String key) {
			JsonElement e = data.get(key);
			return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
		}

		public boolean has(String key) {
			return !s(key).isEmpty();
		}
	}

	/** Business codes: 109 makes the app log in again, 220 is "mobile already registered", 201 "no data". */
	static final int OK = 200, USER_DOWN = 109, NO_DATA = 201, TAKEN = 220, INVALID = 400, NOT_FOUND = 404;

	private final HttpServer http;
	private final Store store;
	private final Path files;
	private final Map<String, Call> routes = new HashMap<String, Call>();
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	private StandInServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		Path seed = Paths.get(System.getProperty("gksq.seed", "stubs/server/seed.json"));
		files = seed.toAbsolutePath().normalize().getParent().resolve("files");
		store = Store.load(seed, "http://127.0.0.1:" + http.getAddress().getPort());
		new AccountCalls(store).register(routes);
		new PracticeCalls(store).register(routes);
		new RaceCalls(store).register(routes);
		new FavoriteCalls(store).register(routes);
		new ArticleCalls(store).register(routes);
		new OrderCalls(store).register(routes);
		new CatalogueCalls(store).register(routes);
		new MarkingCalls(store).register(routes);
		new ShareCalls(store).register(routes);
		http.createContext("/OfficialExam/app/api", this::api);
		http.createContext("/files/", this::file);
	}

	/** Starts the server on 127.0.0.1; port 0 picks a free port. */
	public static StandInServer start(int port) throws IOException {
		StandInServer s = new StandInServer(port);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public Store store() {
		return store;
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("[stand-in] listening on http://127.0.0.1:" + s.port() + "/OfficialExam/app/api");
	}

	// ---- API ----

	private void api(HttpExchange ex) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		Map<String, byte[]> uploads = new HashMap<String, byte[]>();
		parseForm(ex.getRequestURI().getRawQuery(), params);
		byte[] body = readAll(ex.getRequestBody());
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, uploads);
		} else {
			parseForm(new String(body, StandardCharsets.UTF_8), params);
		}
		int code = OK;
		String msg = "操作成功";
		Object data = null;
		String route = "?";
		try {
			JsonObject env = JsonParser.parseString(params.get("jsonData")).getAsJsonObject();
			JsonObject header = env.getAsJsonObject("header");
			route = header.get("service").getAsString() + "." + header.get("method").getAsString();
			Call call = routes.get(route);
			if (call == null) throw new Fail(NOT_FOUND, "未知接口：" + header.get("module").getAsString() + "." + route);
			JsonObject d = env.getAsJsonObject("body").getAsJsonObject("data");
			synchronized (store) {
				data = call.run(new Req(d == null ? new JsonObject() : d, uploads));
			}
		} catch (Fail f) {
			code = f.code;
			msg = f.getMessage();
		} catch (RuntimeException e) {
			code = INVALID;
			msg = "请求格式错误";
			e.printStackTrace();
		}
		System.out.println("[stand-in] " + route + " -> " + code + (code == OK ? "" : " " + msg));
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("bussinessCode", code);
		result.put("msg", msg);
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("result", result);
		if (data != null) out.put("data", data);
		send(ex, 200, "application/json;charset=UTF-8",
				gson.toJson(Collections.singletonMap("body", out)).getBytes(StandardCharsets.UTF_8));
	}

	private static void parseForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	/** Splits a multipart body: parts with a filename go to files, the others to fields. */
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
		byte[] delim = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delim, 0);
		while (at >= 0) {
			int headStart = at + delim.length + 2;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
			int next = indexOf(body, delim, headStart);
			if (headEnd < 0 || next < 0) break;
			String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = attr(head, "name");
			if (head.contains("filename=")) files.put(name, content);
			else fields.put(name, new String(content, StandardCharsets.UTF_8));
			at = next;
		}
	}

	private static String attr(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) i = head.indexOf(";" + key + "=\"");
		if (i < 0) return "";
		int start = i + key.length() + 3;
		return head.substring(start, head.indexOf('"', start));
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
			return i;
		}
		return -1;
	}

	// ---- files ----

	/** GET /files/<name>, with a single "bytes=from-[to]" range for resumed downloads. */
	private void file(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/files/".length());
		Path p = files.resolve(name).normalize();
		if (name.isEmpty() || !p.startsWith(files) || !Files.isRegularFile(p)) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		byte[] all = Files.readAllBytes(p);
		String range = ex.getRequestHeaders().getFirst("Range");
		String type = Files.probeContentType(p);
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (range != null && range.startsWith("bytes=")) {
			String[] fromTo = range.substring(6).split("-", -1);
			int from = Integer.parseInt(fromTo[0]);
			if (from >= all.length) {
				// nothing past what the client has: the downloader takes 416 as "already complete"
				ex.getResponseHeaders().set("Content-Range", "bytes */" + all.length);
				send(ex, 416, type, new byte[0]);
				return;
			}
			int to = fromTo[1].isEmpty() ? all.length - 1 : Math.min(Integer.parseInt(fromTo[1]), all.length - 1);
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
			send(ex, 206, type, Arrays.copyOfRange(all, from, to + 1));
		} else {
			send(ex, 200, type, all);
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
		return out.toByteArray();
	}
}
