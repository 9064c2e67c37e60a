package com.velnebex.gugu;

import static com.velnebex.gugu.TestSupport.await;
import static com.velnebex.gugu.TestSupport.find;
import static com.velnebex.gugu.TestSupport.follow;
import static com.velnebex.gugu.TestSupport.list;
import static com.velnebex.gugu.TestSupport.shown;
import static com.velnebex.gugu.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.dratera.lib.pulltorefresh.PullToRefreshBase;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.velnebex.gugu.TestSupport.Answer;
import com.velnebex.gugu.aa.LoginActivity;
import com.velnebex.gugu.api.ZHApis;
import com.velnebex.gugu.app.PrefUtil;
import com.velnebex.gugu.company.TranslucentActivity;
import com.velnebex.gugu.dto.Comment;
import com.velnebex.gugu.dto.Company;
import com.velnebex.gugu.dto.User;
import com.dratera.lib.list.ZHPageData;

import cn.sharesdk.onekeyshare.WechatShareHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The company screens, each reached from a row of the 精选 list. */
@RunWith(RobolectricTestRunner.class)
public class CompanyTest {

	/**
	 * Every test gets the server from TestSupport before it opens any screen.
	 */
	@Before
	public void setUp() throws Exception {
		TestSupport.server();
	}

	/**
	 * Closes what TestSupport opened, so the next test starts from a fresh server().
	 */
	@After
	public void tearDown() {
		TestSupport.close();
	}

	@Test
	public void detailShowsHeaderPicturesAndPagedCommentsAndAgreeToggles() {
		Activity detail = openDetail("云帆科技");
		assertEquals("云帆科技", text(detail, R.id.well_selected_company_name));
		assertEquals("云帆科技：互联网IT领域的成熟公司，员工约800人。", text(detail, R.id.well_selected_company_summary));
		assertEquals("12个职位虚位以待", text(detail, R.id.well_selected_company_jobs_d));
		ViewPager pics = detail.findViewById(R.id.well_selected_company_item_vp);
		// The pager's children carry their picture URL as a tag, and the first one must be the
		// company's first picture.
		assertTrue(((String) pics.getChildAt(0).getTag()).endsWith("/images/pic2.png"));

		ListView list = list(detail);
		// The adapter counts one header row in addition to the comments, so 11 means the first
		// page of 10 comments has arrived.
		await(() -> list.getAdapter().getCount() == 1 + 10);
		View first = shown(list, 1);
		assertEquals("阿杰", ((TextView) first.findViewById(R.id.comment_item_name)).getText().toString());
		assertEquals("加班不算多，周末基本双休。", ((TextView) first.findViewById(R.id.comment_item_content)).getText().toString());
		assertEquals("07-28 09:00", ((TextView) first.findViewById(R.id.comment_item_time)).getText().toString());
		// Scrolling to the last row requests the next page, which brings the total to 12 comments
		// plus the header.
		list.setSelection(list.getAdapter().getCount() - 1);
		await(() -> list.getAdapter().getCount() == 1 + 12);

		TextView agree = shown(list, 1).findViewById(R.id.comment_item_top_count);
		// Agreeing with a comment while logged out must start LoginActivity instead of sending
		// anything.
		agree.performClick();
		assertEquals(LoginActivity.class.getName(), nextActivity(detail));

		logIn("13800000001");
		// Reads the server's state before the tap, so the wait below works whether the tap turns
		// the agree on or off.
		boolean before = agreedOnServer(1, 101);
		agree.performClick();
		await(() -> agreedOnServer(1, 101) != before);
	}

