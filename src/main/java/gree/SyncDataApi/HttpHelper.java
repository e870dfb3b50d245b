package gree.SyncDataApi;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Sends GET or POST with the encoded auth headers and returns the body raw. Decoding is left to
 * the caller.
 */
public class HttpHelper {

	/**
	 * Get the html data as string, with Headers
	 * 
	 * @param url Url to be accessed
	 * @param headers Headers with authentication info
	 * @return HttpResult
	 * @throws Exception
	 */
	public static HttpResult Get(String url, HttpHeaders headers) throws Exception {
		// GET writes no body, so the empty postData is never used.
		return HttpAction(url, headers, "GET", "");
	}

	/**
	 * Do the request with headers
	 * @param url Target url
	 * @param headers Headers with authentication info
	 * @param postData Post Data to be posted
	 * @return HttpResult
	 * @throws Exception
	 */
	public static HttpResult Post(String url, HttpHeaders headers, String postData) throws Exception {
		return HttpAction(url, headers, "POST", postData);
	}

	/**
	 * Do the http work with headers
	 * @param url Url to be accessed
	 * @param headers Headers with authentication info
	 * @param requestMethod Request method, Get or Post
	 * @return HttpResult
	 * @throws Exception
	 */
	private static HttpResult HttpAction(String url, HttpHeaders headers, String requestMethod, String postData) throws Exception {

		HttpResult result = new HttpResult();
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sDateFormat.format(new Date());
		// Encoded with the same key mode as the header fields.
		time = headers.isDeviceKey ? EncryptionUtil.EncodeByDeviceKey(headers.encKey, time) : EncryptionUtil.EncodeByCommonKey(time);
		
		// init url connection
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();

		// set timeout 10 seconds
		connection.setConnectTimeout(timeOut);
		connection.setReadTimeout(timeOut);

		// set request method
		connection.setRequestMethod(requestMethod);

		// set default request propertity
		connection.setRequestProperty("AppId", headers.appId);
		connection.setRequestProperty("AppKey", headers.appKey);
		connection.setRequestProperty("DeviceId", headers.deviceId);
		connection.setRequestProperty("DeviceType", headers.deviceType);
		connection.setRequestProperty("Token", headers.token);
		connection.setRequestProperty("RequestTime", time);
		// Logs the encoded header values and time, not the plain ones.
		Log.i("HttpInfo", url+":"+headers.appId+":"+headers.deviceId+":"+headers.deviceType+"\n:"+time);
		connection.setRequestProperty("Timestamp", String.valueOf(System.currentTimeMillis()));

		//post action
		if (requestMethod.toUpperCase().equals("POST")) {
			// println adds a line separator after postData, and autoflush sends it before the
			// response is read.
			connection.setDoOutput(true);
			PrintWriter pw = new PrintWriter(connection.getOutputStream(), true);
			pw.println(postData);
		}

		try {
			// get response code
			result.responseCode = connection.getResponseCode();
			// 200 or others?
			if (connection.getResponseCode() == 200) {
				BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				String line = "";
				while ((line = in.readLine()) != null) {
					// Lines are joined without their breaks, giving one string for the caller to
					// decode.
					result.responseString += line;
				}
				in.close();
			} else {
				// Non-200 bodies are not read; the status message takes their place.
				result.responseString = connection.getResponseMessage();
			}
		} finally {
			connection.disconnect();
		}
		return result;
	}

	//set time out by 10 seconds
	private static final int timeOut = 10000;
}
