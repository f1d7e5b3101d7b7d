/*
 * Sends JSON request bodies to a server by HTTP POST, encrypting the body and decrypting the reply
 * with PointAes, and judges a reply a success only when its JSON "code" is 200. A single shared
 * instance, built from the first Context passed in, serves all callers, and its synchronized
 * methods let only one request run at a time. doRequest calls doRequestImpl, which tries up to
 * twice, and then, unless told to skip it, stores a failed body through PointDBHelper so it can be
 * resent later.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求网络数据
 * 
 */
public class PointGetDataImpl {

	/**
	 * Created once by getInstance; the Context given on that first call is the one later used for
	 * the database.
	 */
	private static PointGetDataImpl mInstance;
	private Context mContext;

	private PointGetDataImpl(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Later calls return the existing instance and ignore their Context argument.
	 */
	public static synchronized PointGetDataImpl getInstance(Context mContext) {
		if (mInstance == null) {
			mInstance = new PointGetDataImpl(mContext);
		}
		return mInstance;
	}

	public synchronized String doRequest(String url, String postData) {
		return doRequest(url, postData, false);
	}

	/**
	 * With ignoreCache false, a failed body is written to the local database; resend paths pass
	 * true so a failed resend is not stored a second time.
	 */
	public synchronized String doRequest(String url, String postData, boolean ignoreCache) {
		String result = doRequestImpl(url, postData);
		// 得到获取设备标识符接口的返回结果
		if (Config.getDeviceIDPath().equalsIgnoreCase(url) && !getResultState(result)) {
			return result;
		}

		if (!ignoreCache && !getResultState(result)) {
			PointDBHelper.getDatabaseInstance(mContext).insertData(postData);
		}

		return result;
	}

	/**
	 * Static, so callers may judge any reply string; a missing "code" reads as 0 through optInt
	 * and counts as failure, as does text that is not JSON.
	 */
	public static boolean getResultState(String result) {
		if (TextUtils.isEmpty(result)) {
			return false;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (200 == jsonObject.optInt("code")) {
				return true;
			}
		} catch (JSONException e) {
			Log.e("egmc", "e.printStackTrace ", e);
		}
		return false;

	}

	/**
	 * Returns the decrypted UTF-8 reply on HTTP 200, or null for a blank url or body, after two
	 * failed tries, or on interruption while waiting.
	 */
	public synchronized String doRequestImpl(String url, String postData) {
		if ((url == null) || (url.trim().equals("")))
			return null;
		if ((postData == null) || (postData.trim().equals(""))) {
			return null;
		}

		String result = null;
		// For example, a failed first try makes index 1, which is below 2, so the loop sleeps 2
		// seconds and tries again; a second failure makes index 2 and returns null.
		int maxNum = 2;
		int index = 0;
		HttpURLConnection httpClient = null;
		InputStream is = null;
		OutputStream os = null;
		while (true) {
			try {
				URL urlObj = new URL(url);
				httpClient = (HttpURLConnection) urlObj.openConnection();

				Logger.d(urlObj.getHost());
				Logger.d(urlObj.getPath());

				httpClient.setRequestMethod("POST");// 设置请求方式为post 默认是get
				httpClient.setConnectTimeout(20 * 1000);// 设置连接超时时间
				httpClient.setReadTimeout(20 * 1000);
				httpClient.setDoOutput(true);
				httpClient.setDoInput(true);

				httpClient.setRequestProperty("content-type", "application/json");

				Logger.d(httpClient);

				os = httpClient.getOutputStream();
				// 以流的方式提交数据，提交的数据是密文。
				os.write(PointAes.Encrypt(postData.getBytes("utf-8")));
				os.flush();
				os.close();

				Logger.d("getResponseCode：" + httpClient.getResponseCode());
				// Any other status code falls through to the retry count below.
				if (httpClient.getResponseCode() == HttpURLConnection.HTTP_OK) {
					is = httpClient.getInputStream();

					if (is != null) {

						byte[] encrypted = convertInputStreamToByteArray(is);
						byte[] decrypted = null;
						if (encrypted != null)
							decrypted = PointAes.Decrypt(encrypted);
						// 响应数据是密文，先解密
						Logger.d("Result_Jason secret ：" + decrypted);
						String jsonData = null;

						Logger.d("Result_Jason plain ：" + decrypted);
						if (decrypted != null) {
							try {
								jsonData = new String(decrypted, "utf-8");
								Logger.d("Result_Jason2：" + decrypted);

								result = jsonData;
							} catch (UnsupportedEncodingException e) {
								Log.e("egmc", "e.printStackTrace ", e);
							}
						}

						is.close();
						is = null;
						httpClient.disconnect();
						// Cleared before returning so the finally block, which runs even on this
						// return, skips a second disconnect.
						httpClient = null;
						return result;
					}
				}

			} catch (Exception e) {

				Log.e("egmc", "e.printStackTrace ", e);

			} finally {
				try {
					if (httpClient != null) {
						httpClient.disconnect();
						httpClient = null;
					}
					if (os != null) {
						os.close();
						os = null;
					}

					if (is != null) {
						is.close();
						is = null;
					}
				} catch (IOException e) {

					Log.e("egmc", "e.printStackTrace ", e);
				}

			}

			index++;
			if (index == maxNum) {
				return null;
			}

			try {

				Thread.sleep(2 * 1000);
			} catch (InterruptedException e) {

				return null;

			}
		}

	}


	/**
	 * convert InputStream to byte array
	 *
	 * @return byte array, or null on failure
	 */
	public byte[] convertInputStreamToByteArray(InputStream in)  {
		if (in == null) {
			return null;
		}
		ByteArrayOutputStream bao = null;
		int readlen = 0;
		try {
			bao = new ByteArrayOutputStream();
			byte[] bytes = new byte[4096];
			while ((readlen = in.read(bytes)) != -1) {
				bao.write(bytes, 0, readlen);
			}
			return bao.toByteArray();
		} catch (Exception e) {
			return null;
		}

	}
}
