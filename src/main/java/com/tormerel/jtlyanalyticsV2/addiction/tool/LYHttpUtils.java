/*
 * POSTs a byte body to a URL and returns the response bytes, retrying on non-200 answers and
 * switching once between Config.HOST and Config.HOST_B. httpPostByte loops over fresh connections,
 * sleeps two seconds between failed attempts, and reads a 200 response through input2byte. The
 * static changeServerUrl flag is shared by all calls and remembers which way the last host swap
 * went. Any exception or interruption ends the call with null.
 */
package com.tormerel.jtlyanalyticsV2.addiction.tool;

import com.tormerel.jtlyanalyticsV2.utils.Config;
import com.tormerel.jtlyanalyticsV2.utils.Log;
import com.tormerel.jtlyanalyticsV2.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LYHttpUtils {

	/**
	 * @Title: httpPostByte
	 * @Description: http post二进制数据，直接发到sdkserver <br>
	 * @param urlPath
	 * @param json
	 * @return byte[]
	 */
	public static byte[] httpPostByte(String urlPath, byte[] json) {

		HttpURLConnection connection = null;
		byte[] result = null;
		try {
			int rcount = 0;
			boolean changeUpServer = false;

			// Attempt trace: failures 1 and 2 only sleep, and failure 3 swaps the host and resets
			// the count. Failures 4 to 6 run the same way on the other host, and the sixth returns
			// null.
			do {
				URL url = new URL(urlPath);

				if (connection != null) {
					connection.disconnect();
				}
				connection = (HttpURLConnection)url.openConnection();

				connection.setDoInput(true);
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/json");
				connection.setRequestProperty("Charset", "utf-8");
				Logger.d("connection = " + connection.toString());
				DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
				dos.write(json);
				dos.flush();
				dos.close();
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream in = connection.getInputStream();
					result = input2byte(in);
					break;
				} else {
					Logger.d("post connection failed. code:" + connection.getResponseCode());
					rcount++;
					if (rcount > 2) {
						if (!changeUpServer) {
							// The swap direction follows the static flag, so a later call swaps
							// the other way. replace has no effect if the URL does not contain the
							// host being replaced.
							if (!changeServerUrl) {
								changeServerUrl = true;
								urlPath = urlPath.replace(Config.HOST, Config.HOST_B);
							} else {
								changeServerUrl = false;
								urlPath = urlPath.replace(Config.HOST_B, Config.HOST);
							}
							changeUpServer = true;
							rcount = 0;
						} else {
							result = null;
							break;
						}
					}
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						// Restores the interrupt status so callers can still see it, then gives up
						// with null.
						Thread.currentThread().interrupt();
						result = null;
						break;
					}
				}

			} while (true);
		} catch (Exception e) {
			Log.e("egmc", "e.printStackTrace ", e);
		} finally {
			// Runs on success, failure and exception alike, closing the last connection opened.
			if (connection != null) {
				connection.disconnect();
			}
		}
		return result;

	}
	
	public static boolean changeServerUrl = false;

	/**
	 * Copies the stream in 100-byte chunks until read returns -1 at end of stream; the stream is
	 * left open for the caller.
	 */
	public final static byte[] input2byte(InputStream inStream) throws IOException {
		ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
		byte[] buff = new byte[100];
		int rc = 0;
		while ((rc = inStream.read(buff, 0, 100)) > 0) {
			swapStream.write(buff, 0, rc);
		}
		return swapStream.toByteArray();
	}
}
