/*
 * Drives SyncDataApi against a SyncServer started on a free loopback port, covering common-key
 * syncing and listing, device-key avatar upload, a refused call and a reply that is not encoded.
 * Each test keeps its server in the shared field, so the @After hook can stop it.
 */
package gree.SyncDataApi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.SyncServer;

@RunWith(RobolectricTestRunner.class)
public class SyncDataApiTest {

	private HttpServer server;

	@After
	public void Stop() {
		server.stop(0);
	}

	// a client as an app makes it, talking to the server started here
	private SyncDataApi Api(String key) throws Exception {
		ApiHeaders headers = new ApiHeaders("app-1", "app-key-1", "device-1", "token-1");
		// Api(null) pairs with a server started with a null device key. The URL uses the port the
		// server actually bound, because the tests start it on port 0.
		return new SyncDataApi("http://localhost:" + server.getAddress().getPort(), headers, key, key != null);
	}

	@Test
	public void SyncsDataAndGetsContactsByCommonKey() throws Exception {
		server = SyncServer.Start(0, null);
		SyncDataApi api = Api(null);
		HttpResult first = api.TbData("Ann 555-0101");
		assertEquals(200, first.responseCode);
		// The server answers each sync with the number of records it now holds.
		assertEquals("1", first.responseString);
		assertEquals("2", api.TbData("Bob 555-0102").responseString);
		HttpResult contacts = api.GetContacts();
		assertEquals(200, contacts.responseCode);
		// Records come back in the order they were synced, joined by newlines.
		assertEquals("Ann 555-0101\nBob 555-0102", contacts.responseString);
	}

	@Test
	public void UploadsAvatarFileByDeviceKey() throws Exception {
		server = SyncServer.Start(0, "device-key-1");
		byte[] file = { (byte) 0x89, 'P', 'N', 'G', 0, 13 };
		HttpResult result = Api("device-key-1").TbAvatarFiles("42", file, "png");
		assertEquals(200, result.responseCode);
		// The 6 is the length of the file array, and the name is the id plus the file type.
		assertEquals("42.png 6 bytes", result.responseString);
		assertArrayEquals(file, Files.readAllBytes(SyncServer.avatarFolder.resolve("42.png")));
	}

	@Test
	public void RefusedOrUnencodedAnswersAreNotDecoded() throws Exception {
		server = SyncServer.Start(0, "device-key-1");
		// The server cannot decode headers sent with another key, so it answers 401 with no body.
		// The "Unauthorized" text therefore comes from the client, not from a decoded answer.
		HttpResult refused = Api("other-key").TbData("Ann");
		assertEquals(401, refused.responseCode);
		assertEquals("Unauthorized", refused.responseString);
		// The first server must be stopped here, because the field is overwritten next and @After
		// stops only the last one.
		server.stop(0);

		// This server answers every path with 200 and unencoded text, so the client's attempt to
		// decode the body must fail with the message checked below.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = "plain text".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			Api(null).GetContacts();
			fail("an unencoded answer was taken");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("decode data fail("));
		}
	}
}
