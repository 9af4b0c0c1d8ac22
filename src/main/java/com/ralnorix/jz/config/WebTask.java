/*
 * Sends one form-encoded HTTP POST off the UI thread and reports the body and a status code back
 * to a callback. Callers set the form fields with setParams before execute. onPreExecute then
 * checks connectivity, doInBackground posts to the first URL argument, and onPostExecute hands the
 * request type, body and code to the listener. The resultCode field carries state across these
 * phases: the network check may set it to -3321, which makes the background step skip the request.
 */
package com.ralnorix.jz.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.util.Log;

import com.ralnorix.jz.utils.BeeLog;
import com.ralnorix.jz.utils.BeeManager;
import com.ralnorix.jz.utils.ResourceUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class WebTask extends AsyncTask<String, Integer, String> {

	private final String tag = WebTask.class.getName();
	private List<NameValuePair> params;// 请求参数
	private WebTaskCallback listener;// 回调接口
	private String url;// 请求url
	/**
	 * Not used by the request itself; it is only echoed back to the listener so one callback can
	 * tell tasks apart.
	 */
	private int requestType;
	private Context context;
	/**
	 * 0 means no error was recorded; otherwise -3321 (no network), -3322 (timeout), 102 (200 reply
	 * without a body) or the non-200 HTTP status.
	 */
	private int resultCode;

	public WebTask(Context context, WebTaskCallback listener, int type) {
		this.context = context;
		this.url = null;
		this.requestType = type;
		this.resultCode = 0;
		this.listener = listener;

	}

	/**
	 * Builds a fresh list from entries with non-null values, in the map's iteration order, so
	 * {a=1, b=null} yields the single pair a=1 and returns true. A null or empty map returns false
	 * and leaves any earlier list in place.
	 */
	public final boolean setParams(Map<String, String> urlParams) throws UnsupportedEncodingException {
		if (null != urlParams && urlParams.size() > 0) {
			params = new LinkedList<NameValuePair>();
			Iterator<String> iterator = urlParams.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				String value = urlParams.get(key);
				BeeLog.info(tag, "key == " + key);

				if (null != value) {
					params.add(new BasicNameValuePair(key, value));
				}
			}
			BeeLog.verbose(tag, "urlParams.size == " + params.size());
			return true;
		}
		return false;
	}

	@Override
	protected String doInBackground(String... urls) {
		BeeLog.info(tag, "doInBackGround.............");
		BeeLog.verbose(tag, urls[0]);
		// Only a 200 reply with a body returns early, so every other path ends with a null result
		// and the listener must use resultCode to tell them apart.
		String ret = null;
		// -3321: no network was detected in onPreExecute
		if (resultCode != -3321) {
			this.url = urls[0];
			resultCode = 0;

			HttpClient client = SharedHttpClient.getClient();
			HttpPost httpRequest = null;

			try {
				// Locking on the shared client makes tasks that use it run one at a time. The
				// 15000 ms timeouts are written into the client's own parameters, so they also
				// apply to later requests made with it.
				synchronized (client) {
					BeeLog.info(tag, "url = " + this.url);
					httpRequest = new HttpPost(new URI(this.url));
					UrlEncodedFormEntity postParams = new UrlEncodedFormEntity(
							params, "UTF-8");

					httpRequest.setEntity(postParams);
					client.getParams().setIntParameter("http.socket.timeout",
							15000);
					client.getParams().setIntParameter(
							"http.connection.timeout", 15000);

					long startTime = new Date().getTime();
					HttpResponse httpResponse = client.execute(httpRequest);
					BeeLog.info(tag, "HTTP START TIME: " + startTime);

					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						Log.v(tag, "webtask success");

						long stopTime = new Date().getTime();
						BeeLog.info(tag, "HTTP END TIME: " + stopTime);
						BeeLog.info(tag,
								"HTTP TIME : " + ((stopTime - startTime) / 1000.0) + "s");
						HttpEntity entity = httpResponse.getEntity();

						// Returns the body decoded as UTF-8 and leaves resultCode at 0.
						if (entity != null) {

							return EntityUtils.toString(entity,
									"UTF-8");

						} else {
							this.resultCode = 102;
						}

					} else {
						BeeLog.verbose(tag, "webtask failed");
						// The error body is only logged, so the listener receives null together
						// with the status, for example 404.
						this.resultCode = httpResponse.getStatusLine().getStatusCode();
						HttpEntity entity = httpResponse.getEntity();
						if (entity != null) {
							String body = EntityUtils.toString(entity,
									"UTF-8");
							BeeLog.info(tag, body);

						}
					}
					httpRequest.abort();
				}
			} catch (URISyntaxException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				// Connect and read timeouts both map to -3322; other exceptions are only printed,
				// leaving resultCode at 0 with a null result.
				this.resultCode = -3322;
			} catch (SocketTimeoutException e) {
				this.resultCode = -3322;
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				BeeLog.info(tag, "web task finally log out....");
			}

		}
		return ret;

	}

	@Override
	protected void onPostExecute(String result) {
		BeeLog.info(tag, "onPostExecute................" + result);
		if (result == null) {
			BeeLog.info(tag, "webtask.result == null");
		}
		// Runs on the UI thread for every outcome, including the no-network case.
		listener.onWebTaskFinish(this.requestType, result, this.resultCode);
	}

	@Override
	protected void onPreExecute() {

		boolean isNetworkAvailable = false;
		ConnectivityManager connectManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// A missing active network and one that reports itself unavailable are treated the same.
		if (connectManager.getActiveNetworkInfo() != null) {
			isNetworkAvailable = connectManager.getActiveNetworkInfo()
					.isAvailable();
		}

		if (!isNetworkAvailable) {
			this.resultCode = -3321;
		}

		if (!isNetworkAvailable) {
			// The message text is looked up by the resource name tip_network_check.
			BeeManager.showToast(
					context,
					context.getString(ResourceUtil.getStringId(context,
							"tip_network_check")));

		}

	}

}
