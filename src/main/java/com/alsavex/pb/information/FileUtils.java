/*
 * Reads a whole InputStream into a String in 1 KB chunks.
 */
package com.alsavex.pb.information;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class FileUtils {

	private static final String TAG = "FileUtils";
	
	private Context context = null;

	public FileUtils(Context con) {
		context = con;
	}

	 /**
	   * 从InputStream中读出字符串返回。
	   */
	public String readFile(InputStream inStream) throws Throwable {

		Log.i(TAG, "readFile()");
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}

		// Both streams are closed here, so the caller must not read the stream again afterwards.
		outStream.close();
		inStream.close();
		// Bytes are decoded with the platform default charset, and removing every \r turns CRLF
		// line ends into plain \n.
		return new String(outStream.toByteArray()).replace("\r", "");

	}

}
