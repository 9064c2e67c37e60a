/*
 * Robolectric tests for the company detail screen. Each test opens it for the first company of the
 * 精选 list through FragComDetail.invoke, as the list would, then follows taps into the job list, a
 * job's description and the introduction, checking texts, started intents and toasts. setUp waits
 * for the home list and pins its first company, 云帆科技, and all the expected texts assume that
 * company. follow returns the activity each tap started.
 */
package com.velnebex.gugu;

import static com.velnebex.gugu.TestSupport.await;
import static com.velnebex.gugu.TestSupport.follow;
import static com.velnebex.gugu.TestSupport.list;
import static com.velnebex.gugu.TestSupport.shown;
import static com.velnebex.gugu.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velnebex.gugu.TestSupport.Answer;
import com.velnebex.gugu.api.ZHApis;
import com.velnebex.gugu.app.PrefUtil;
import com.velnebex.gugu.company.FragComDetail;
import com.velnebex.gugu.dto.Company;
import com.velnebex.gugu.dto.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The old company detail screen, opened with a company of the 精选 list as its caller would. */
@RunWith(RobolectricTestRunner.class)
public class OldDetailTest {

	private Activity home;
	private Company company;

	@Before
	public void setUp() throws Exception {
		// The returned server is not needed here; it only has to be running.
		TestSupport.server();
		home = TestSupport.launch();
		ListView list = list(home);
		// The home list loads asynchronously, so this waits for its first rows before reading item
		// 0.
		await(() -> list.getAdapter().getCount() > 0);
		company = (Company) list.getAdapter().getItem(0);
		assertEquals("云帆科技", company.name);
	}

	@After
	public void tearDown() {
		TestSupport.close();
	}

	private Activity openDetail() {
		// Starts the detail from the home activity; follow then returns the activity that was
		// started.
		FragComDetail.invoke(home, company);
		return follow(home);
	}

	@Test
	public void detailShowsTheHeaderAndTheServersComments() {
		// 莉莉 has 阿杰's number among her contacts, so his comments are marked as a friend's.
		Answer<User> login = new Answer<User>();
		// Storing the logged-in uid makes the contacts posted next belong to that user. The
		// contacts JSON maps a name to a list of phone numbers.
		ZHApis.getAAApi().login("13800000003", "123456", login);
		PrefUtil.Instance().setUserID(login.get().value.uid);
		Answer<Object> contacts = new Answer<Object>();
		ZHApis.getAAApi().postUserContacts(home, "{\"阿杰\":[\"13800000002\"]}", contacts);
		assertEquals(0, contacts.code());

		Activity detail = openDetail();
		assertEquals("云帆科技", text(detail, R.id.title_text));
		assertEquals("正在招聘 (12个)", text(detail, R.id.company_detail_header_hiring));
		assertEquals("总评：8.3分 (12人)", text(detail, R.id.company_score_in_general));
		ViewGroup scores = detail.findViewById(R.id.company_score_layout);
		// One child plus four score rows; child 1 is the first score row.
		assertEquals(1 + 4, scores.getChildCount());
		assertEquals("8.6分", ((TextView) scores.getChildAt(1).findViewById(R.id.score_detail_txt)).getText().toString());

		ListView list = list(detail);
		// One item sits ahead of the ten comments, so the first comment is at position 1.
		await(() -> list.getAdapter().getCount() == 1 + 10);
		View row = shown(list, 1);
		assertEquals("阿杰(你的朋友)", ((TextView) row.findViewById(R.id.tv_cl_name)).getText().toString());
		assertEquals("07-28 09:00", ((TextView) row.findViewById(R.id.tv_cl_time)).getText().toString());
		assertEquals("加班不算多，周末基本双休。", ((TextView) row.findViewById(R.id.tv_cl_content)).getText().toString());
		assertEquals("莉莉", ((TextView) shown(list, 2).findViewById(R.id.tv_cl_name)).getText().toString());
	}

	@Test
	public void hiringOpensTheJobListThatPagesAndOpensAJob() {
		Activity detail = openDetail();
		detail.findViewById(R.id.company_detail_header_hiring).performClick();
		Activity jobs = follow(detail);
		assertEquals("虚位以待", text(jobs, R.id.title_text));
		ListView list = list(jobs);
		await(() -> list.getAdapter().getCount() == 10);
		assertEquals("后台开发工程师", ((TextView) shown(list, 0).findViewById(R.id.tv_job_name)).getText().toString());
		assertEquals("18k-30k", ((TextView) shown(list, 0).findViewById(R.id.tv_job_pay)).getText().toString());
		// Selecting row 9, the last of ten, loads the next page of 2 jobs, for 12 in all.
		list.setSelection(9);
		await(() -> list.getAdapter().getCount() == 12);
		assertEquals("Android开发工程师", ((TextView) shown(list, 11).findViewById(R.id.tv_job_name)).getText().toString());

		// Tapping a job row opens its description screen.
		shown(list, 0).performClick();
		Activity job = follow(jobs);
		assertEquals("职位描述", text(job, R.id.title_text));
		assertNotNull(withText(job.getWindow().getDecorView(),
				"岗位职责：负责后台开发工程师相关工作。\n任职要求：本科及以上学历，两年以上相关经验。"));
	}

	@Test
	public void introShowsTheTextDialsThePhoneAndOpensTheMap() {
		Activity detail = openDetail();
		detail.findViewById(R.id.company_introduction).performClick();
		Activity intro = follow(detail);
		assertEquals("公司详细介绍", text(intro, R.id.title_text));
		assertNotNull(withText(intro.getWindow().getDecorView(), company.cominfo));

		intro.findViewById(R.id.to_call_layout).performClick();
		Intent dial = shadowOf(intro).getNextStartedActivity();
		// The phone item starts a dial intent and does not call the number directly.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-60001111", dial.getDataString());

		// As on a device: an intent that no app answers fails to start.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		intro.findViewById(R.id.to_locate_layout).performClick();
		assertEquals("您还没有安装地图客户端。。", ShadowToast.getTextOfLatestToast());

		ComponentName map = new ComponentName("com.example.map", "com.example.map.Map");
		IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
		geo.addCategory(Intent.CATEGORY_DEFAULT);
		geo.addDataScheme("geo");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(map);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(map, geo);
		intro.findViewById(R.id.to_locate_layout).performClick();
		assertEquals("geo:39.983,116.316", shadowOf(intro).getNextStartedActivity().getDataString());
	}

	@Test
	public void detailOfACompanyWithoutPicturesOpens() {
		// As the server sends a company that has no pictures.
		company.imgs = new String[0];
		Activity detail = openDetail();
		assertEquals("云帆科技", text(detail, R.id.title_text));
		await(() -> list(detail).getAdapter().getCount() == 1 + 10);
	}

	// ---- helpers

	private static String text(Activity activity, int id) {
		// Reads the text of a TextView by id from the given activity.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
