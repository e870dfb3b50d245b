package gree.SyncDataApi;

/**
 * Builds endpoint URLs under dnsUrl, encodes outgoing data and decodes 200 responses with one key
 * mode.
 */
public class SyncDataApi {
	
	// public constructor
	public SyncDataApi(String dnsUrl,ApiHeaders headers, String encKey, boolean isDeviceKey) throws Exception{
		this.dnsUrl = dnsUrl;
		// The credentials are encoded once here. isDeviceKey and key below must match the mode
		// given to HttpHeaders, because posted data and responses use that mode.
		this.headers = new HttpHeaders(headers.appId, headers.appKey, headers.deviceId, headers.token, isDeviceKey, encKey);
		this.isDeviceKey = isDeviceKey;
		this.key = encKey;
	}

	/**
	 * Upload avatarimage file
	 * 
	 * @param cid avatar id
	 * @param avatarFile file as byte
	 * @param fileType avatar file type
	 * @return HttpResult
	 * @throws Exception
	 */
	public HttpResult TbAvatarFiles(String cid, byte[] avatarFile, String fileType) throws Exception {
		// cid goes into the query string as given, without URL encoding.
		return PostFile(String.format("%s/tb/SyncAvatarFile?cId=%s", dnsUrl, cid), avatarFile, fileType);
	}

	/**
	 * Sync Tb Data
	 * @param postData Posted data string
	 * @return HttpResult
	 * @throws Exception 
	 */
	public HttpResult TbData(String postData) throws Exception{
		return PostAction(String.format("%s/tb/SyncData", dnsUrl), postData);
	}


	/**
	 * Get Contacts
	 * @return HttpResult
	 * @throws Exception 
	 */
	public HttpResult GetContacts() throws Exception {
		return GetAction(String.format("%s/tb/GetContacts", dnsUrl));
	}

	/**
	 * Get action to get string data
	 * @param url
	 * @return HttpResult
	 * @throws Exception
	 */
	private HttpResult GetAction(String url) throws Exception {
		// invoke HttpHelper
		HttpResult result = HttpHelper.Get(url, headers);
		// with decode
		return DecodeResultString(result);
	}

	/**
	 * Post action to store data
	 * @param url
	 * @param postData
	 * @return HttpResult
	 * @throws Exception
	 */
	private HttpResult PostAction(String url, String postData) throws Exception {
		// invoke HttpHelper
		postData = isDeviceKey ? EncryptionUtil.EncodeByDeviceKey(key, postData) : EncryptionUtil.EncodeByCommonKey(postData);
		// postData is already encoded here; HttpHelper appends a line separator when sending it.
		HttpResult result = HttpHelper.Post(url, headers, postData);
		// with decoded 
		return DecodeResultString(result);
	}

	/**
	 * Decode Data
	 * @param result HttpResult with data not decoded
	 * @return HttpResult with data decoded
	 * @throws Exception 
	 */
	private HttpResult DecodeResultString(HttpResult result) throws Exception{
		try {
			if (result.responseCode == 200) {
				// Only 200 responses are decoded; others keep the status message or FileTransfer's
				// fixed text.
				result.responseString = isDeviceKey ? EncryptionUtil.DecodeByDeviceKey(key, result.responseString) : EncryptionUtil.DecodeByCommonKey(result.responseString);
			}
			return result;
		} catch (Exception e) {
			// Any decode failure is rethrown as a plain Exception carrying just the message, such
			// as "decode data fail(...)"; the original cause is not attached.
			throw new Exception(String.format("decode data fail(%s)", e.getMessage()));
		}
	}

	/**
	 * Post file
	 * 
	 * @param url url address
	 * @param avatarFile file as byte
	 * @param fileType avatar file type
	 * @return HttpResult
	 * @throws Exception
	 */
	private HttpResult PostFile(String url, byte[] avatarFile,
			String fileType) throws Exception {
		// do the file transfer
		HttpResult result = FileTransfer.PostFile(url, headers, avatarFile, fileType);
		// with decode
		return DecodeResultString(result);
	}
	
	//third project's Url
	private String dnsUrl;
	//Key to Encrypte data
	private String key;
	//Is device key mode
	private boolean isDeviceKey = true;
	
	// header with app authentication
	private HttpHeaders headers = null;
}
