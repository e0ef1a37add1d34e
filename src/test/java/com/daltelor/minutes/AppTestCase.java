/*
 * Shared base for the Robolectric tests. Before each test it points Constans.SERVER_URL at a
 * LectureServer that is started once for the whole run. Its helpers wait on the main looper,
 * switch to the home page, make the server unreachable, or report no network. Tests call await
 * after any action whose result arrives from a background thread.
 */
package com.daltelor.minutes;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.app.minutes.base.Constans;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

import lectureservice.LectureServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the stand-in lecture server once on a free loopback port and points the app's setting at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/**
	 * Static, so one server serves every test class in the JVM. Port 0 lets the system choose a
	 * free port.
	 */
	static LectureServer server;

	@Before
	public void pointAtServer() throws Exception {
		if (server == null) {
			server = LectureServer.start(0);
		}
		// The URL is set again before every test because serverDown changes it. The trailing slash
		// is needed, since request paths start without one.
		Constans.SERVER_URL = "http://localhost:" + server.getPort() + "/";
	}

	/** Runs the main looper (and its clock) until the condition holds: background loads post their results there. */
	static void await(Callable<Boolean> condition) throws Exception {
		// Gives up and fails after 20 seconds.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Advancing the main looper by 100 ms runs posted messages and delayed runnables. The
			// sleep below gives background threads time to progress.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not reached");
			}
			Thread.sleep(50);
		}
	}

	/** Chooses 首页 in the menu and returns its page once its rows have shown. */
	static View goHome(MainActivity main) throws Exception {
		main.findViewById(R.id.learning_btn).performClick();
		ViewGroup pages = main.findViewById(R.id.rl_main_content);
		await(() -> {
			AdapterView<?> rows = pages.getChildAt(pages.getChildCount() - 1).findViewById(R.id.Gallerylistview);
			return rows != null && rows.getCount() > 0;
		});
		return pages.getChildAt(pages.getChildCount() - 1);
	}

	/** Points the app at a loopback port where nothing listens, while the connectivity check still answers online. */
	static void serverDown() throws Exception {
		// Binding port 0 and then closing the socket yields a port that was just free, so
		// connections to it are refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		Constans.SERVER_URL = "http://localhost:" + closed.getLocalPort() + "/";
	}

	/** Waits until the list's adapter reports a change: its refresh or scroll load has completed. */
	static void awaitLoad(AdapterView<?> list) throws Exception {
		boolean[] loaded = { false };
		// Must be registered before the load ends: a change reported earlier is missed, and await
		// then times out.
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				loaded[0] = true;
			}
		});
		await(() -> loaded[0]);
	}

	/** The connectivity check answers no network from now on. */
	static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// HttpUtilService.isConnect reads a null active network as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
	}
}
