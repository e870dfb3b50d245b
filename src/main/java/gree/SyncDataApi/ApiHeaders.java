package gree.SyncDataApi;

/**
 * Plain credentials; SyncDataApi hands them to HttpHeaders, which encodes them before sending.
 */
public class ApiHeaders {

	//public constructor
	public ApiHeaders(String appId, String appKey, String deviceId, String token) throws Exception {
		this.appId = appId;
		this.appKey = appKey;
		this.deviceId = deviceId;
		this.token = token;
		this.deviceType = "Phone";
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
}
