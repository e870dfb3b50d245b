package gree.SyncDataApi;

/**
 * Starts as code 0 with an empty string that lines are appended to.
 */
public class HttpResult {

	//website response code, http response code
	public int responseCode = 0;
	
	//response string
	public String responseString = "";
}
