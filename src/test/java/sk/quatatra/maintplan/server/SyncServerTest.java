/*
 * Calls SyncServer's HTTP endpoints directly, on one server with its own temp directory for the
 * whole class. call adds Basic authorization for user demo to every request, sends a body only
 * when one is given, and returns the reply text. A non-200 reply comes back as its status number
 * in text, so a failed request shows in the assertion message.
 */
package sk.quatatra.maintplan.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** What the app tests (ServerSyncTest) leave out: the device check, MySQL forms, the file list. */
public class SyncServerTest {

	static SyncServer server;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 is passed, and call reads the real port from getPort.
		server = new SyncServer(0, Files.createTempDirectory("server").toFile());
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	/** A request as user demo (password "demo"); the body, or the status when it is not 200. */
	static String call(String op, String contentType, String body) throws Exception {
		// Every operation sits under /service/webresources/.
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server.getPort() + "/service/webresources/" + op).openConnection();
		// Basic authorization is user and password hash joined by a colon, then Base64 encoded.
		c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("demo:fe01ce2a7fbac8fafaed7c982a04e229".getBytes("UTF-8")));
		// Without a body the connection stays a plain GET.
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", contentType);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes("UTF-8"));
			}
		}
		if (c.getResponseCode() != 200) {
			return String.valueOf(c.getResponseCode());
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			// The reply is copied byte by byte, then decoded as UTF-8.
			for (int b; (b = in.read()) >= 0;) {
				bytes.write(b);
			}
		}
		return bytes.toString("UTF-8");
	}

	@Test
	public void refusesADeviceWithoutId() throws Exception {
		// An empty deviceID gets DEVICE_ID_FAILED; any id, such as d1, gets OK.
		assertEquals("DEVICE_ID_FAILED", call("syncresource/checkconnection?deviceID=", null, null));
		assertEquals("OK", call("syncresource/checkconnection?deviceID=d1", null, null));
	}

	@Test
	public void runsMySqlFormsWithParameters() throws Exception {
		// The queries use MySQL forms: UPDATE with ORDER BY and LIMIT, IF, NOW, backtick names and
		// cast as date.
		String reply = call("runquery/query", "application/json", "{\"queries\":[{\"sql\":\"UPDATE TSUSET SET FMSETT = FMSETT WHERE IDUSER = ? ORDER BY FSNAME LIMIT 1\","
				+ "\"params\":[\"ALL\"]},{\"sql\":\"SELECT IF(1 > 2, \\\"a\\\", NULL) AS A, length(NOW()) AS `B`, cast(\\\"2024-01-02 10:00\\\" as date) FROM TSUUSR WHERE FSLOGI = ?\",\"params\":[\"demo\"]}]}");
		// The UPDATE gives an empty result. length(NOW()) is 19 characters, one per character of
		// yyyy-MM-dd HH:mm:ss. The unnamed cast column comes back named date('2024-01-02 10:00').
		assertEquals("{\"results\":[{\"columns\":[],\"rows\":[]},{\"columns\":[\"A\",\"B\",\"date('2024-01-02 10:00')\"],\"rows\":[[null,\"19\",\"2024-01-02\"]]}]}", reply);
		// SQL that fails comes back as a JSON error object instead of results.
		assertTrue(call("runquery/query", "application/json", "{\"queries\":[{\"sql\":\"SELECT nothing\"}]}").startsWith("{\"error\":"));
	}

	@Test
	public void listsTheCalendarPagesAndStoredFiles() throws Exception {
		String list = call("syncresource/filesToDownload?caller=M", null, null);
		assertTrue(list, list.startsWith("{\"root\":[{\"filePath\":\"calendar/calendar.html\",\"lastModified\":") && list.contains("\"calendar/calendar-en.html\""));
		// downloadFile takes a form-encoded path, where %2F stands for the slash.
		assertTrue(call("syncresource/downloadFile", "application/x-www-form-urlencoded", "filePath=calendar%2Fcalendar.js").contains("window.refreshCalendar"));
	}
}
