package com.alsavex.framework.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET of one URL.
 */
public class BaseHttp {

	private String url;

	public BaseHttp(String url){
		this.url = url;
	}

	/**
	 * Sends the GET and returns the body as UTF-8 text; an HTTP error status throws.
	 */
	public String doGet() throws Exception{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try{
			if(conn.getResponseCode() >= 400){
				throw new Exception("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while((len = in.read(buffer)) != -1){
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		}finally{
			conn.disconnect();
		}
	}
}
