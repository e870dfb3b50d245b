/*
 * Calls each SyncDataApi job once against the back end named by system properties, printing the
 * status and text of each result and asserting nothing. It passes the sync.key property along with
 * whether one was given, and the URL defaults to port 8080 on localhost.
 */
package gree.SyncDataApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Example: runs the three jobs against a running back end and prints each result.
 * mvn test -Dtest=SyncExample -Dsync.url=http://localhost:8080 [-Dsync.key=deviceKey]
 */
@RunWith(RobolectricTestRunner.class)
public class SyncExample {

	@Test
	public void Run() throws Exception {
		String key = System.getProperty("sync.key");
		ApiHeaders headers = new ApiHeaders("app-1", "app-key-1", "device-1", "token-1");
		SyncDataApi api = new SyncDataApi(System.getProperty("sync.url", "http://localhost:8080"), headers, key, key != null);
		Print("TbData", api.TbData("{\"name\":\"Ann\",\"phone\":\"555-0101\"}"));
		Print("TbData", api.TbData("{\"name\":\"Bob\",\"phone\":\"555-0102\"}"));
		Print("GetContacts", api.GetContacts());
		Print("TbAvatarFiles", api.TbAvatarFiles("7", new byte[] { (byte) 0x89, 'P', 'N', 'G' }, "png"));
	}

	private static void Print(String job, HttpResult result) {
		System.out.println(job + ": " + result.responseCode + " " + result.responseString);
	}
}
