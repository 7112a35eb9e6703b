/*
 * Stand-in for the servers the app talks to: the feed and image servers, search, the live stream
 * controller, push registration and the ad servers (preroll, banner, tracking). All their hosts
 * map to 127.0.0.1 in stubs/hosts; routes are chosen by path alone and answered from stubs/data.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer implements HttpHandler
{
	private static final File DATA = new File("stubs/data");
	private static final List<String> REQUESTS = new ArrayList<String>();
	private static final Set<String> REG_IDS = Collections.synchronizedSet(new LinkedHashSet<String>());
	private static HttpServer server;
	private static int banners;

	/** Starts the server on 127.0.0.1:80 once per JVM; its threads are daemons. */
	public static synchronized void start()
	{
		if (server != null)
			return;
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/", new StubServer());
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r);
				t.setDaemon(true);
				return t;
			}));
			// the dispatcher thread takes its daemon flag from the thread that starts the server
			Thread t = new Thread(server::start);
			t.setDaemon(true);
			t.start();
			t.join();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Every request so far, in order, as host + path + ?query. */
	public static List<String> requests()
	{
		synchronized (REQUESTS) {
			return new ArrayList<String>(REQUESTS);
		}
	}

	public static void main(String[] args) throws InterruptedException
	{
		start();
		Thread.currentThread().join();
	}

	@Override
	public void handle(HttpExchange x) throws IOException
	{
		String p = x.getRequestURI().getPath(), q = x.getRequestURI().getRawQuery();
		String host = x.getRequestHeaders().getFirst("Host");
		String seen = (host == null ? "" : host) + p + (q == null ? "" : "?" + q);
		synchronized (REQUESTS) {
			REQUESTS.add(seen);
		}
		System.out.println("stub " + x.getRequestMethod() + " " + seen);
		Map<String, String> params = params(q);
		if (p.matches("/rss/[\\w-]+\\.xml"))
			file(x, p.substring(5), "text/xml");
		else if (p.startsWith("/images/"))
			file(x, "thumb.png", "image/png");
		else if (p.matches("/ads/[\\w-]+\\.html"))
			file(x, p.substring(5), "text/html");
		else if (p.equals("/VideoPreRoll"))
			file(x, "preroll.xml", "text/xml");
		else if (p.equals("/search.jsp"))
			search(x, params.containsKey("key") ? params.get("key") : "");
		else if (p.equals("/controller/Controller"))
			controller(x, params.get("id"), "3g".equals(params.get("network")) ? "URL3g" : "URL2g");
		else if (p.equals("/register") || p.equals("/unregister"))
			register(x, p.equals("/register"));
		else if (p.equals("/AddServ"))
			banner(x);
		else if (p.equals("/track"))
			send(x, 200, null, null);
		else
			send(x, 404, null, null);
	}

	/** Items of every listed content feed whose title or description contains key, in a feed. */
	private static void search(HttpExchange x, String key) throws IOException
	{
		key = key.toLowerCase(Locale.ROOT);
		List<String> found = new ArrayList<String>(), first = null;
		Matcher m = Pattern.compile("href=\"[^\"]*/rss/([\\w-]+\\.xml)\"").matcher(String.join("\n", lines("cat_mrss.xml")));
		while (m.find()) {
			if (!new File(DATA, m.group(1)).exists())
				continue;
			List<String> lines = lines(m.group(1));
			if (first == null)
				first = lines;
			for (String l : lines)
				if (l.startsWith("<item>") && (tag(l, "title") + "\n" + tag(l, "description"))
						.toLowerCase(Locale.ROOT).contains(key))
					found.add(l);
		}
		send(x, 200, "text/xml", wrap(first, "<item>", found).getBytes(StandardCharsets.UTF_8));
	}

	/** The live stream URL (URL3g or URL2g) of the live item whose dvrid is id, as plain text. */
	private static void controller(HttpExchange x, String id, String field) throws IOException
	{
		for (String l : lines("live_mrss.xml"))
			if (l.startsWith("<item>") && tag(l, "dvrid").equals(id)) {
				send(x, 200, "text/plain", tag(l, field).getBytes(StandardCharsets.UTF_8));
				return;
			}
		send(x, 404, null, null);
	}

	private static void register(HttpExchange x, boolean add) throws IOException
	{
		String id = params(new BufferedReader(new InputStreamReader(x.getRequestBody(),
				StandardCharsets.UTF_8)).readLine()).get("regId");
		if (id == null) {
			send(x, 400, null, null);
			return;
		}
		if (add)
			REG_IDS.add(id);
		else
			REG_IDS.remove(id);
		System.out.println((add ? "registered " : "unregistered ") + id);
		send(x, 200, null, null);
	}

	/** One Adver per response, taking the ads of banner.xml in turn. */
	private static void banner(HttpExchange x) throws IOException
	{
		List<String> lines = lines("banner.xml"), ads = new ArrayList<String>();
		for (String l : lines)
			if (l.startsWith("<Adver>"))
				ads.add(l);
		int n;
		synchronized (StubServer.class) {
			n = banners++;
		}
		send(x, 200, "text/xml", wrap(lines, "<Adver>", Collections.singletonList(ads.get(n % ads.size())))
				.getBytes(StandardCharsets.UTF_8));
	}

	/** The file's lines with its block of lines starting with prefix replaced by picked. */
	private static String wrap(List<String> lines, String prefix, List<String> picked)
	{
		StringBuilder b = new StringBuilder();
		boolean done = false;
		for (String l : lines)
			if (!l.startsWith(prefix))
				b.append(l).append('\n');
			else if (!done) {
				done = true;
				for (String s : picked)
					b.append(s).append('\n');
			}
		return b.toString();
	}

	/** Text between <name> and </name> in s, or "" when absent. */
	private static String tag(String s, String name)
	{
		int a = s.indexOf("<" + name + ">"), b = s.indexOf("</" + name + ">");
		return a < 0 || b < a ? "" : s.substring(a + name.length() + 2, b);
	}

	/** URL-decoded parameters of a query or form body (null gives none). */
	private static Map<String, String> params(String s) throws IOException
	{
		Map<String, String> m = new HashMap<String, String>();
		if (s != null)
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0)
					m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		return m;
	}

	private static List<String> lines(String name) throws IOException
	{
		return Files.readAllLines(new File(DATA, name).toPath(), StandardCharsets.UTF_8);
	}

	private static void file(HttpExchange x, String name, String type) throws IOException
	{
		File f = new File(DATA, name);
		if (f.isFile())
			send(x, 200, type, Files.readAllBytes(f.toPath()));
		else
			send(x, 404, null, null);
	}

	private static void send(HttpExchange x, int code, String type, byte[] b) throws IOException
	{
		if (type != null)
			x.getResponseHeaders().set("Content-Type", type + (type.startsWith("text") ? "; charset=utf-8" : ""));
		x.sendResponseHeaders(code, b == null || b.length == 0 ? -1 : b.length);
		if (b != null && b.length > 0) {
			OutputStream o = x.getResponseBody();
			o.write(b);
		}
		x.close();
	}
}
