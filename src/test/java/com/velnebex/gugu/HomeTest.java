/*
 * Robolectric tests that launch the home activity against a stub server and drive it as a user
 * would: they tap tabs, title buttons, popup rows and list rows, then check titles, view
 * visibility, list contents and the parameters the server last received. Each test gets a fresh
 * server and activity in setUp, and TestSupport releases them in tearDown. The private helpers
 * find the list of the visible page, read its rows, open popups and fake a pull gesture. Network
 * results arrive asynchronously, so any check that depends on them goes through await with a
 * condition. Some tests call ZHApis.getAAApi directly with an Answer to set up or read server
 * state outside the UI.
 */
package com.velnebex.gugu;

import static com.velnebex.gugu.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnebex.gugu.TestSupport.Answer;
import com.velnebex.gugu.aa.LoginActivity;
import com.velnebex.gugu.api.ZHApiAA;
import com.velnebex.gugu.api.ZHApis;
import com.velnebex.gugu.app.GGTabHome;
import com.velnebex.gugu.app.PrefUtil;
import com.velnebex.gugu.base.CommonFragActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

/** The start: the home screen with its three tabs, its lists, the city choice and login. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * lastCall(path) gives the parameters of the latest request to that path as a map, or null
	 * when there was none; the zan test checks for null.
	 */
	private StubServer server;
	private Activity home;

	@Before
	public void setUp() throws Exception {
		// Started before launch, so the requests the home screen makes while launching reach it.
		server = TestSupport.server();
		home = TestSupport.launch();
	}

	@After
	public void tearDown() {
		TestSupport.close();
	}

	private String title() {
		return ((TextView) home.findViewById(R.id.title_text)).getText().toString();
	}

	/**
	 * Returns one child of a title bar layout. Child 0 of the left layout is the search button,
	 * child 0 of the right layout is the city button, and child 1 of the right layout is the
	 * right-hand search.
	 */
	private View titleButton(int layout, int index) {
		return ((ViewGroup) home.findViewById(layout)).getChildAt(index);
	}

	private void tab(int index) {
		((ViewGroup) home.findViewById(R.id.tab_bar)).getChildAt(index).performClick();
		// Idling the main looper runs the work the click posted, such as the title, the buttons
		// and page visibility, before the caller asserts on it.
		shadowOf(home.getMainLooper()).idle();
	}

	/** The list of the page that shows. */
	private ListView list() {
		// Only one page of the container is expected to be VISIBLE. The loop returns the list of
		// the first visible page, or null if none is visible.
		ViewGroup pages = (ViewGroup) home.findViewById(R.id.tab_container);
		for (int i = 0; i < pages.getChildCount(); i++) {
			View page = pages.getChildAt(i);
			if (page.getVisibility() == View.VISIBLE) {
				return (ListView) page.findViewById(com.dratera.lib.R.id.pullRefreshAbsListView);
			}
		}
		return null;
	}

	private int rows() {
		ListView list = list();
		// Returns 0 while there is no list or adapter, so await(() -> rows() == n) can poll before
		// any data arrives.
		return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	private Company company(int position) {
		// The cast assumes every adapter item is a Company.
		return (Company) list().getAdapter().getItem(position);
	}

	/** The row view that shows position, laid out as the screen has it. */
	private View row(int position) {
		// The pagination test calls row(9) and then waits for more rows, so showing the last row
		// is what makes the list ask for its next page.
		return TestSupport.shown(list(), position);
	}

	/**
	 * Joins, depth-first, the text of every TextView under v. A view that is neither a TextView
	 * nor a group adds "", so a button made of an icon and a label "上海" yields "上海".
	 */
	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	private void pullDown() {
		// Scrolls to the top first, because the pull only counts when the list starts at its first
		// row.
		list().setSelection(0);
		shadowOf(home.getMainLooper()).idle();
		// The touch events go to the list's parent, the pull-to-refresh container, not to the list
		// itself.
		View pull = (View) list().getParent();
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// Twenty moves, from y=30 to y=600 in steps of 30. Each event time is t+y, so the drag
		// lasts 600 ms, and the up event at t+700 ends it at y=600.
		for (int y = 30; y <= 600; y += 30) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
	}

	private PopupWindow popup() {
		// This is the latest popup anywhere in the application, so it must be called after the
		// click that opens the popup in question.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps the row of the filter popup that reads text. */
	private void choose(String text) {
		TestSupport.withText(popup().getContentView().findViewById(R.id.sort_popup_layout), text).performClick();
	}

	private void logInOnSettingsTab(String account, String psw) {
		// Tab 2 holds the settings login form.
		tab(2);
		((EditText) home.findViewById(R.id.et_set_name)).setText(account);
		((EditText) home.findViewById(R.id.et_set_psw)).setText(psw);
		home.findViewById(R.id.tv_set_login).performClick();
		// Login finishes asynchronously, so this waits until PrefUtil reports a login.
		await(() -> PrefUtil.Instance().hadLogin());
	}

	/**
	 * Asks the server directly for the 北京 selected list and returns the zan of the company with
	 * that id. Only the page this single call returns is searched, and a missing id fails the
	 * test.
	 */
	private int serverZanCount(long id) {
		Answer<com.dratera.lib.list.ZHPageData<String, Company>> a =
				new Answer<com.dratera.lib.list.ZHPageData<String, Company>>();
		ZHApis.getAAApi().queryWellSelectedCompany("北京", -10000, -10000, null, a);
		for (Company c : a.get().value.data) {
			if (c.id == id) {
				return c.zan;
			}
		}
		throw new AssertionError("no company " + id);
	}

	@Test
	public void opensOnWellSelectedAndTabsChangeTitleAndButtons() {
		// The activity opens on tab 1, titled 精选, where only the right-hand search button shows.
		assertTrue(home instanceof GGTabHome);
		assertEquals(3, ((ViewGroup) home.findViewById(R.id.tab_bar)).getChildCount());
		View search = titleButton(R.id.titlebar_image_left_layout, 0);
		View city = titleButton(R.id.titlebar_image_right_layout, 0);
		View searchRight = titleButton(R.id.titlebar_image_right_layout, 1);
		assertEquals("精选", title());
		assertEquals(View.GONE, search.getVisibility());
		assertEquals(View.GONE, city.getVisibility());
		assertEquals(View.VISIBLE, searchRight.getVisibility());

		tab(0);
		assertEquals("咕咕", title());
		assertEquals(View.VISIBLE, search.getVisibility());
		assertEquals(View.VISIBLE, city.getVisibility());
		assertEquals(View.GONE, searchRight.getVisibility());

		tab(2);
		assertEquals("设置", title());
		assertEquals(View.GONE, search.getVisibility());
		assertEquals(View.GONE, city.getVisibility());
		assertEquals(View.GONE, searchRight.getVisibility());

		// Back on the home screen moves the task to the back rather than finishing the activity.
		home.onBackPressed();
		assertTrue(shadowOf(home).isTaskMovedToBack());
		assertFalse(home.isFinishing());
	}

	@Test
	public void wellSelectedListsTheCityReloadsOnPullAndPagesAtTheEnd() {
		// The first page holds 10 rows, and with no city chosen the request carries 北京.
		await(() -> rows() == 10);
		assertEquals("北京", server.lastCall("company/selected").get("city"));
		String firstName = company(0).name;
		assertEquals(firstName, ((TextView) row(0).findViewById(R.id.well_selected_company_name)).getText().toString());

		// Someone else zans the first company; a pull shows the new count.
		int before = company(0).zan;
		// A second account logs in through the API and zans the first company, so the server's
		// count changes without the UI knowing.
		Answer<User> other = new Answer<User>();
		ZHApis.getAAApi().login("13800000001", "123456", other);
		other.get();
		Answer<Company> zan = new Answer<Company>();
		ZHApis.getAAApi().doFavor(0, 0, company(0).id, zan);
		int after = zan.get().value.zan;
		// Clears any token the direct login left in PrefUtil, so the screen's later requests do
		// not go out as that account.
		PrefUtil.Instance().setToken(null);
		// Guards that the count really changed; otherwise the await after the pull would prove
		// nothing.
		assertTrue(before != after);
		pullDown();
		await(() -> company(0).zan == after);

		// Showing row 9, the last of ten, loads the next page. That brings the list to 12 rows and
		// sends max_id 1.
		row(9);
		await(() -> rows() == 12);
		assertEquals("1", server.lastCall("company/selected").get("max_id"));
	}

	@Test
	public void firstPageFiltersReloadWithWhatTheyAskFor() {
		// Tab 0 is the first page, whose list comes from company/list.
		tab(0);
		await(() -> rows() > 0);
		((View) home.findViewById(R.id.tv_com_kind).getParent()).performClick();
		choose("金融业");
		// Waits for both the parameter and the row count, since rows from the old request can
		// still be showing.
		await(() -> "2".equals(server.lastCall("company/list").get("sub_category_id")) && rows() == 2);
		assertEquals("金融业", ((TextView) home.findViewById(R.id.tv_com_kind)).getText().toString());
		for (int i = 0; i < rows(); i++) {
			assertEquals("金融业", company(i).getCategory());
		}
		assertFalse(popup().isShowing());

		((View) home.findViewById(R.id.tv_com_sort).getParent()).performClick();
		choose("综合评分最高");
		await(() -> "2".equals(server.lastCall("company/list").get("sort_type")));
		await(() -> rows() == 2);
		assertTrue(company(0).star >= company(1).star);

		((View) home.findViewById(R.id.tv_com_dis).getParent()).performClick();
		choose("<5km");
		// The filters add up: the distance request still carries the sort type and category chosen
		// before it.
		await(() -> "2".equals(server.lastCall("company/list").get("dist_type")));
		Map<String, String> asked = server.lastCall("company/list");
		assertEquals("2", asked.get("sort_type"));
		assertEquals("2", asked.get("sub_category_id"));
	}

	@Test
	public void zanFromEitherListLogsInFirstThenTogglesOnTheServer() {
		// Still logged out, so zanning through the popup starts LoginActivity instead of calling
		// the server.
		await(() -> rows() > 0);
		View toTop = row(1).findViewById(R.id.well_selected_company_to_top);
		toTop.performClick();
		popup().getContentView().findViewById(R.id.favor_popup_to_favor).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		logInOnSettingsTab("13800000002", "123456");
		tab(1);
		// The list was loaded logged out; a pull brings this user's zan state.
		pullDown();
		await(() -> "13800000002".equals(PrefUtil.Instance().getPhone())
				&& server.lastCall("company/selected").get("token") != null && rows() > 0);
		final Company second = company(1);
		// Reads the count from the server before the toggle, so the await below can detect the
		// change.
		final int zan = serverZanCount(second.id);
		row(1).findViewById(R.id.well_selected_company_to_top).performClick();
		if (popup().isShowing()) {
			// The first cancel shows its guide once; its button does the same.
			popup().getContentView().findViewById(R.id.favor_popup_to_favor).performClick();
		}
		await(() -> serverZanCount(second.id) != zan);
		int now = serverZanCount(second.id);
		// The row must show the count the server now holds.
		assertEquals(String.valueOf(now),
				((TextView) row(1).findViewById(R.id.well_selected_company_top_count)).getText().toString());

		tab(0);
		await(() -> rows() > 0);
		final Company first = company(0);
		row(0).findViewById(R.id.tv_com_favor).performClick();
		popup().getContentView().findViewById(R.id.favor_popup_to_favor).performClick();
		// Read right after the tap from the same Company object, which the row is expected to show
		// before the server answers.
		final int shown = first.zan;
		assertEquals(String.valueOf(shown),
				((TextView) row(0).findViewById(R.id.tv_com_favor)).getText().toString());
		await(() -> server.lastCall("company/zan") != null
				&& String.valueOf(first.id).equals(server.lastCall("company/zan").get("comid")));
	}

	@Test
	public void choosingAnotherCityChangesTheButtonAndReloadsTheFirstPage() {
		tab(0);
		await(() -> rows() > 0);
		titleButton(R.id.titlebar_image_right_layout, 0).performClick();
		// follow returns the activity that the click started.
		Activity cities = TestSupport.follow(home);
		assertTrue(cities instanceof CommonFragActivity);
		TestSupport.withText(cities.getWindow().getDecorView(), "上海").performClick();
		// Choosing a city closes the city screen at once.
		assertTrue(cities.isFinishing());

		// Idling lets the home screen take the chosen city and redraw its title button.
		shadowOf(home.getMainLooper()).idle();
		View city = titleButton(R.id.titlebar_image_right_layout, 0);
		// The city button is a group, so all the text in it is collected and searched.
		assertTrue(texts(city).contains("上海"));
		await(() -> "上海".equals(server.lastCall("company/list").get("city"))
				&& rows() > 0 && "上海".equals(company(0).city));
	}

	@Test
	public void searchFromTheTitleListsTheCitysMatchesAndKeepsTheKeyword() {
		tab(0);
		Map<String, String> before = server.lastCall("company/search");
		titleButton(R.id.titlebar_image_left_layout, 0).performClick();
		Activity search = TestSupport.follow(home);
		assertTrue(search instanceof ActSearch);
		// assertSame holds only if lastCall returns the very same map, that is, if opening the
		// screen sent no search request.
		assertSame("no search before a keyword", before, server.lastCall("company/search"));

		AutoCompleteTextView box = (AutoCompleteTextView) search.findViewById(com.dratera.lib.R.id.auto_complete);
		// The surrounding spaces are trimmed: both the request keyword and the saved history read
		// 金融.
		box.setText(" 金融 ");
		search.findViewById(com.dratera.lib.R.id.btn_search).performClick();
		ListView results = (ListView) search.findViewById(com.dratera.lib.R.id.pullRefreshAbsListView);
		await(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
		assertEquals("金融", server.lastCall("company/search").get("keyword"));
		assertEquals(1, results.getAdapter().getCount());
		assertEquals("北辰金融", ((Company) results.getAdapter().getItem(0)).name);
		assertEquals(Arrays.asList("金融"), PrefUtil.Instance().getHistoryData());
	}

	@Test
	public void settingsTabLogsInAndOut() throws Exception {
		ZHApiAA api = ZHApis.getAAApi();
		String phone = "13922220001";
		Answer<Object> sms = new Answer<Object>();
		api.sendSms(phone, sms);
		sms.get();
		Answer<Object> reg = new Answer<Object>();
		// Registering needs the code that the stub server issued for the SMS sent just before.
		api.register(phone, "设置页用户", "pw2", TestSupport.lastCode(phone), 11, "互联网IT", reg);
		assertEquals(0, reg.code());

		tab(2);
		View form = home.findViewById(R.id.ll_set_login);
		View user = home.findViewById(R.id.ll_set_user);
		assertEquals(View.VISIBLE, form.getVisibility());
		home.findViewById(R.id.tv_set_login).performClick();
		// An empty form does not log in; it only shows this toast.
		assertEquals("请输入用户名密码", ShadowToast.getTextOfLatestToast());

		logInOnSettingsTab(phone, "pw2");
		await(() -> user.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, form.getVisibility());
		assertEquals("设置页用户", ((TextView) home.findViewById(R.id.tv_set_name)).getText().toString());

		// Logging out shows the form again and clears the login state in PrefUtil.
		home.findViewById(R.id.rl_set_logout).performClick();
		assertEquals(View.VISIBLE, form.getVisibility());
		assertFalse(PrefUtil.Instance().hadLogin());
	}
}
