/*
 * StubServer: a stand-in for the app's server, which can't be had. It was written from the app's
 * callers (the URLs in settings/AppConfig, the queries and JSON of database/RecordPager and the
 * records' toJsonArray/parsePage, update/UpdateChecker, TabBarActivity.loadPages, AdviceActivity,
 * the note lists, the shop page and the APK downloads), not from the real server.
 *
 * The app's URLs come here with their scheme, host and port replaced (system property
 * pelmebex.server), so only the path counts; it is matched case-insensitively on its last part
 * (.../API/Login.aspx, /api/getdataex.aspx, /mobile/, /datas/<file>). Query parameter names are
 * case-insensitive too. Users, uploaded rows and feedback are kept in memory and, when a store
 * folder is given, in <store>/store.json. Messages, update info, old records, the shop page and
 * the download files come from the data folder; a URL there that starts with "/" is answered as
 * http://<this server's Host header><path>. The md5/sn/time signature parameters the app adds are
 * not checked; the password hash and the token are.
 *
 * Run:   java stubs/StubServer.java [port=8765] [dataDir=stubs/data] [storeDir]
 * Tests: StubServer s = StubServer.start(0, new File("stubs/data")); ... s.port(); s.stop();
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;

public final class StubServer {
	/** The tables of the Submit<X>.aspx / Get<X>.aspx pairs (RecordPager.syncPending and fetch*Page). */
	private static final List<String> TABLES = Arrays.asList("record", "class", "type", "paytype", "payaccount", "friend");
	/** The keys Advice.parseList reads. */
	private static final String[] ADVICE_KEYS = { "ID", "Title", "Content", "Summary", "DateTime", "Type", "isRead",
			"AnswerContent", "AnswerTime" };

	private static final String TEXT = "text/plain; charset=utf-8";

	private final HttpServer server;
	private final File dataDir;
	private final File storeFile;
	/** users: userno → {Code,Pwd,Token,Imei,Type}; rows: userno → table → MID → row; advice: list. */
	private final Map<String, Object> state;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		File data = new File(args.length > 1 ? args[1] : "stubs/data");
		StubServer s = start(port, data, args.length > 2 ? new File(args[2]) : null);
		System.out.println("StubServer on http://127.0.0.1:" + s.port() + " (data " + data + "); run the app with -Dpelmebex.server=http://127.0.0.1:" + s.port());
	}

	/** Starts on 127.0.0.1:port (0 = any free port), keeping its state in memory only. */
	public static StubServer start(int port, File dataDir) throws IOException {
		return start(port, dataDir, null);
	}

	/** As above; with a storeDir, users, rows and feedback are loaded from and saved to storeDir/store.json. */
	@SuppressWarnings("unchecked")
	public static StubServer start(int port, File dataDir, File storeDir) throws IOException {
		File store = null;
		Map<String, Object> state = new LinkedHashMap<>();
		if (storeDir != null) {
			storeDir.mkdirs();
			store = new File(storeDir, "store.json");
			if (store.isFile())
				state = (Map<String, Object>) Json.parse(read(store));
		}
		return new StubServer(port, dataDir, store, state);
	}

	private StubServer(int port, File dataDir, File storeFile, Map<String, Object> state) throws IOException {
		this.dataDir = dataDir;
		this.storeFile = storeFile;
		this.state = state;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String lower = path.toLowerCase(Locale.ROOT);
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String host = "http://" + ex.getRequestHeaders().getFirst("Host");
			String name = lower.substring(lower.lastIndexOf('/') + 1);
			Object reply = null;
			if (lower.startsWith("/datas/"))
				sendFile(ex, new File(dataDir, "datas"), path.substring(7));
			else if (lower.equals("/mobile") || lower.startsWith("/mobile/"))
				shop(ex, q);
			else if (name.endsWith(".aspx") && (reply = route(name.substring(0, name.length() - 5), q, body, host)) != null)
				send(ex, 200, "application/json; charset=utf-8", Json.write(reply));
			else
				send(ex, 404, TEXT, "not found: " + path);
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, TEXT, String.valueOf(e));
		}
	}

	private synchronized Object route(String name, Map<String, String> q, String body, String host) throws IOException {
		switch (name) {
		case "regesit": return register(q);
		case "login": return login(q);
		case "update": return update(q, host);
		case "advice": return advice(q);
		case "getadvicelist": return adviceList(q);
		case "getnotes": return notes(q);
		case "getdataex": return dataEx(q);
		default:
			if (name.startsWith("submit") && TABLES.contains(name.substring(6)))
				return submit(name.substring(6), q, body);
			if (name.startsWith("get") && TABLES.contains(name.substring(3)))
				return page(name.substring(3), q);
			return null;
		}
	}

	// ---- users (RecordPager.requestLogin / requestLoginByType; replies as AuthResult.fromJson reads them)

	private static Map<String, Object> auth(Object code, int result, String info, Object token) {
		return obj("Code", String.valueOf(code), "Result", result, "Info", info, "Token", String.valueOf(token));
	}

	/** type=1 registers a user and refuses a taken name; type=0 is the device's own account (user no built from its SN,
	 * fixed password), so a repeat of it, as after the app's data was cleared, logs that account in again. */
	private Object register(Map<String, String> q) throws IOException {
		String no = q.getOrDefault("userno", ""), pwd = q.getOrDefault("userpwd", "");
		if (no.isEmpty() || pwd.isEmpty())
			return auth(0, 0, "账号和密码不能为空", "");
		Map<String, Object> u = map(users().get(no));
		if (u != null) {
			if ("0".equals(q.get("type")) && pwd.equals(u.get("Pwd")))
				return auth(u.get("Code"), 1, "登录成功", u.get("Token"));
			return auth(0, 0, "该账号已被注册", "");
		}
		u = obj("Code", String.valueOf(1001 + users().size()), "Pwd", pwd, "Token", UUID.randomUUID().toString().replace("-", ""),
				"Imei", q.getOrDefault("imei", ""), "Type", q.getOrDefault("type", "1"));
		users().put(no, u);
		save();
		return auth(u.get("Code"), 1, "注册成功", u.get("Token"));
	}

	/** userpwd is md5(userno|password) as the app sends it; it must equal the one sent at registration. */
	private Object login(Map<String, String> q) {
		Map<String, Object> u = map(users().get(q.getOrDefault("userno", "")));
		if (u == null)
			return auth(0, 0, "账号不存在", "");
		if (!u.get("Pwd").equals(q.getOrDefault("userpwd", "")))
			return auth(0, 0, "密码错误", "");
		return auth(u.get("Code"), 1, "登录成功", u.get("Token"));
	}

	/** The user named by userno, when the token (if sent) is the one given at register/login. */
	private Map<String, Object> user(Map<String, String> q) {
		Map<String, Object> u = map(users().get(q.getOrDefault("userno", "")));
		String token = q.getOrDefault("token", "");
		return u == null || !token.isEmpty() && !token.equals(u.get("Token")) ? null : u;
	}

	// ---- uploaded rows (Submit*.aspx, body = JSON array) and restore pages (Get*.aspx, pindex 0-based, psize)

	private Object submit(String table, Map<String, String> q, String body) throws IOException {
		Map<String, Object> u = user(q);
		if (u == null)
			return auth(0, 0, "用户未登录或令牌无效", "");
		Object rows;
		try {
			rows = Json.parse(body);
		} catch (RuntimeException e) {
			rows = null;
		}
		if (!(rows instanceof List))
			return auth(u.get("Code"), 0, "数据格式错误", u.get("Token"));
		Map<String, Object> t = table(q.get("userno"), table);
		int n = 0;
		for (Object r : (List<?>) rows) {
			Map<String, Object> row = map(r);
			if (row == null || row.get("MID") == null)
				continue;
			t.put(String.valueOf(row.get("MID")), row);
			n++;
		}
		save();
		return auth(u.get("Code"), 1, "已保存" + n + "条", u.get("Token"));
	}

	private Object page(String table, Map<String, String> q) {
		Map<String, Object> u = user(q);
		if (u == null)
			return auth(0, 0, "用户未登录或令牌无效", "");
		List<Object> all = new ArrayList<>(table(q.get("userno"), table).values());
		int size = Math.max(1, num(q.get("psize"), 10)), index = Math.max(0, num(q.get("pindex"), 0));
		return obj("Count", all.size(), "PIndex", index, "PSize", size, "PCount", pages(all.size(), size), "Records",
				slice(all, index * size, size));
	}

	// ---- update info (UpdateChecker.parseUpdate needs every key)

	private Object update(Map<String, String> q, String host) {
		Map<String, Object> u = map(readData("update.json"));
		if (u == null)
			return null;
		Map<String, Object> out = new LinkedHashMap<>(u);
		for (String k : new String[] { "UpdateUrl", "BakUpdateUrl", "PinPaiUrl" })
			out.put(k, absolute(host, String.valueOf(u.getOrDefault(k, ""))));
		String apk = String.valueOf(u.getOrDefault("UpdateUrl", ""));
		File f = new File(dataDir, apk.startsWith("/") ? apk.substring(1) : apk);
		out.put("Size", apk.toLowerCase(Locale.ROOT).startsWith("/datas/") && f.isFile() ? f.length() : 0);
		if (num(String.valueOf(u.get("Code")), 0) <= num(q.get("vernum"), 0)) {
			// the app is up to date: no download and no message, the shop settings still apply
			out.put("Info", "");
			out.put("UpdateUrl", "");
			out.put("BakUpdateUrl", "");
		}
		return out;
	}

	private static String absolute(String host, String url) {
		return url.startsWith("/") ? host + url : url;
	}

	// ---- feedback (AdviceActivity sends, note/AdviceListActivity lists; PageIndex 1-based)

	private Object advice(Map<String, String> q) throws IOException {
		String info = q.getOrDefault("info", "").trim();
		if (info.isEmpty())
			return auth(0, 0, "反馈内容不能为空", "");
		List<Object> list = list("advice");
		list.add(obj("ID", String.valueOf(list.size() + 1), "Title", cut(info, 20), "Content", info, "Summary", cut(info, 50),
				"DateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "Type", "0", "isRead", "0",
				"AnswerContent", "", "AnswerTime", "", "imei", q.getOrDefault("imei", ""), "phone", q.getOrDefault("phone", ""),
				"UserID", q.getOrDefault("UserID", ""), "app", q.getOrDefault("app", ""), "vernum", q.getOrDefault("vernum", "")));
		save();
		return auth(q.getOrDefault("UserID", ""), 1, "感谢您的反馈", "");
	}

	/** The caller's own feedback (same UserID, or same imei), newest first, filtered by Key. */
	private Object adviceList(Map<String, String> q) {
		String uid = q.getOrDefault("UserID", ""), imei = q.getOrDefault("imei", "");
		List<Object> mine = new ArrayList<>();
		for (Object o : list("advice")) {
			Map<String, Object> a = map(o);
			boolean own = !uid.isEmpty() && uid.equals(a.get("UserID"))
					|| !imei.isEmpty() && !imei.equals("null") && imei.equals(a.get("imei"));
			if (own && matches(a, q.get("Key"), "Content"))
				mine.add(pick(a, ADVICE_KEYS));
		}
		Collections.reverse(mine);
		return listPage(mine, q);
	}

	// ---- messages (note/NoteListActivity) from notes.json, filtered by Key on Title and Content

	private Object notes(Map<String, String> q) {
		List<Object> all = new ArrayList<>();
		Object data = readData("notes.json");
		if (data instanceof List)
			for (Object o : (List<?>) data)
				if (matches(map(o), q.get("Key"), "Title", "Content"))
					all.add(o);
		return listPage(all, q);
	}

	private static Object listPage(List<Object> all, Map<String, String> q) {
		int size = Math.max(1, num(q.get("PageSize"), 10)), index = Math.max(1, num(q.get("PageIndex"), 1));
		return obj("Count", all.size(), "PageCount", pages(all.size(), size), "list", slice(all, (index - 1) * size, size));
	}

	// ---- old records (TabBarActivity.loadPages): dataex.json maps an imei (the app's User_SN) to its rows; "*" is
	// for any other device. pindex is 0-based; the app sends no page size.

	private Object dataEx(Map<String, String> q) {
		Map<String, Object> all = map(readData("dataex.json"));
		Object rows = all == null ? null : all.getOrDefault(q.getOrDefault("imei", ""), all.get("*"));
		List<Object> list = rows instanceof List ? new ArrayList<>((List<?>) rows) : new ArrayList<>();
		int size = Math.max(1, num(q.get("psize"), 10)), index = Math.max(0, num(q.get("pindex"), 0));
		return obj("Count", list.size(), "PageCount", pages(list.size(), size), "list", slice(list, index * size, size));
	}

	// ---- shop page (/mobile/?from=&appsource=&usernoex=&usersn=) and download files (/datas/<name>)

	private void shop(HttpExchange ex, Map<String, String> q) throws IOException {
		File f = new File(dataDir, "shop.html");
		String user = q.getOrDefault("usernoex", "").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		if (f.isFile())
			send(ex, 200, "text/html; charset=utf-8", read(f).replace("${usernoex}", user));
		else
			send(ex, 404, TEXT, "no shop page");
	}

	private void sendFile(HttpExchange ex, File dir, String name) throws IOException {
		File f = new File(dir, name);
		if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !f.isFile()) {
			send(ex, 404, TEXT, "not found: " + name);
			return;
		}
		String lower = name.toLowerCase(Locale.ROOT);
		String type = lower.endsWith(".apk") ? "application/vnd.android.package-archive"
				: lower.endsWith(".png") ? "image/png" : "application/octet-stream";
		send(ex, 200, type, Files.readAllBytes(f.toPath()));
	}

	private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
		send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	// ---- state and helpers

	private Map<String, Object> users() {
		return map(state.computeIfAbsent("users", k -> new LinkedHashMap<String, Object>()));
	}

	@SuppressWarnings("unchecked")
	private List<Object> list(String key) {
		return (List<Object>) state.computeIfAbsent(key, k -> new ArrayList<Object>());
	}

	private Map<String, Object> table(String user, String table) {
		Map<String, Object> rows = map(state.computeIfAbsent("rows", k -> new LinkedHashMap<String, Object>()));
		Map<String, Object> tables = map(rows.computeIfAbsent(user, k -> new LinkedHashMap<String, Object>()));
		return map(tables.computeIfAbsent(table, k -> new LinkedHashMap<String, Object>()));
	}

	private void save() throws IOException {
		if (storeFile != null)
			Files.write(storeFile.toPath(), Json.write(state).getBytes(StandardCharsets.UTF_8));
	}

	private Object readData(String name) {
		File f = new File(dataDir, name);
		try {
			return f.isFile() ? Json.parse(read(f)) : null;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Object o) {
		return o instanceof Map ? (Map<String, Object>) o : null;
	}

	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static Map<String, Object> pick(Map<String, Object> m, String... keys) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (String k : keys)
			out.put(k, m.get(k));
		return out;
	}

	private static boolean matches(Map<String, Object> m, String key, String... fields) {
		for (String f : fields)
			if (m != null && String.valueOf(m.get(f)).contains(key == null ? "" : key))
				return true;
		return false;
	}

	private static List<Object> slice(List<Object> all, int from, int size) {
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	private static int pages(int count, int size) {
		return (count + size - 1) / size;
	}

	private static int num(String s, int def) {
		try {
			return s == null ? def : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static String cut(String s, int n) {
		return s.length() <= n ? s : s.substring(0, n) + "...";
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		for (String p : raw == null ? new String[0] : raw.split("&")) {
			int e = p.indexOf('=');
			if (!p.isEmpty())
				q.put(decode(e < 0 ? p : p.substring(0, e)), e < 0 ? "" : decode(p.substring(e + 1)));
		}
		return q;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** A small JSON reader (objects → LinkedHashMap, arrays → ArrayList, integers → Long) and writer. */
	static final class Json {
		private final String s;
		private int i;

		private Json(String s) {
			this.s = s;
		}

		static Object parse(String text) {
			Json j = new Json(text);
			Object v = j.value();
			j.ws();
			if (j.i != text.length())
				throw j.error();
			return v;
		}

		private Object value() {
			if (eat('{')) {
				Map<String, Object> m = new LinkedHashMap<>();
				if (!eat('}')) {
					do {
						String k = string();
						expect(':');
						m.put(k, value());
					} while (eat(','));
					expect('}');
				}
				return m;
			}
			if (eat('[')) {
				List<Object> l = new ArrayList<>();
				if (!eat(']')) {
					do
						l.add(value());
					while (eat(','));
					expect(']');
				}
				return l;
			}
			if (i < s.length() && s.charAt(i) == '"')
				return string();
			for (Object w : new Object[] { true, false, null })
				if (s.startsWith(String.valueOf(w), i)) {
					i += String.valueOf(w).length();
					return w;
				}
			int start = i;
			while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0)
				i++;
			String n = s.substring(start, i);
			if (n.isEmpty())
				throw error();
			return n.matches("-?\\d{1,18}") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
		}

		private String string() {
			expect('"');
			StringBuilder b = new StringBuilder();
			for (char c; (c = s.charAt(i++)) != '"'; b.append(c)) {
				if (c != '\\')
					continue;
				c = s.charAt(i++);
				if (c == 'u') {
					c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
					i += 4;
				} else if ("bfnrt".indexOf(c) >= 0)
					c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
			}
			return b.toString();
		}

		/** Skips white space, then takes c if it is next. */
		private boolean eat(char c) {
			ws();
			boolean next = i < s.length() && s.charAt(i) == c;
			i += next ? 1 : 0;
			return next;
		}

		private void ws() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i)))
				i++;
		}

		private void expect(char c) {
			if (!eat(c))
				throw error();
		}

		private IllegalArgumentException error() {
			return new IllegalArgumentException("bad JSON at " + i);
		}

		static String write(Object v) {
			StringBuilder b = new StringBuilder();
			write(b, v);
			return b.toString();
		}

		private static void write(StringBuilder b, Object v) {
			if (v instanceof Map || v instanceof List) {
				boolean isMap = v instanceof Map;
				b.append(isMap ? '{' : '[');
				String sep = "";
				for (Object o : isMap ? ((Map<?, ?>) v).entrySet() : (List<?>) v) {
					b.append(sep);
					sep = ",";
					if (isMap) {
						quote(b, String.valueOf(((Map.Entry<?, ?>) o).getKey()));
						b.append(':');
						o = ((Map.Entry<?, ?>) o).getValue();
					}
					write(b, o);
				}
				b.append(isMap ? '}' : ']');
			} else if (v instanceof String)
				quote(b, (String) v);
			else
				b.append(v);
		}

		private static void quote(StringBuilder b, String s) {
			b.append('"');
			for (char c : s.toCharArray())
				if (c == '"' || c == '\\')
					b.append('\\').append(c);
				else
					b.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
			b.append('"');
		}
	}
}
