/*
 * HttpTask parser for stats replies, turning the reply text into a StatResponse.
 */
package mobi.zendanix.integrate.model.request;

import org.json.JSONObject;

import mobi.zendanix.integrate.model.StatResponse;
import mobi.zendanix.integrate.net.HttpTask;

/**
 * Reads the stats server's reply into a StatResponse.
 */
public class StatRequest implements HttpTask.Parser<StatResponse> {
	@Override
	public StatResponse parse(String response) throws Exception {
		JSONObject json = new JSONObject(response);
		// code is required, so a reply without it throws and HttpTask reports failure; a missing
		// message becomes "".
		return new StatResponse(json.getInt("code"), json.optString("message"));
	}
}
