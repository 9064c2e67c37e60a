/*
 * Drives the search screen through its views against the StubServer, checking the requests that
 * the server records and what PrefUtil keeps as search history. Each test launches the home screen
 * and taps through to ActSearch in setUp, and close() destroys every opened activity afterwards.
 * Helpers read the result list through its adapter and the drop-down through the search box's
 * adapter. Waits go through TestSupport.await, which idles the main looper until the answers
 * arrive.
 */
package com.velnebex.gugu;

import static com.velnebex.gugu.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnebex.gugu.TestSupport.Answer;
import com.velnebex.gugu.api.ZHApis;
import com.velnebex.gugu.app.PrefUtil;
import com.velnebex.gugu.company.ActSearch;
import com.velnebex.gugu.dto.Company;
import com.velnebex.gugu.dto.User;
import com.velnebex.gugu.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The search screen, opened from the home screen's search button: results and history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private StubServer server;
	private Activity home;
	private Activity search;

	@Before
	public void setUp() throws Exception {
		// Called before launch so that the gugu.host property is already set when the app starts.
		server = TestSupport.server();
		home = TestSupport.launch();
		search = open();
	}

	@After
	public void tearDown() {
		TestSupport.close();
	}

	/** Taps the home screen's search button and opens the screen that it starts. */
	private Activity open() {
		((ViewGroup) home.findViewById(R.id.titlebar_image_right_layout)).getChildAt(1).performClick();
		// follow() takes the intent that the click queued on home and builds that activity; it
		// gives null if the click started nothing, and the assertion then fails.
		Activity started = TestSupport.follow(home);
		assertTrue(started instanceof ActSearch);
		return started;
	}

	private AutoCompleteTextView box() {
		return (AutoCompleteTextView) search.findViewById(com.dratera.lib.R.id.auto_complete);
	}

	private void searchFor(String keyword) {
		box().setText(keyword);
		search.findViewById(com.dratera.lib.R.id.btn_search).performClick();
	}

	private ListView results() {
		return (ListView) search.findViewById(com.dratera.lib.R.id.pullRefreshAbsListView);
	}

	/**
	 * Zero until the screen has set an adapter, so await(rows() == n) can poll before the first
	 * answer arrives.
	 */
	private int rows() {
		ListAdapter adapter = results().getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	/**
	 * Scrolls the list so the row at position is laid out, then gives its view; indexes are
	 * adapter positions, not child indexes.
	 */
	private View row(int position) {
		return TestSupport.shown(results(), position);
	}

	/** The rows of the drop-down under the search box. */
	private List<String> dropDown() {
		// Each row is built fresh through getView with no view to recycle; results() serves only
		// as a parent for inflating, so the rows are read even when the popup is not showing.
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = box().getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View v = adapter.getView(i, null, results());
			rows.add(((TextView) v.findViewById(com.dratera.lib.R.id.history_item_content)).getText().toString());
		}
		return rows;
	}

	/** Taps the drop-down's row that reads text. */
	private void tapDropDown(String text) {
		await(() -> box().isPopupShowing());
		// Depending on the platform, the popup's content is either the ListView itself or a group
		// whose first child is the list.
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView list = (ListView) (content instanceof ListView ? content : ((ViewGroup) content).getChildAt(0));
		int position = dropDown().indexOf(text);
		// The row must be selected and the looper idled before it is laid out; its child index is
		// its position minus the first visible position.
		list.setSelection(position);
		shadowOf(search.getMainLooper()).idle();
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		shadowOf(search.getMainLooper()).idle();
	}

	@Test
	public void anEmptyKeywordPagesTheCitysCompaniesWhoseRowsOpenAndZan() {
		searchFor("");
		// The first page holds 10 companies; the empty keyword and the default city 北京 are sent as
		// they are.
		await(() -> rows() == 10);
		assertEquals("", server.lastCall("company/search").get("keyword"));
		assertEquals("北京", server.lastCall("company/search").get("city"));
		// Scrolling to the last row of the first page loads the next page, which brings the list
		// to 12 rows and sends max_id.
		row(9);
		await(() -> rows() == 12);
		assertEquals("1", server.lastCall("company/search").get("max_id"));
		// Searching with an empty keyword saves nothing, so the history is still null rather than
		// an empty list.
		assertNull(PrefUtil.Instance().getHistoryData());

		Company first = (Company) results().getAdapter().getItem(0);
		row(0).performClick();
		Activity detail = TestSupport.follow(search);
		assertEquals(first.name, ((TextView) detail.findViewById(R.id.well_selected_company_name)).getText().toString());
		detail.finish();

		// Logs in through the API directly and stores the uid, so the favor button acts as a
		// signed-in user.
		Answer<User> me = new Answer<User>();
		ZHApis.getAAApi().login("13800000003", "123456", me);
		PrefUtil.Instance().setUserID(me.get().value.uid);
		View favor = row(0).findViewById(R.id.tv_com_favor);
		favor.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.favor_popup_to_favor).performClick();
		// The zan request is made in the background, so the test waits until the server has seen
		// one for the first company's id.
		await(() -> server.lastCall("company/zan") != null
				&& String.valueOf(first.id).equals(server.lastCall("company/zan").get("comid")));
		assertEquals(String.valueOf(first.zan), ((TextView) favor).getText().toString());
	}

	@Test
	public void historyKeepsTheTenNewestWordsShowsThemOnOpenSearchesThemAndClears() {
		// Sends " 词0 " to " 词10 ": 11 trimmed words, of which the history keeps the 10 newest, so
		// 词0 drops out. Searching 词5 again moves it to the front without a second copy, and the
		// blank " " is not saved.
		for (int i = 0; i <= 10; i++) {
			searchFor(" 词" + i + " ");
		}
		searchFor("词5");
		searchFor(" ");
		assertEquals(Arrays.asList("词5", "词10", "词9", "词8", "词7", "词6", "词4", "词3", "词2", "词1"),
				PrefUtil.Instance().getHistoryData());

		search.finish();
		search = open();
		assertTrue(box().isFocused());
		// The system focuses a shown window; Robolectric leaves that to the test.
		TestSupport.focus(search);
		await(() -> box().isPopupShowing());
		List<String> shown = dropDown();
		// 10 words plus the clear row, which is always last, at index 10.
		assertEquals(11, shown.size());
		assertEquals("词5", shown.get(0));
		assertEquals("清除搜索历史", shown.get(10));
		// Dismissing and then clicking the box shows that a tap reopens the history as well as
		// focus.
		box().dismissDropDown();
		box().performClick();
		await(() -> box().isPopupShowing());

		tapDropDown("词3");
		await(() -> "词3".equals(server.lastCall("company/search").get("keyword")));
		// A word picked from the drop-down is searched and moved to the top of the history.
		assertEquals("词3", PrefUtil.Instance().getHistoryData().get(0));

		box().setText("");
		tapDropDown("清除搜索历史");
		// Clearing leaves an empty list, not the null seen before any search.
		assertEquals(new ArrayList<String>(), PrefUtil.Instance().getHistoryData());
		searchFor("金融");
		assertEquals(Arrays.asList("金融"), PrefUtil.Instance().getHistoryData());
	}

	@Test
	public void aRecreatedScreenKeepsOneResultListAndSearchesIt() {
		search = TestSupport.recreate(search);
		// After recreation, the root still has only its two children, so restoring the saved state
		// did not add a second result list, and that list still takes results.
		ViewGroup root = search.findViewById(123); // ActSearch.ID_ROOT
		assertEquals(2, root.getChildCount());
		searchFor("");
		await(() -> rows() == 10);
	}
}