	@Test
	public void zanInDetailTogglesOnServerAndUpdatesTheSelectedRow() {
		logIn("13800000002");
		Activity home = TestSupport.launch();
		View row = row(home, "青禾网络");
		TextView count = row.findViewById(R.id.well_selected_company_top_count);
		// Reads the row's count before opening the detail, so that after returning the test can
		// check the list row has been updated as well.
		int before = Integer.parseInt(count.getText().toString());
		row.performClick();
		Activity detail = follow(home);

		View toTop = detail.findViewById(R.id.well_selected_company_to_top);
		// The detail's zan button is selected when the user has already zanned the company, and
		// that decides whether the tap adds 1 or takes 1 away.
		boolean zanned = toTop.isSelected();
		toTop.performClick();
		// For example, with before 3 and not yet zanned, the text becomes 4人推荐了这家公司 and the row
		// count becomes 4.
		int after = before + (zanned ? -1 : 1);
		await(() -> text(detail, R.id.well_selected_company_recommendation).equals(after + "人推荐了这家公司"));
		assertEquals(!zanned, selectedOnServer(2).is_zan == 1);
		await(() -> count.getText().toString().equals(String.valueOf(after)));
	}

	@Test
	public void commentWithStarsAndAnonymityIsSentAndShownInDetail() {
		logIn("13800000003");
		Activity detail = openDetail("远山智能");
		Company old = selectedOnServer(7);
		((ViewGroup) detail.findViewById(R.id.ll_com_detail_bottom)).getChildAt(0).performClick();
		Activity comment = follow(detail);

		// Child 0 of bars is skipped, and children 1 to 4 hold the four seek bars, which get 10,
		// 0, 6 and 2 points.
		ViewGroup bars = comment.findViewById(R.id.company_score_layout);
		int[] given = {10, 0, 6, 2};
		for (int i = 0; i < 4; i++) {
			drag(bars.getChildAt(1 + i).findViewById(R.id.score_detail_seek_bar), given[i]);
		}
		assertEquals("10.0分", ((TextView) bars.getChildAt(1).findViewById(R.id.score_detail_txt)).getText().toString());
		// Turns anonymity on, which is why the new comment must show as 匿名用户 further down.
		comment.findViewById(R.id.ll_anonymos).performClick();
		((TextView) comment.findViewById(R.id.et_com_comment)).setText("面试流程很顺畅");
		comment.findViewById(R.id.tv_comment_send).performClick();

		await(comment::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		Company now = selectedOnServer(7);
		// n is the comment count before posting; each star must move to the rounded average that
		// includes the new score.
		int n = old.comment_count;
		assertEquals(n + 1, now.comment_count);
		// star_3 薪酬福利, star_4 上升空间, star_6 公司前景, star_5 交通出行
		assertEquals(avg(old.star_3, n, 10), now.star_3, 0.001);
		assertEquals(avg(old.star_4, n, 0), now.star_4, 0.001);
		assertEquals(avg(old.star_6, n, 6), now.star_6, 0.001);
		assertEquals(avg(old.star_5, n, 2), now.star_5, 0.001);

		// Hands the comment screen's result back to the detail, which is what makes it load the
		// list again with the new comment at the top.
		TestSupport.returnResult(detail, comment);
		ListView list = list(detail);
		await(() -> list.getAdapter().getCount() > 1
				&& "面试流程很顺畅".equals(((Comment) list.getAdapter().getItem(1)).content));
		assertEquals("匿名用户", ((TextView) shown(list, 1).findViewById(R.id.comment_item_name)).getText().toString());
	}

	@Test
	public void infoShowsTheGridAndTheRecommendBarTogglesZan() {
		logIn("13800000001");
		Activity detail = openDetail("木棉数据");
		detail.findViewById(R.id.well_selected_company_info_layout).performClick();
		Activity info = follow(detail);
		GridView grid = find(info.getWindow().getDecorView(), GridView.class);
		// Waits for six child views, because the grid's children appear only after its data
		// arrives and it is laid out.
		await(() -> grid.getChildCount() == 6);
		assertEquals("规模", ((TextView) ((ViewGroup) grid.getChildAt(0)).getChildAt(0)).getText().toString());
		assertEquals("500人", ((TextView) ((ViewGroup) grid.getChildAt(0)).getChildAt(1)).getText().toString());

		boolean zanned = selectedOnServer(4).is_zan == 1;
		// The recommend bar is looked up by its fixed id, and its first TextView holds the label.
		View bar = info.findViewById(123456);
		TextView label = find(bar, TextView.class);
		assertEquals(zanned ? "已推荐" : "推荐加入", label.getText().toString());
		bar.performClick();
		// The label flips as soon as the bar is tapped, before the server replies, and the wait
		// below then checks the server.
		assertEquals(zanned ? "推荐加入" : "已推荐", label.getText().toString());
		await(() -> (selectedOnServer(4).is_zan == 1) != zanned);
		// The detail header hears of it through EventBus.
		await(() -> detail.findViewById(R.id.well_selected_company_to_top).isSelected() != zanned);
	}

	@Test
	public void jobsLoadByPageOpenTheirDetailAndMailTheCompany() {
		Activity detail = openDetail("云帆科技");
		detail.findViewById(R.id.well_selected_company_jobs_layout).performClick();
		Activity jobs = follow(detail);
		GridView grid = find(jobs.getWindow().getDecorView(), GridView.class);
		// The server pages by 10; the second page comes when the end of the first is in sight.
		await(() -> grid.getAdapter().getCount() == 12);
		// Position 10 is the first job of the second page, so this proves the second page was
		// appended after the first.
		assertEquals("客服主管", ((TextView) ((ViewGroup) shown(grid, 10)).getChildAt(0)).getText().toString());

		shown(grid, 0).performClick();
		Activity job = follow(jobs);
		// A tap on the first job opens its detail, and the detail must show the job description as
		// one text.
		assertTrue(textShown(job, "岗位职责：负责后台开发工程师相关工作。\n任职要求：本科及以上学历，两年以上相关经验。"));

		((View) job.findViewById(R.id.job_detail_send_email_txt).getParent()).performClick();
		// The mail goes out through a chooser that wraps a mailto intent, and the subject is built
		// from the job title.
		Intent chooser = shadowOf(job).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("hr1@example.com", mail.getData().getSchemeSpecificPart());
		assertEquals("应聘 后台开发工程师 ", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void jobsOfACompanyWithoutEmailSayItsMailIsUnknown() {
		Activity detail = openDetail("北辰金融");
		detail.findViewById(R.id.well_selected_company_jobs_layout).performClick();
		Activity jobs = follow(detail);
		viewWithText(jobs, "联系招聘联系人").performClick();
		assertEquals("这家公司的邮箱太神秘了，咕咕还没有找到", ShadowToast.getTextOfLatestToast());
		// With no email address, the tap only shows a toast and starts no activity.
		assertNull(shadowOf(jobs).getNextStartedActivity());
	}

	@Test
	public void salaryShowsGridAndScoreAndExplainsItsRules() {
		Activity detail = openDetail("云帆科技");
		detail.findViewById(R.id.well_selected_company_payment_layout).performClick();
		Activity salary = follow(detail);
		GridView grid = find(salary.getWindow().getDecorView(), GridView.class);
		await(() -> grid.getChildCount() == 4);
		assertEquals("五险一金", ((TextView) ((ViewGroup) grid.getChildAt(0)).getChildAt(0)).getText().toString());
		assertEquals("足额缴纳", ((TextView) ((ViewGroup) grid.getChildAt(0)).getChildAt(1)).getText().toString());
		assertTrue(textShown(salary, "8.6分"));
		assertTrue(textShown(salary, "薪酬评分8.6，五险一金足额缴纳，年终奖2个月。"));

		viewWithText(salary, "说明").performClick();
		// Waits for the rules screen to start, because it is not started as soon as 说明 is tapped.
		await(() -> shadowOf(salary).peekNextStartedActivity() != null);
		Activity rules = follow(salary);
		assertTrue(rules instanceof TranslucentActivity);
		assertTrue(textShown(rules, "评分规则"));
		((ViewGroup) rules.findViewById(android.R.id.content)).getChildAt(0).performClick();
		// A tap on the root view of the rules screen closes it with the fade-out animation.
		assertTrue(rules.isFinishing());
		assertEquals(R.anim.act_fade_out, shadowOf(rules).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void trafficMapShowsTheMarkerStationsAndTheHostsFix() {
		Activity detail = openDetail("云帆科技");
		detail.findViewById(R.id.well_selected_company_traffic_layout).performClick();
		Activity traffic = follow(detail);
		AMap map = find(traffic.getWindow().getDecorView(), MapView.class).getMap();
		// The map is expected to hold exactly the company's marker at index 0, with its name,
		// address and coordinates.
		Marker marker = map.getMarkers().get(0);
		assertEquals("云帆科技", marker.getTitle());
		assertEquals("北京市海淀区科创路13号", marker.getSnippet());
		assertEquals(39.983, marker.getPosition().latitude, 1e-9);
		assertEquals(116.316, marker.getPosition().longitude, 1e-9);
		// Moved there when the map loaded, before any fix.
		assertEquals(39.983, map.getCameraUpdate().target.latitude, 1e-9);
		assertEquals(12, map.getCameraUpdate().zoom, 0);
		assertTrue(textShown(traffic, "海淀西站"));
		assertTrue(textShown(traffic, "370m"));
		assertTrue(textShown(traffic, "海淀二路口"));
		assertTrue(textShown(traffic, "150m"));
		// Each tile holds its icon, station and distance, within the screen.
		ViewGroup tiles = (ViewGroup) viewWithText(traffic, "当前距离").getParent().getParent();
		for (int i = 0; i < 3; i++) {
			ViewGroup tile = (ViewGroup) tiles.getChildAt(i);
			View distance = tile.getChildAt(2);
			assertTrue(distance.getHeight() > 0 && distance.getBottom() <= tile.getHeight());
			assertTrue(tile.getRight() <= tiles.getWidth());
		}

		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.3);
		fix.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) traffic.getSystemService(Context.LOCATION_SERVICE);
		// A simulated network fix must reach the map as its my-location point.
		shadowOf(lm).simulateLocation(fix);
		await(() -> map.getMyLocation() != null);
		assertEquals(39.9, map.getMyLocation().getLatitude(), 1e-9);
	}

	@Test
	public void aPictureOpensTheGallery() {
		Activity detail = openDetail("云帆科技");
		ViewPager pics = detail.findViewById(R.id.well_selected_company_item_vp);
		pics.getChildAt(0).performClick();
		Activity gallery = follow(detail);
		ViewPager pager = find(gallery.getWindow().getDecorView(), ViewPager.class);
		assertEquals("云帆科技", text(gallery, R.id.title_text));
		assertTrue(pager.getAdapter().getCount() > 0);
		// The gallery opens on the detail's first picture, which is matched by the tag ending.
		assertTrue(((String) pager.getChildAt(0).getTag()).endsWith("/images/pic2.png"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bothShareButtonsSendAWechatWebpageWithTheCachedHeaderPicture() {
		Activity detail = openDetail("云帆科技");
		ViewPager pics = detail.findViewById(R.id.well_selected_company_item_vp);
		ImageView picture = (ImageView) pics.getChildAt(0);
		// Shown once it is loaded and in the disk cache.
		await(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 320);
		WXAPIFactory.LocalWXAPI wx = (WXAPIFactory.LocalWXAPI) WXAPIFactory.createWXAPI(detail, WechatShareHelper.APP_ID);
		ViewGroup right = detail.findViewById(R.id.titlebar_image_right_layout);
		assertEquals(2, right.getChildCount());
		for (int i = 0; i < right.getChildCount(); i++) {
			// Saves the previous request so that the wait can tell when this button's tap has sent
			// a new one.
			Object earlier = wx.getLastReq();
			right.getChildAt(i).performClick();
			await(() -> wx.getLastReq() != earlier);
			SendMessageToWX.Req req = (SendMessageToWX.Req) wx.getLastReq();
			assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
			assertEquals("云帆科技", req.message.title);
			assertEquals("北京云帆科技有限公司成立于2006年，总部位于北京海淀区，现有员工约800人，专注互联网IT领域。", req.message.description);
			// The shared link is the company's page with the two query parameters added, and it is
			// sent to a single chat.
			assertEquals("http://www.share.example/company/detail/1?from=singlemessage&isappinstalled=1",
					((WXWebpageObject) req.message.mediaObject).webpageUrl);
			// The header's picture (320x180), not the app icon.
			Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
			assertEquals(320, thumb.getWidth());
			assertEquals(180, thumb.getHeight());
		}
	}

	// ---- helpers

	private static float avg(float old, int n, float given) {
		// Rounds the new average to one decimal. For example, old 8.0 over 4 comments plus 10
		// gives (32 + 10) / 5 = 8.4, and round(84) / 10 = 8.4.
		return Math.round((old * n + given) / (n + 1) * 10) / 10f;
	}

	/** Drags the seek bar from its left end to points (0-10) of its width, as a finger would. */
	private static void drag(SeekBar bar, int points) {
		// Touches the vertical middle of the bar. The finger goes down at the left end, moves to
		// points tenths of the width, and lifts there; on a 200-pixel bar, 6 points ends at x =
		// 120.
		float y = bar.getHeight() / 2f;
		float x = bar.getWidth() * points / 10f;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * All the accounts used here share the password 123456. Storing the uid in PrefUtil is what
	 * the screens read as the logged-in user.
	 */
	private static void logIn(String phone) {
		Answer<User> a = new Answer<User>();
		ZHApis.getAAApi().login(phone, "123456", a);
		PrefUtil.Instance().setUserID(a.get().value.uid);
	}

	/** The company as the 精选 list of 北京 gives it to the logged-in user. */
	private static Company selectedOnServer(long id) {
		// Reads only the first page, because max_id is null, so a company further down throws an
		// AssertionError instead of being found.
		Answer<ZHPageData<String, Company>> a = new Answer<ZHPageData<String, Company>>();
		ZHApis.getAAApi().queryWellSelectedCompany("北京", -10000, -10000, null, a);
		for (Company c : a.get().value.data) {
			if (c.id == id) {
				return c;
			}
		}
		throw new AssertionError("company " + id + " not selected");
	}

	private static boolean agreedOnServer(long comId, long commentId) {
		// Reads only the first page of comments, so the comment must be on that page.
		Answer<ZHPageData<String, Comment>> a = new Answer<ZHPageData<String, Comment>>();
		ZHApis.getAAApi().getComments(comId, null, a);
		for (Comment c : a.get().value.data) {
			if (c.id == commentId) {
				return c.is_agree == 1;
			}
		}
		throw new AssertionError("no comment " + commentId);
	}

	/** Launches the app and taps the 精选 row of the company named name. */
	private static Activity openDetail(String name) {
		// Starts from a fresh launch each time, so every detail is opened from the home list.
		Activity home = TestSupport.launch();
		row(home, name).performClick();
		return follow(home);
	}

	private static View row(Activity home, String name) {
		ListView list = list(home);
		// Waits for the list to fill before searching it, since it loads asynchronously.
		await(() -> list.getAdapter().getCount() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((Company) list.getAdapter().getItem(i)).name)) {
				return shown(list, i);
			}
		}
		throw new AssertionError(name + " not in 精选");
	}

	private static String nextActivity(Activity from) {
		// Consumes the next started intent, so a later follow or check no longer sees it.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static boolean textShown(Activity activity, String text) {
		return viewWithText(activity, text) != null;
	}

	private static View viewWithText(Activity activity, String text) {
		return withText(activity.getWindow().getDecorView(), text);
	}

	@Test
	public void aCommentWhosePostFailedIsSentAgainWithTheSameText() throws Exception {
		logIn("13800000003");
		Activity detail = openDetail("远山智能");
		// The count before posting lets the test check that exactly one comment arrived, so the
		// failed post added none.
		int before = selectedOnServer(7).comment_count;
		((ViewGroup) detail.findViewById(R.id.ll_com_detail_bottom)).getChildAt(0).performClick();
		Activity comment = follow(detail);
		((TextView) comment.findViewById(R.id.et_com_comment)).setText("环境不错");
		// Makes the first send fail, which must leave the screen open with its text so the same
		// tap can retry.
		System.setProperty("gugu.host", "127.0.0.1:1");
		comment.findViewById(R.id.tv_comment_send).performClick();
		await(() -> "网络状况不好".equals(ShadowToast.getTextOfLatestToast()));

		// Brings the server back, and the second tap then sends the same text with no need to
		// retype it.
		TestSupport.server();
		comment.findViewById(R.id.tv_comment_send).performClick();
		await(comment::isFinishing);
		assertEquals(before + 1, selectedOnServer(7).comment_count);
	}

	@Test
	public void theGalleryOpensOnTheTappedPicture() {
		Activity detail = openDetail("云帆科技");
		ViewPager pics = detail.findViewById(R.id.well_selected_company_item_vp);
		// 云帆科技's second picture.
		withTag(pics, "/images/pic3.png").performClick();
		ViewPager pager = find(follow(detail).getWindow().getDecorView(), ViewPager.class);
		// Tapping the second picture must open the gallery on item 1, not on the first picture.
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void jobsThatARefreshLoadsAfterAFailedLoadHideTheEmptyView() throws Exception {
		Activity detail = openDetail("云帆科技");
		// Makes the first jobs load fail, so the empty view is shown.
		System.setProperty("gugu.host", "127.0.0.1:1");
		detail.findViewById(R.id.well_selected_company_jobs_layout).performClick();
		Activity jobs = follow(detail);
		View empty = viewWithText(jobs, "暂时还没有相关的数据");
		await(() -> empty.getVisibility() == View.VISIBLE);

		TestSupport.server();
		// Starts a refresh from code once the server is back, and its data must hide the empty
		// view again.
		find(jobs.getWindow().getDecorView(), PullToRefreshBase.class).setRefreshing(true);
		GridView grid = find(jobs.getWindow().getDecorView(), GridView.class);
		await(() -> grid.getAdapter().getCount() >= 10);
		assertEquals(View.GONE, empty.getVisibility());
	}

	@Test
	public void zanInTheListTogglesACompanyThatCameWithoutItsZanList() {
		logIn("13800000001");
		Activity home = TestSupport.launch();
		View row = row(home, "橙子云");
		ListView list = list(home);
		Company company = (Company) list.getItemAtPosition(list.getPositionForView(row));
		// This company's list data comes without zanInfoList, which is the case this test covers.
		assertNull(company.zanInfoList);
		TextView count = row.findViewById(R.id.well_selected_company_top_count);
		// A tap on the zan icon opens a guide popup, and its button zans as well, so one run
		// counts as a single toggle.
		Runnable zan = () -> {
			row.findViewById(R.id.well_selected_company_to_top).performClick();
			// The first zan and the first cancel each show a guide; its button does the same.
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.favor_popup_to_favor).performClick();
		};
		zan.run();
		// The count changes from 0 to 1 at once, before the server replies.
		assertEquals("1", count.getText().toString());
		await(() -> "1人推荐了这家公司".equals(company.textInfo.zan_text));
		zan.run();
		// The reply to the cancel comes without the list again.
		await(() -> company.zanInfoList == null);
		assertEquals("0", count.getText().toString());
	}

	@Test
	public void aRecommendThatFailsPutsTheBarAndTheFlagBack() throws Exception {
		logIn("13800000001");
		Activity detail = openDetail("木棉数据");
		detail.findViewById(R.id.well_selected_company_info_layout).performClick();
		Activity info = follow(detail);
		View bar = info.findViewById(123456);
		TextView label = find(bar, TextView.class);
		// Saves the label so the test can check that a failed recommend puts it back.
		String shown = label.getText().toString();
		System.setProperty("gugu.host", "127.0.0.1:1");
		bar.performClick();
		// A failure also opens the login screen.
		await(() -> shadowOf(info).peekNextStartedActivity() != null);
		assertEquals(shown, label.getText().toString());

		TestSupport.server();
		// Reads the server's state after the failure, so the retry is checked against where the
		// server actually stands.
		boolean zanned = selectedOnServer(4).is_zan == 1;
		bar.performClick();
		await(() -> (selectedOnServer(4).is_zan == 1) != zanned);
		assertEquals(zanned ? "推荐加入" : "已推荐", label.getText().toString());
	}

	/** The child of pager whose picture URL ends with path. */
	private static View withTag(ViewPager pager, String path) {
		// Searches only the pages that the pager currently holds as children.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (((String) pager.getChildAt(i).getTag()).endsWith(path)) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError(path + " not in the pager");
	}
}
