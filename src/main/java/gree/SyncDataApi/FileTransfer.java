package gree.SyncDataApi;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileTransfer {

	/**
	 * Post File with headers
	 * @param upUrl Url to be uploaded
	 * @param headers Headers with authentication info
	 * @param avatarFile File as byte[]
	 * @param fileType Avatar file type
	 * @return HttpResult
	 * @throws Exception
	 */
	public static HttpResult PostFile(String upUrl, HttpHeaders headers, byte[] avatarFile, String... fileType) throws Exception {
		return HttpAction(upUrl, headers, "POST", avatarFile, "Upload", fileType);
	}

	/**
	 * Do the file transfer with headers
	 * @param url Url to be accessed
	 * @param headers Headers with authentication info
	 * @param requestMethod Request method, Post only
	 * @param avatarFile File as byte[]
	 * @param purpose purpose
	 * @param fileType Avatar file type
	 * @return HttpResult
	 * @throws Exception
	 */
	private static HttpResult HttpAction(String url, HttpHeaders headers, String requestMethod, byte[] avatarFile, String purpose, String... fileType) throws Exception {

		// init result
		HttpResult result = new HttpResult();
		int bufferSize = 1024;
		byte[] buffer = new byte[bufferSize];
		// The boundary appears only in the Content-type header; the body written below is the raw
		// file bytes.
		String boundary = "***GREEU9EC4U8D1E***";
		URL uri = new URL(url);
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sDateFormat.format(new Date());
		// RequestTime is local time as "yyyy-MM-dd HH:mm:ss", encoded with the same key mode as
		// the header fields.
		time = headers.isDeviceKey ? EncryptionUtil.EncodeByDeviceKey(headers.encKey, time) : EncryptionUtil.EncodeByCommonKey(time);
		// url connection
		HttpURLConnection connection = (HttpURLConnection) uri.openConnection();

		// set timeout 10 seconds
		connection.setConnectTimeout(timeOut);
		connection.setReadTimeout(timeOut);

		// set request method
		connection.setRequestMethod(requestMethod);

		// set default request propertity
		connection.setRequestProperty("AppId", headers.appId);
		// These values were already encoded by the HttpHeaders constructor; Token is sent as
		// given.
		connection.setRequestProperty("AppKey", headers.appKey);
		connection.setRequestProperty("DeviceId", headers.deviceId);
		connection.setRequestProperty("DeviceType", headers.deviceType);
		connection.setRequestProperty("Token", headers.token);
		// Encode time info by key.
		connection.setRequestProperty("RequestTime", time);
		// Plain epoch milliseconds, taken after RequestTime, so the two may differ slightly.
		connection.setRequestProperty("Timestamp", String.valueOf(System.currentTimeMillis()));

		// fileType
		if (fileType != null) {
			// Only the first fileType is used; SyncDataApi always passes exactly one.
			connection.setRequestProperty("FileType", fileType[0]);
		}

		try {
			//do by purpose
			if (purpose == "Upload") {
				// Set Content-type
				connection.setRequestProperty("Content-type", "multipart/form-data;boundary=" + boundary);

				// Init post data stream
				connection.setDoOutput(true);
				DataOutputStream ds = new DataOutputStream(connection.getOutputStream());

				// Init file stream
				ByteArrayInputStream fis = new ByteArrayInputStream(avatarFile, 0, avatarFile.length);

				// Read avatar file data
				int length = -1;
				// Copies the in-memory array into the request body in chunks of up to 1024 bytes.
				while ((length = fis.read(buffer)) != -1) {
					// write post data
					ds.write(buffer, 0, length);
				}

				// close stream
				fis.close();

				// exec
				ds.flush();

				// Get response code
				result.responseCode = connection.getResponseCode();

				// For non-200 codes the body is not read; responseString becomes the status message,
				// such as "Not Found".
				if (connection.getResponseCode() == 200) {
					// Read response string
					BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));

					String line = "";
					while ((line = in.readLine()) != null) {
						// Line breaks are dropped, so the lines are joined onto the initial empty
						// string.
						result.responseString += line;
					}
					in.close();
				} else {
					result.responseString = connection.getResponseMessage();
				}

				// close datastream
				ds.close();
			} else {
				// response 204(no data need to be processed.)
				result.responseCode = 204;
				// No request is sent on this path, and callers get this fixed 204 result, which is not
				// decoded because only 200 responses are.
				result.responseString = "FilePath Error,Exception from Jar Library";
			}
		} finally {
			// Disconnect
			connection.disconnect();
		}

		return result;
	}
	
	//set time out by 10 seconds
	private static final int timeOut = 10000;
}
