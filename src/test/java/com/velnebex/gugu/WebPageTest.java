/*
 * Opens FragWebViewActivity from the home screen with a URL, with HTML, or with neither, and
 * checks the title bar and buttons. Robolectric's WebView loads nothing, so the tests take the
 * last URL or data from its shadow and call the page's WebViewClient and WebChromeClient
 * themselves. Titles come from the StubServer over real HTTP. Each test launches its own home
 * screen, and close() destroys it along with the page afterwards.
 */
package com.velnebex.gugu;

import static com.velnebex.gugu.TestSupport.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnebex.gugu.stubserver.StubServer;
import com.velnebex.gugu.webview.FragWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The web view screen, opened from the home screen. Robolectric's WebView loads nothing, so the
 * tests play the browser engine: they fetch what it was asked to load and report the page's
 * start, title and finish to its clients.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
	}

	@After
	public void tearDown() {
		TestSupport.close();
	}

	@Test
	public void urlShowsThePageTitleAndTheSpinnerWhileItLoads() throws Exception {
		Activity page = open("http://" + server.host() + "/company/detail/1", null);
		WebView web = webView(page);
		ShadowWebView engine = shadowOf(web);
		// The URL the activity asked the WebView to load; the test passes it to the clients as if
		// the engine had loaded it.
		String url = engine.getLastLoadedUrl();
		// The spinner is hidden until a page starts.
		assertEquals(View.GONE, spinner(page).getVisibility());

		engine.getWebViewClient().onPageStarted(web, url, null);
		assertEquals(View.VISIBLE, spinner(page).getVisibility());
		// The title comes from the page that the server serves, not from the caller's "公司主页".
		engine.getWebChromeClient().onReceivedTitle(web, title(url));
		engine.getWebViewClient().onPageFinished(web, url);
		assertEquals(View.GONE, spinner(page).getVisibility());
		// 云帆科技 is the page's own title reported through onReceivedTitle, which replaces the
		// caller's title.
		assertEquals("云帆科技", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
	}

	@Test
	public void htmlIsHandedToTheWebViewUnderTheCallersTitle() {
		String html = "<html><body><p>关于我们</p></body></html>";
		Activity page = open(null, html);
		// With HTML, the activity calls loadDataWithBaseURL and loads no URL.
		assertNull(shadowOf(webView(page)).getLastLoadedUrl());
		assertEquals(html, shadowOf(webView(page)).getLastLoadDataWithBaseURL().data);
		// With HTML, the caller's title stays, since no page reports one.
		assertEquals("关于", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
	}

	@Test
	public void neitherUrlNorHtmlClosesAtOnce() {
		// With neither a URL nor HTML, the activity finishes in onCreate.
		assertTrue(open(null, null).isFinishing());
	}

	@Test
	public void backStepsThroughHistoryAndCloseShowsOnlyWithHistory() {
		Activity page = open("http://" + server.host() + "/company/detail/1", null);
		WebView web = webView(page);
		String first = shadowOf(web).getLastLoadedUrl();
		String second = "http://" + server.host() + "/company/detail/2";
		shadowOf(web).pushEntryToHistory(first);
		load(web, first);
		// The left bar holds back at index 0 and close at index 1.
		View back = leftButton(page, 0), close = leftButton(page, 1);
		// With only one page in history there is nothing to close past, so close is hidden.
		assertEquals(View.GONE, close.getVisibility());

		// A link on the page opens the second company's page.
		shadowOf(web).pushEntryToHistory(second);
		load(web, second);
		assertEquals(View.VISIBLE, close.getVisibility());

		// With two pages in history, back goes back in the WebView instead of finishing.
		back.performClick();
		assertFalse(page.isFinishing());
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		// The engine reports the first page again after going back, and close hides once more.
		load(web, first);
		assertEquals(View.GONE, close.getVisibility());
		back.performClick();
		// With one page left, back finishes the activity.
		assertTrue(page.isFinishing());
	}

	/** Opens the web view screen from the home screen, as a caller would. */
	private static Activity open(String url, String html) {
		Activity home = TestSupport.launch();
		if (html == null) {
			FragWebViewActivity.launch(home, url, "公司主页");
		} else {
			FragWebViewActivity.launchData(home, html, "关于");
		}
		return follow(home);
	}

	private static WebView webView(Activity page) {
		// The support library wraps a fragment's view in a frame.
		return (WebView) ((ViewGroup) ((FragmentActivity) page).getSupportFragmentManager()
				.findFragmentById(R.id.frag_container).getView()).getChildAt(0);
	}

	/** Plays the engine loading url, already in its history: the page starts and then finishes. */
	private static void load(WebView web, String url) {
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
	}

	/** The <title> of the page that the server serves at url. */
	private static String title(String url) throws Exception {
		// Fetches the page over HTTP and takes the first <title>; the non-greedy group stops at
		// the first </title>, and the assertion fails when the page has none.
		try (InputStream in = new URL(url).openStream()) {
			Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(new String(in.readAllBytes(), UTF_8));
			assertTrue(m.find());
			return m.group(1);
		}
	}

	/**
	 * The spinner is the first ProgressBar among the right bar's children; a layout without one
	 * fails with "no spinner".
	 */
	private static View spinner(Activity page) {
		ViewGroup right = page.findViewById(R.id.titlebar_image_right_layout);
		for (int i = 0; i < right.getChildCount(); i++) {
			if (right.getChildAt(i) instanceof ProgressBar) {
				return right.getChildAt(i);
			}
		}
		throw new AssertionError("no spinner");
	}

	private static View leftButton(Activity page, int index) {
		return ((ViewGroup) page.findViewById(R.id.titlebar_image_left_layout)).getChildAt(index);
	}
}
