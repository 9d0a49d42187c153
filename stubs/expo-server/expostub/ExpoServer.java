/*
 * Stand-in for the expo's own server, which can't be had here. It answers the app's five form
 * POSTs on loopback, building each XML answer from data/expo.xml for the posted values, and
 * serves the image files under data/images that those answers point at.
 * Start it alone with: mvn -q test-compile exec:java (see README), or from tests through
 * ExpoServer.ensureStarted().
 */
package expostub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ExpoServer {

	public static final String DATA_DIR = "stubs/expo-server/data";
	/** Push registration ids kept per expo and username, as insert_into_delegate_gcm.php stores them. */
	public static final Map<String, String> gcmIds = new ConcurrentHashMap<String, String>();

	private final Element data;
	private final File images;

	ExpoServer(File dataDir) throws Exception {
		data = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(dataDir, "expo.xml")).getDocumentElement();
		images = new File(dataDir, "images");
	}

	/** Starts the stand-in once per JVM on the port of the expo.host setting. */
	public static synchronized void ensureStarted() throws Exception {
		if (System.getProperty("expo.stub.started") != null) {
			return;
		}
		start(new File(DATA_DIR), port());
		System.setProperty("expo.stub.started", "yes");
	}

	public static HttpServer start(File dataDir, int port) throws Exception {
		final ExpoServer expo = new ExpoServer(dataDir);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				expo.handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				reply(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		start(new File(DATA_DIR), port());
		System.out.println("Expo server stand-in on http://127.0.0.1:" + port() + "/expo_temp/");
	}

	/** The port of the expo.host setting that the app is pointed at. */
	static int port() {
		return URI.create(System.getProperty("expo.host", "http://127.0.0.1:18080/")).getPort();
	}

	void handle(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		String page = path.substring(path.lastIndexOf('/') + 1);
		if (path.startsWith("/images/")) {
			File f = new File(images, page);
			if (!f.isFile()) {
				reply(exchange, 404, "text/plain", new byte[0]);
			} else {
				reply(exchange, 200, "image/png", Files.readAllBytes(f.toPath()));
			}
			return;
		}
		Map<String, String> form = form(exchange.getRequestBody());
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
		Document out = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = out.createElement("response");
		out.appendChild(root);
		Element expo = expo(form.containsKey("ExpoID") ? form.get("ExpoID") : form.get("expo_id"));
		if (page.equals("del_expo_details.php")) {
			expoDetails(root, expo, form.get("username"), form.get("password"), base);
		} else if (page.equals("insert_into_delegate_gcm.php")) {
			if (delegate(expo, form.get("username"), null) == null) {
				add(root, "result", "0");
			} else {
				gcmIds.put(form.get("expo_id") + "/" + form.get("username"), form.get("gcm_id"));
				add(root, "result", "1");
			}
		} else if (page.equals("del_spkr_schudle_event_location.php")) {
			speakers(root, expo, base);
		} else if (page.equals("exibiter_gallery.php")) {
			exhibitors(root, expo, base);
		} else if (page.equals("del_sponcer_partner_gallery.php")) {
			sponsors(root, expo, base);
		} else {
			reply(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		StringWriter w = new StringWriter();
		javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		t.transform(new DOMSource(out), new StreamResult(w));
		reply(exchange, 200, "text/xml; charset=utf-8", w.toString().getBytes(StandardCharsets.UTF_8));
	}

	private void expoDetails(Element root, Element expo, String username, String password, String base) {
		Element e = add(root, "expo", null);
		Element delegate = delegate(expo, username, password);
		if (delegate == null) {
			return;
		}
		add(e, "expo_name", expo.getAttribute("name"));
		add(e, "expo_logo", url(base, expo.getAttribute("logo")));
		add(e, "short_description", text(expo, "short_description"));
		add(e, "long_description", text(expo, "long_description"));
		add(e, "expo_map", url(base, expo.getAttribute("map")));
		add(e, "name", delegate.getAttribute("name"));
		add(e, "contact_no", delegate.getAttribute("contact"));
		add(e, "email_id", delegate.getAttribute("email"));
		add(e, "designation", delegate.getAttribute("designation"));
	}

	private void speakers(Element root, Element expo, String base) {
		for (Element ev : children(expo, "event")) {
			Element e = add(root, "event", null);
			add(e, "event_id", ev.getAttribute("id"));
			copy(ev, e, "date", "time");
			add(e, "session_code", ev.getAttribute("code"));
			add(e, "event_type", ev.getAttribute("type"));
		}
		for (Element s : children(expo, "session")) {
			Element e = add(root, "session", null);
			add(e, "event_id", s.getAttribute("event"));
			add(e, "location_id", s.getAttribute("location"));
			copy(s, e, "date", "time");
			add(e, "eventname", s.getAttribute("name"));
			add(e, "topic_name", s.getAttribute("topic"));
			add(e, "speaker_id", s.getAttribute("speaker"));
			add(e, "topic_abstract", text(s, "abstract"));
			add(e, "topic_references", s.getAttribute("references"));
			add(e, "document_link", url(base, s.getAttribute("document")));
			add(e, "keyword", s.getAttribute("keyword"));
		}
		for (Element ev : children(expo, "expo_event")) {
			Element e = add(root, "event_details", null);
			add(e, "event_id", ev.getAttribute("event"));
			add(e, "location_id", ev.getAttribute("location"));
			copy(ev, e, "date", "time");
			add(e, "eventname", ev.getAttribute("name"));
		}
		Element list = add(root, "speaker", null);
		for (Element sp : children(expo, "speaker")) {
			Element e = add(list, "detail", null);
			add(e, "speaker_id", sp.getAttribute("id"));
			add(e, "speaker_name", sp.getAttribute("name"));
			add(e, "speaker_profile", sp.getAttribute("profile"));
			add(e, "speaker_photo", url(base, sp.getAttribute("photo")));
			add(e, "speaker_description", sp.getTextContent().trim());
			add(e, "speaker_company", sp.getAttribute("company"));
			add(e, "speaker_country", sp.getAttribute("country"));
			add(e, "speaker_state", sp.getAttribute("state"));
			add(e, "speaker_email_id", sp.getAttribute("email"));
			add(e, "speaker_contact_no", sp.getAttribute("contact"));
			add(e, "speaker_alternate_contact", sp.getAttribute("alternate"));
		}
		for (Element l : children(expo, "location")) {
			Element e = add(root, "location", null);
			add(e, "location_id", l.getAttribute("id"));
			add(e, "location_description", l.getAttribute("description"));
			add(e, "location_map", url(base, l.getAttribute("map")));
		}
	}

	private void exhibitors(Element root, Element expo, String base) {
		List<Element> exhibitors = children(expo, "exhibitor");
		Element list = add(root, "exhibitor", null);
		add(list, "count", String.valueOf(exhibitors.size()));
		Element products = add(root, "product", null);
		for (Element ex : exhibitors) {
			Element e = add(list, "exhibitor_detail", null);
			add(e, "company_id", ex.getAttribute("id"));
			add(e, "name", ex.getAttribute("name"));
			add(e, "banner", url(base, ex.getAttribute("banner")));
			add(e, "logo", url(base, ex.getAttribute("logo")));
			add(e, "link", ex.getAttribute("link"));
			add(e, "desc", text(ex, "desc"));
			add(e, "stall_number", ex.getAttribute("stall"));
			add(e, "keyword", ex.getAttribute("keywords"));
			for (Element p : children(ex, "product")) {
				Element c = add(products, "company", null);
				add(c, "company_id", ex.getAttribute("id"));
				add(c, "product_id", p.getAttribute("id"));
				add(c, "name", p.getAttribute("name"));
				add(c, "desc", text(p, "desc"));
				add(c, "product_icon", url(base, p.getAttribute("icon")));
				add(c, "video_url", p.getAttribute("video"));
				add(c, "image_url", url(base, p.getAttribute("brochure")));
			}
		}
		for (Element g : children(expo, "gallery")) {
			Element e = add(root, "gallery", null);
			add(e, "title", g.getAttribute("title"));
			add(e, "image_url", url(base, g.getAttribute("image")));
			add(e, "description", g.getTextContent().trim());
		}
	}

	private void sponsors(Element root, Element expo, String base) {
		for (Element s : children(expo, "sponsor")) {
			Element e = add(root, "sponsor", null);
			add(e, "sponsorname", s.getAttribute("name"));
			add(e, "logo", url(base, s.getAttribute("logo")));
			add(e, "weblink", s.getAttribute("weblink"));
			add(e, "color", s.getAttribute("color"));
		}
		for (Element p : children(expo, "partner")) {
			Element e = add(root, "partner_details", null);
			add(e, "partner_name", p.getAttribute("name"));
			add(e, "logo", url(base, p.getAttribute("logo")));
			add(e, "partner_type", p.getAttribute("type"));
			add(e, "email_id", p.getAttribute("email"));
			add(e, "contact_no", p.getAttribute("contact"));
			add(e, "overview", p.getTextContent().trim());
		}
	}

	private Element expo(String id) {
		for (Element e : children(data, "expo")) {
			if (e.getAttribute("id").equals(id)) {
				return e;
			}
		}
		return null;
	}

	/** The delegate of that expo with that username, and that password unless it is null. */
	private Element delegate(Element expo, String username, String password) {
		for (Element d : children(expo, "delegate")) {
			if (d.getAttribute("username").equals(username)
					&& (password == null || d.getAttribute("password").equals(password))) {
				return d;
			}
		}
		return null;
	}

	private static List<Element> children(Element parent, String tag) {
		List<Element> list = new ArrayList<Element>();
		if (parent == null) {
			return list;
		}
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && n.getNodeName().equals(tag)) {
				list.add((Element) n);
			}
		}
		return list;
	}

	private static String text(Element parent, String tag) {
		List<Element> list = children(parent, tag);
		return list.isEmpty() ? "" : list.get(0).getTextContent().trim();
	}

	private static String url(String base, String file) {
		return file.isEmpty() ? "" : base + file;
	}

	private static void copy(Element from, Element to, String... attributes) {
		for (String a : attributes) {
			add(to, a, from.getAttribute(a));
		}
	}

	private static Element add(Element parent, String tag, String value) {
		Element e = parent.getOwnerDocument().createElement(tag);
		if (value != null) {
			e.setTextContent(value);
		}
		parent.appendChild(e);
		return e;
	}

	static Map<String, String> form(InputStream body) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = body.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : bytes.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}
}
