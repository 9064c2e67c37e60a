/*
 * Checks what starting the app sets up and the notices it sends. With Robolectric,
 * PeopleApplication.onCreate has already run before each test, which is why StaticWrapper already
 * holds the activity proxy, the load API, the cache manager and the scheme. Observers registered
 * on DataResolver count the changes posted to them through the main looper, and AUriMgr hands a
 * built URI to the handler class registered for its path.
 */
package com.velnebex.gugu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.dratera.lib.ICacheManager;
import com.dratera.lib.StaticWrapper;
import com.dratera.lib.data.DataObserver;
import com.dratera.lib.data.DataResolver;
import com.velnebex.gugu.api.ZHApis;
import com.velnebex.gugu.app.PeopleApplication;
import com.velnebex.gugu.app.PrefUtil;
import com.velnebex.gugu.uri.AUriHandler;
import com.velnebex.gugu.uri.AUriMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's start: what PeopleApplication.onCreate registers, and the city change notice. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startRegistersProxyLoadApiAndACacheThatStoresAndReads() {
		// Robolectric creates the application class named in the manifest, so this confirms that
		// the assertions below see what onCreate registered.
		assertTrue(RuntimeEnvironment.getApplication() instanceof PeopleApplication);
		assertSame(PeopleApplication.ACTProxy, StaticWrapper.getBaseActivityProxy());
		assertSame(ZHApis.getHttpLoadAPI(), StaticWrapper.getLoadApi());
		assertEquals(2, StaticWrapper.GetEnvType());
		assertEquals("velnebex", StaticWrapper.getSchemaString());

		ICacheManager cache = StaticWrapper.getCacheMgr();
		// The casts on null pick between the overloads of cacheData. The second store under the
		// same key must replace the first.
		cache.cacheData("companies", new ArrayList<String>(Arrays.asList("a", "b")), 0, (String) null);
		cache.cacheData("companies", new ArrayList<String>(Arrays.asList("c")), 0, (Long) null);
		assertEquals(Arrays.asList("c"), cache.getCacheData("companies"));
		// A key that was never stored reads back as null.
		assertEquals(null, cache.getCacheData("unknown"));
	}

	@Test
	public void choosingACityTellsLocObserversOnlyWhenItChanges() {
		// A final array lets the anonymous observers change their counts. Index 0 counts the loc
		// notices and index 1 counts the login notices.
		final int[] told = {0, 0};
		// The handler is tied to the main looper, so onChange only runs when that looper is idled.
		DataObserver loc = new DataObserver(new Handler(Looper.getMainLooper())) {
			@Override
			public void onChange(Uri uri, Object param) {
				told[0]++;
			}
		};
		DataObserver login = new DataObserver(new Handler(Looper.getMainLooper())) {
			@Override
			public void onChange(Uri uri, Object param) {
				told[1]++;
			}
		};
		DataResolver.instance().registerObserver("loc/update", loc);
		DataResolver.instance().registerObserver("user/login", login);
		try {
			PrefUtil.Instance().setCity("上海");
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, told[0]);
			assertEquals(0, told[1]);
			assertEquals("上海", PrefUtil.Instance().getCity());

			// Setting the city it already holds must not send another notice.
			PrefUtil.Instance().setCity("上海");
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, told[0]);

			DataResolver.instance().unregisterObserver(loc);
			// Once loc is unregistered, a real city change must no longer reach it.
			PrefUtil.Instance().setCity("广州");
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, told[0]);
		} finally {
			// The observers are removed in finally, so a failed assertion does not leave them
			// registered on DataResolver.instance().
			DataResolver.instance().unregisterObserver(loc);
			DataResolver.instance().unregisterObserver(login);
		}
	}

	/** A handler that keeps the URIs it is asked to view. */
	public static class Recorder extends AUriHandler {
		/**
		 * The list is static because AUriMgr is given the handler class rather than an instance,
		 * so the test cannot reach the object that receives the call.
		 */
		static final List<Uri> viewed = new ArrayList<Uri>();

		@Override
		public void viewRes(Context cxt, Uri uri, String from, Object op1) {
			viewed.add(uri);
		}
	}

	@Test
	public void aUriOfARegisteredPathReachesItsHandlerOnly() {
		AUriMgr uris = AUriMgr.instance();
		uris.registerHandler(AUriMgr.PATH_USER, Recorder.class);
		// Clears URIs left over from earlier tests, because the static list outlives a single
		// test.
		Recorder.viewed.clear();
		// A URI built for the login path must not reach the handler registered only for PATH_USER.
		uris.viewRes(RuntimeEnvironment.getApplication(), uris.getUriString(7, "小咕", AUriMgr.PATH_LOGIN));
		assertTrue(Recorder.viewed.isEmpty());

		String uri = uris.getUriString(7, "小咕", AUriMgr.PATH_USER);
		uris.viewRes(RuntimeEnvironment.getApplication(), uri);
		assertEquals(1, Recorder.viewed.size());
		// getQuery falls back to its third argument when a parameter is missing, so 7 here proves
		// the id was carried in the URI.
		assertEquals(7, AUriHandler.getQuery(Recorder.viewed.get(0), "id", 0L));
		assertEquals("小咕", AUriHandler.getQuery(Recorder.viewed.get(0), "name", ""));
		assertTrue(uris.isPath(uri, AUriMgr.PATH_USER));
	}
}
