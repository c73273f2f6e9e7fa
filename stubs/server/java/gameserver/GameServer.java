// Stand-in for the game's two servers: main.aspx (catalogue, config and art, on
// https://api.aquarium-game.example) and guests.aspx (friends' visits, on https://api.aquarium.example).
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.sql.Connection;
import java.sql.DriverManager;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.sqlite.SQLiteConnection;

/**
 * Serves stubs/server/files (relative to the working folder) and keeps the visits in memory.
 */
public class GameServer {
	/**
	 * Builds the catalogue once at start by running catalogue.sql in an in-memory SQLite database
	 * and serializing it, then answers both paths from one HTTPS listener. Visits live only in the
	 * list, so stopping the server loses them, and guestRead reports only visits added since the
	 * last start.
	 */
	static final File DIR = new File("stubs/server");
	static final char[] PASSWORD = "changeit".toCharArray();
	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	record Visit(String uid, String host, int tank, int data, int profit, int score, String date) {}

	private final Path files = new File(DIR, "files").toPath().toAbsolutePath().normalize();
	private final List<Visit> visits = new ArrayList<Visit>();
	private byte[] catalogue;
	private HttpsServer https;

	public void start() throws Exception {
		try (Connection db = DriverManager.getConnection("jdbc:sqlite::memory:")) {
			db.createStatement().executeUpdate(Files.readString(files.resolve("catalogue.sql")));
			catalogue = ((SQLiteConnection) db).serialize("main");
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(KeyStore.getInstance(new File(DIR, "server.p12"), PASSWORD), PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		// sets up JSSE's statics now: under Robolectric they fail once Conscrypt is the first provider
		ssl.createSSLEngine();

		// both names are this machine (hosts); the certificate holds both
		https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("api.aquarium.example"), 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/main.aspx", this::main);
		https.createContext("/guests.aspx", this::guests);
		https.start();
	}

	public void stop() {
		https.stop(0);
	}

	/**
	 * No get: the catalogue as SQLite bytes; get=path: that file under files/, or 404.
	 */
	void main(HttpExchange ex) throws IOException {
		String get = query(ex).get("get");
		if (get == null) {
			send(ex, 200, catalogue);
			return;
		}
		Path p = files.resolve(get).normalize();
		if (p.startsWith(files) && Files.isRegularFile(p))
			send(ex, 200, Files.readAllBytes(p));
		else
			send(ex, 404, null);
	}

	synchronized void guests(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		String uid = q.get("uid");
		String cmd = String.valueOf(q.get("command"));
		String now = LocalDateTime.now(ZoneOffset.UTC).format(DATE);
		StringBuilder sb = new StringBuilder();
		boolean ok = uid != null;
		if (ok && cmd.equals("guestAdd")) {
			try {
				visits.add(new Visit(uid, q.get("host_uid"), Integer.parseInt(q.get("tank_fileName")),
						Integer.parseInt(q.get("data")), Integer.parseInt(q.get("profit")),
						Integer.parseInt(q.get("score")), now));
			} catch (NumberFormatException e) {
				ok = false;
			}
		} else if (ok && cmd.equals("guestRead")) {
			sb.append(" serverTime=\"").append(now).append("\">");
			for (Visit v : visits)
				if (uid.equals(v.host()))
					sb.append(String.format("<guest uid=\"%s\" date=\"%s\" tank=\"%d\" data=\"%d\" profit=\"%d\" score=\"%d\"/>",
							escape(v.uid()), v.date(), v.tank(), v.data(), v.profit(), v.score()));
			sb.append("</guests>");
		} else if (ok && cmd.equals("guestRemove")) {
			visits.removeIf(v -> uid.equals(v.host()));
		} else {
			ok = false;
		}
		if (sb.length() == 0)
			sb.append("/>");
		send(ex, 200, ("<?xml version=\"1.0\"?><guests error=\"" + !ok + "\"" + sb).getBytes(StandardCharsets.UTF_8));
	}

	static Map<String, String> query(HttpExchange ex) throws IOException {
		ex.getRequestBody().readAllBytes();
		Map<String, String> q = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null)
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		return q;
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	static void send(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body == null ? -1 : body.length);
		if (body != null)
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		ex.close();
	}
}
