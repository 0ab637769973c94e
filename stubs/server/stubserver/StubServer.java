// Stands in for the app's HTTP backend (https://www.server.example/server/servlet/ACSClientHttp):
// one POST address taking urlencoded or multipart forms, dispatched by beanName.methodName;
// an uploaded file gets the relative path the backend stores it under (nothing fetches it here).
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {
	public static final String PATH = "/server/servlet/ACSClientHttp";

	/** Every bean's register method: a new bean adds one entry here. */
	private static final List<Consumer<StubServer>> BEANS = List.of(UserBean::register, AboutBean::register, ContentBean::register, MessageBean::register, GroupBean::register, TimelineBean::register, ShopBean::register, PayBean::register, KeeperBean::register);

	/** One request: form fields and uploaded parts (part name -> relative path of the stored file). */
	public static final class Req {
		public final Map<String, String> form = new HashMap<>(), files = new HashMap<>();

		/** A form value; missing counts as "". */
		public String get(String name) {
			String v = form.get(name);
			return v == null ? "" : v;
		}

		/** The rows of the requested page ("page" from 1, "pagesize" rows each). */
		public <T> List<T> page(List<T> all) {
			int size = Integer.parseInt(get("pagesize")), from = Math.min(all.size(), (Integer.parseInt(get("page")) - 1) * size);
			return all.subList(from, Math.min(all.size(), from + size));
		}
	}

	public interface Handler {
		Reply handle(Req q);
	}

	private static final Gson GSON = new Gson();
	private final Map<String, Handler> handlers = new HashMap<>();
	private final Store store;
	private final HttpServer http;

	private StubServer(int port) throws IOException {
		store = new Store(Paths.get(System.getProperty("stub.seed", "stubs/server/seed.json")));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::serve);
		BEANS.forEach(b -> b.accept(this));
	}

	public static StubServer start(int port) throws IOException {
		StubServer s = new StubServer(port);
		s.http.start();
		return s;
	}

	public static void main(String[] args) throws IOException {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).getUrl());
	}

	/** Registers the handler of bean.method. */
	public void on(String bean, String method, Handler h) {
		handlers.put(bean + "." + method, h);
	}

	public String getUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + PATH;
	}

	public Store getStore() {
		return store;
	}

	public void stop() {
		http.stop(0);
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			byte[] out;
			String type = "application/json; charset=utf-8";
			if ("POST".equals(ex.getRequestMethod())) {
				Req q = parse(ex);
				String key = q.get("beanName") + "." + q.get("methodName");
				Handler h = handlers.get(key);
				Reply r;
				synchronized (store) {
					try {
						r = h == null ? Reply.fail("未知方法 " + key) : h.handle(q);
					} catch (RuntimeException e) {
						r = Reply.fail(e.toString());
					}
				}
				out = GSON.toJson(r).getBytes(UTF_8);
			} else if (PayBean.NOTIFY.equals(ex.getRequestURI().getPath())) {
				synchronized (store) {
					out = PayBean.notify(store, ex.getRequestURI().getQuery()).getBytes(UTF_8);
				}
				type = "text/plain; charset=utf-8";
			} else {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			if (type != null) ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
		} finally {
			ex.close();
		}
	}

	private Req parse(HttpExchange ex) throws IOException {
		Req q = new Req();
		byte[] body = ex.getRequestBody().readAllBytes();
		String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		int b = ct.indexOf("boundary=");
		if (!ct.startsWith("multipart/") || b < 0) {
			for (String kv : new String(body, UTF_8).split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) q.form.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
			}
			return q;
		}
		byte[] delim = ("\r\n--" + ct.substring(b + 9).split(";")[0].replace("\"", "").trim()).getBytes(ISO_8859_1);
		byte[] all = new byte[body.length + 2];
		all[0] = '\r';
		all[1] = '\n';
		System.arraycopy(body, 0, all, 2, body.length);
		for (int pos = indexOf(all, delim, 0), next; pos >= 0 && all[pos + delim.length] != '-'; pos = next) {
			next = indexOf(all, delim, pos + delim.length);
			int data = indexOf(all, "\r\n\r\n".getBytes(ISO_8859_1), pos + delim.length) + 4;
			if (next < 0 || data < 4) break;
			String head = new String(all, pos + delim.length, data - pos - delim.length, UTF_8);
			byte[] value = Arrays.copyOfRange(all, data, next);
			String name = attr(head, "name"), filename = attr(head, "filename");
			if (filename == null) {
				q.form.put(name, new String(value, UTF_8));
			} else {
				int dot = filename.lastIndexOf('.');
				q.files.put(name, "/upload/" + store.nextId() + (dot < 0 ? "" : filename.substring(dot)));
			}
		}
		return q;
	}

	private static String attr(String head, String key) {
		Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] n, int from) {
		outer:
		for (int i = from; i <= a.length - n.length; i++) {
			for (int j = 0; j < n.length; j++) if (a[i + j] != n[j]) continue outer;
			return i;
		}
		return -1;
	}
}
