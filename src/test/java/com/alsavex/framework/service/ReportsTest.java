/*
 * Tests the app's stats reports and update check against a local HttpServer that the
 * http.proxyHost and http.proxyPort properties route plain-HTTP traffic to, so stat.example and
 * update.example need no resolving. The handler records each request URI, answers version.xml with
 * the current version field and can fail install reports with 500. Reports arrive from other
 * threads, so tests poll the recorded list with awaitRequest while settling the host.
 */
package com.alsavex.framework.service;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.alsavex.pb.AppHost;
import com.alsavex.pb.loading.ButtonTabActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The stats and update servers are played by a local server that the JVM's http proxy points at. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
	private final AppHost host = new AppHost();
	private final List<String> requests = new CopyOnWriteArrayList<>();
	private HttpServer server;
	/**
	 * Volatile because the server's handler thread reads these while the test thread changes them.
	 */
	private volatile boolean installFails;
	private volatile String version = "1.0";

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below for the proxy setting.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String uri = exchange.getRequestURI().toString();
			requests.add(uri);
			byte[] body = uri.endsWith("/version.xml") ? ("<update><version>" + version
					+ "</version><force>1</force><memo>new</memo></update>").getBytes(StandardCharsets.UTF_8) : new byte[0];
			// A length of -1 tells HttpServer there is no body; version.xml is sent with its exact
			// byte length.
			exchange.sendResponseHeaders(installFails && uri.contains("ac=in") ? 500 : 200, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void stopServer() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	/**
	 * Returns the nth recorded request containing part, counting from 1; it tries up to 100 times,
	 * settling at least 50 ms each, so it waits five seconds or more before failing.
	 */
	private String awaitRequest(String part, int nth) throws Exception {
		for (int i = 0; i < 100; i++) {
			int seen = 0;
			for (String request : requests)
				if (request.contains(part) && ++seen == nth)
					return request;
			host.settle(50);
		}
		throw new AssertionError("no request " + part + " in " + requests);
	}

	private SharedPreferences frameworkPreferences() {
		return host.app.getSharedPreferences(host.app.getPackageName(), 0);
	}

	@Test
	public void aStartReportsInstallAndStartAndBackReportsTheEnd() throws Exception {
		ButtonTabActivity tabs = host.startWithDate(2026, 6, 1);
		String install = awaitRequest("ac=in", 1);
		assertTrue(install, install.startsWith("http://stat.example/_t.gif?ak=2&di=null&ac=in&dm="));
		assertTrue(install, install.contains("&av=1.0&"));
		assertEquals("http://stat.example/_t.gif?ak=2&di=null&ac=op", awaitRequest("ac=op", 1));
		host.settle(300);
		assertEquals("1", host.app.getSharedPreferences("pb", 0).getString("isInstall", null));
		tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(awaitRequest("ac=cl", 1).startsWith("http://stat.example/_t.gif?ak=2&di=null&ac=cl&ut="));
	}

	@Test
	public void aFailedInstallReportIsSentAgainAtTheNextStart() throws Exception {
		installFails = true;
		host.startWithDate(2026, 6, 1);
		awaitRequest("ac=op", 1);
		host.settle(300);
		// The failed install leaves retry at 1 in the framework's preferences file, named after
		// the package, and no isInstall flag in the app's pb file.
		assertEquals("1", frameworkPreferences().getString("retry", null));
		assertNull(host.app.getSharedPreferences("pb", 0).getString("isInstall", null));

		installFails = false;
		host.launch();
		// Counts run over all requests of the test, so the second launch's open report is the
		// second ac=op.
		awaitRequest("ac=op", 2);
		awaitRequest("ac=in", 3);
		host.settle(300);
		assertEquals("0", frameworkPreferences().getString("retry", null));
		assertEquals("1", host.app.getSharedPreferences("pb", 0).getString("isInstall", null));
	}

	@Test
	public void theUpdateFlagIsSetOnlyForANewerVersion() throws Exception {
		version = "1.1";
		new CheckUpdateTask(host.app).checkAppUpdate();
		SharedPreferences update = frameworkPreferences();
		assertEquals("1", update.getString("isUpdate", null));
		assertEquals("1.1", update.getString("version", null));
		assertEquals("1", update.getString("force", null));
		assertEquals("new", update.getString("memo", null));
		assertEquals("http://update.example", update.getString("url", null));

		// An equal version, 1.0 against the app's 1.0, compares as 0 and so is not newer, which
		// sets isUpdate back to 0.
		version = "1.0";
		new CheckUpdateTask(host.app).checkAppUpdate();
		assertEquals("0", update.getString("isUpdate", null));
	}
}
