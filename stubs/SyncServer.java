/*
 * Serves three paths on the loopback address, each behind headers that must decode with the
 * server's key, which is the device key or, when that is null, the common key. Synced records live
 * in a list owned by one Start call, and avatar files go under avatarFolder. Answers are encoded
 * with the same key. Bad headers give 401, unknown paths 404 and other failures 400.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import gree.SyncDataApi.EncryptionUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the back end that SyncDataApi talks to: a small HTTP server on this machine that reads
 * and answers in the library's encoding with the project's own EncryptionUtil. Records are kept in
 * memory; avatar files are saved under the system's temp directory.
 * Run: java -cp target/classes stubs/SyncServer.java [port] [deviceKey]
 */
public class SyncServer {

	//Folder that uploaded avatar files are saved in
	public static final Path avatarFolder = Path.of(System.getProperty("java.io.tmpdir"), "SyncServer");

	//Port 8080 unless given; device-key mode when a key is given, else common-key mode
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = Start(port, args.length > 1 ? args[1] : null);
		System.out.println("SyncServer listening on http://localhost:" + server.getAddress().getPort() + ", saving avatar files in " + avatarFolder);
	}

	/**
	 * Start the server on the loopback address
	 * @param port Port, 0 for any free one
	 * @param deviceKey Device key, null for the common key
	 * @return the running server
	 * @throws IOException
	 */
	public static HttpServer Start(int port, String deviceKey) throws IOException {
		Files.createDirectories(avatarFolder);
		List<String> records = new ArrayList<>();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			try {
				Handle(exchange, deviceKey, records);
			} catch (Exception e) {
				// a body that won't decode, or a file that can't be saved
				exchange.sendResponseHeaders(400, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	//Check the auth headers, then do the work of the path
	private static void Handle(HttpExchange exchange, String deviceKey, List<String> records) throws Exception {
		String deviceId = null;
		try {
			for (String name : new String[] { "AppId", "AppKey", "DeviceType", "RequestTime" }) {
				Decode(deviceKey, exchange.getRequestHeaders().getFirst(name));
			}
			deviceId = Decode(deviceKey, exchange.getRequestHeaders().getFirst("DeviceId"));
		} catch (Exception e) {
			// a header is missing or was not encoded with this server's key
		}
		String path = exchange.getRequestURI().getPath();
		System.out.println(exchange.getRequestMethod() + " " + path + " " + deviceId);
		if (deviceId == null) {
			exchange.sendResponseHeaders(401, -1);
			return;
		}
		String answer;
		if (path.equals("/tb/SyncData")) {
			// the encoded record, followed by a line separator
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			records.add(Decode(deviceKey, body.trim()));
			answer = String.valueOf(records.size());
		} else if (path.equals("/tb/GetContacts")) {
			answer = String.join("\n", records);
		} else if (path.equals("/tb/SyncAvatarFile")) {
			String query = exchange.getRequestURI().getQuery();
			if (query == null || !query.startsWith("cId=")) {
				exchange.sendResponseHeaders(400, -1);
				return;
			}
			String name = query.substring(4) + "." + exchange.getRequestHeaders().getFirst("FileType");
			byte[] file = exchange.getRequestBody().readAllBytes();
			Files.write(avatarFolder.resolve(name), file);
			answer = name + " " + file.length + " bytes";
		} else {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		byte[] bytes = (deviceKey != null ? EncryptionUtil.EncodeByDeviceKey(deviceKey, answer) : EncryptionUtil.EncodeByCommonKey(answer)).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
	}

	//Decode text by the server's key mode
	private static String Decode(String deviceKey, String text) throws Exception {
		return deviceKey != null ? EncryptionUtil.DecodeByDeviceKey(deviceKey, text) : EncryptionUtil.DecodeByCommonKey(text);
	}
}
