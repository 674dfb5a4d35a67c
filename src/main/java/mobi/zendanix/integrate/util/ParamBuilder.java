package mobi.zendanix.integrate.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds form bodies one pair at a time.
 */
public class ParamBuilder {
	/**
	 * Returns "key=value&amp;" with the value URL-encoded (null as ""): exactly one separator,
	 * at the end.
	 */
	public static String pair(String key, String value) {
		try {
			return key + "=" + URLEncoder.encode(value == null ? "" : value, "UTF-8") + "&";
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
