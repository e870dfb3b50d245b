package gree.SyncDataApi;

public class HttpHeaders {

	/**
	 * Keeps the defaults: empty strings, "Phone" as the type, and common-key mode.
	 */
	public HttpHeaders() {
	}

	//public constructor
	public HttpHeaders(String appId, String appKey, String deviceId, String token, boolean isDeviceKey, String encKey) throws Exception {
		this.isDeviceKey = isDeviceKey;
		// Each field is encoded once here and sent as stored. Token is the only credential kept as
		// given.
		this.appId = isDeviceKey ? EncryptionUtil.EncodeByDeviceKey(encKey, appId) : EncryptionUtil.EncodeByCommonKey(appId);
		this.appKey = isDeviceKey ? EncryptionUtil.EncodeByDeviceKey(encKey, appKey) : EncryptionUtil.EncodeByCommonKey(appKey);
		this.deviceId = isDeviceKey ? EncryptionUtil.EncodeByDeviceKey(encKey, deviceId) : EncryptionUtil.EncodeByCommonKey(deviceId);
		this.token = token;
		// Field initializers run first, so this encodes the "Phone" default.
		this.deviceType = isDeviceKey ? EncryptionUtil.EncodeByDeviceKey(encKey, deviceType) : EncryptionUtil.EncodeByCommonKey(deviceType);
		this.encKey = encKey; 
	}

	//Device permit id
	public String appId = "";
	
	//Device permit key
	public String appKey = "";
	
	//Device id, like imei.
	public String deviceId = "";
	
	//Access-token
	public String token = "";
	
	//Device type
	public String deviceType = "Phone";
	
	//Request time
	public String dateTime = "";
	
	//Is device key mode
	public boolean isDeviceKey = false;
	
	//Encrypt key
	public String encKey = "";

}
