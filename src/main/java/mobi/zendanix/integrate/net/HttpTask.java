package mobi.zendanix.integrate.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.drarotro.gamesdk.utils.HttpUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Posts a body to a URL off the main thread: execute(url, body). A body starting with "{" goes
 * as JSON, any other as a form. The reply is turned into T by the parser and handed to the
 * callback on the main thread. With a loading message, a progress dialog shows meanwhile;
 * null shows none.
 */
public class HttpTask<T> extends AsyncTask<String, Void, T> {

	/**
	 * Turns the reply text into a result.
	 */
	public interface Parser<T> {
		T parse(String response) throws Exception;
	}

	private Context context;
	private String loadingMessage;
	private Parser<T> parser;
	private HttpCallback<T> callback;
	private ProgressDialog dialog;
	private int errorCode;
	private String errorMessage;

	public HttpTask(Context context, String loadingMessage, Parser<T> parser, HttpCallback<T> callback) {
		this.context = context;
		this.loadingMessage = loadingMessage;
		this.parser = parser;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		if (loadingMessage != null && context instanceof Activity) {
			dialog = ProgressDialog.show(context, null, loadingMessage);
		}
	}

	@Override
	protected T doInBackground(String... params) {
		String url = params[0];
		String body = params[1];
		HttpURLConnection conn = null;
		try {
			conn = HttpUtils.open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			if (body.startsWith("{")) {
				conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			} else {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			}
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();

			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				errorCode = code;
				errorMessage = "HTTP " + code;
				return null;
			}
			return parser.parse(new String(HttpUtils.read(conn.getInputStream()), "UTF-8"));
		} catch (Exception e) {
			errorCode = -1;
			errorMessage = e.toString();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(T result) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (callback == null) {
			return;
		}
		if (errorMessage != null) {
			callback.onFailure(errorCode, errorMessage);
		} else {
			callback.onResult(result);
		}
	}
}
