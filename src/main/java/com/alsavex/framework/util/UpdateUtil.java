package com.alsavex.framework.util;

import android.content.Context;
import android.util.Xml;

import com.alsavex.framework.data.BaseInfo;
import com.alsavex.framework.net.BaseHttp;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Reads the update server's version file, e.g.
 * &lt;update&gt;&lt;version&gt;1.1&lt;/version&gt;&lt;force&gt;0&lt;/force&gt;&lt;memo&gt;...&lt;/memo&gt;&lt;/update&gt;,
 * and compares its version with the app's versionName.
 */
public class UpdateUtil {

	private static final String UPDATE_URL = "http://update.example";
	private static final String VERSION_URL = UPDATE_URL + "/version.xml";

	private Context context;
	private RemoteXML remoteXML;

	public UpdateUtil(Context context){
		this.context = context;
	}

	/**
	 * Fetches the version file; true only when its version is newer than the app's.
	 */
	public boolean isRemoteUpdate() throws Exception{
		remoteXML = new RemoteXML(new BaseHttp(VERSION_URL).doGet());
		return compareVersion(remoteXML.getVersion(), BaseInfo.getAppVersion(context)) > 0;
	}

	/**
	 * The version file read by the last isRemoteUpdate.
	 */
	public RemoteXML getRemoteXML(){
		return remoteXML;
	}

	public String getUPDATE_URL(){
		return UPDATE_URL;
	}

	/**
	 * Compares dotted versions part by part as numbers: "1.10" is newer than "1.9".
	 */
	private static int compareVersion(String a, String b){
		String[] pa = a.trim().split("\\."), pb = b.trim().split("\\.");
		for(int i = 0; i < Math.max(pa.length, pb.length); i++){
			int na = i < pa.length ? Integer.parseInt(pa[i]) : 0;
			int nb = i < pb.length ? Integer.parseInt(pb[i]) : 0;
			if(na != nb) return na - nb;
		}
		return 0;
	}

	/**
	 * The version, force and memo elements of the version file.
	 */
	public static class RemoteXML {
		private String version, force, memo;

		RemoteXML(String xml) throws Exception{
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			String tag = null;
			for(int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()){
				if(event == XmlPullParser.START_TAG){
					tag = parser.getName();
				}else if(event == XmlPullParser.END_TAG){
					tag = null;
				}else if(event == XmlPullParser.TEXT && tag != null){
					if(tag.equals("version")) version = parser.getText();
					else if(tag.equals("force")) force = parser.getText();
					else if(tag.equals("memo")) memo = parser.getText();
				}
			}
		}

		public String getVersion(){
			return version;
		}

		public String getForce(){
			return force;
		}

		public String getMemo(){
			return memo;
		}
	}
}
