/*
 * Drives the calls of the ZHApiAA request interface against the HTTP server that
 * TestSupport.server() starts, and checks the reply codes and data that reach each callback. Every
 * call takes a TestSupport.Answer as its callback, and the test then reads value, code() or
 * failure from it after get(). The tests cover signing up with an sms code, login, max_id paging
 * of companies and comments, the zan toggle, posting a comment, cancelling the calls of one owner,
 * and an unreachable host.
 */
package com.velnebex.gugu;

import static com.velnebex.gugu.TestSupport.lastCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dratera.lib.list.ZHPageData;
import com.velnebex.gugu.TestSupport.Answer;
import com.velnebex.gugu.api.ZHApiAA;
import com.velnebex.gugu.api.ZHApis;
import com.velnebex.gugu.app.PrefUtil;
import com.velnebex.gugu.dto.Comment;
import com.velnebex.gugu.dto.Company;
import com.velnebex.gugu.dto.User;

import android.app.Activity;
import android.os.Looper;

import com.velnebex.gugu.aa.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/** The request layer against the stand-in server, through ZHApis.getAAApi(). */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

	private ZHApiAA api;

	@Before
	public void setUp() throws Exception {
		// The server comes up before every test, so each test talks to the server that TestSupport
		// provides.
		TestSupport.server();
		api = ZHApis.getAAApi();
	}

	/**
	 * Returns the logged-in user without checking the reply code, so a failed login shows up later
	 * as a null value.
	 */
	private User login(String account, String psw) {
		Answer<User> a = new Answer<User>();
		api.login(account, psw, a);
		return a.get().value;
	}

	@Test
	public void registerWithSmsCodeThenLogIn() {
		String phone = "13911110001";
		Answer<Object> sms = new Answer<Object>();
		api.sendSms(phone, sms);
		assertEquals(0, sms.code());
		String code = lastCode(phone);

		Answer<Object> wrong = new Answer<Object>();
		// Picks a code that is sure to differ from the real one: if the real code is "0000" it
		// sends "1111", otherwise it sends "0000".
		api.checkCode(phone, code.equals("0000") ? "1111" : "0000", wrong);
		assertEquals(10004, wrong.code());
		Answer<Object> right = new Answer<Object>();
		api.checkCode(phone, code, right);
		assertEquals(0, right.code());

		Answer<Object> reg = new Answer<Object>();
		api.register(phone, "新用户一", "pw1", code, 2, "金融业", reg);
		assertEquals(0, reg.code());
		Answer<Object> again = new Answer<Object>();
		// Registering the same phone a second time must be refused, even with a different name and
		// a valid code.
		api.register(phone, "新用户二", "pw1", code, 2, "金融业", again);
		assertEquals(10006, again.code());

		Answer<User> bad = new Answer<User>();
		api.login(phone, "nope", bad);
		assertEquals(10003, bad.code());

		User user = login(phone, "pw1");
		assertTrue(user.uid > 0);
		assertEquals("新用户一", user.name);
		assertEquals(phone, user.mobile);
		assertEquals("金融业", user.sub_category_name);
		// A successful login leaves a token in PrefUtil, and later calls depend on that token.
		assertNotNull(PrefUtil.Instance().getToken());
	}

	@Test
	public void companyListPagesWithMaxId() {
		Answer<ZHPageData<String, Company>> first = new Answer<ZHPageData<String, Company>>();
		api.queryCompany("北京", -10000, -10000, 2, 0, 0, null, first);
		ZHPageData<String, Company> page1 = first.get().value;
		assertTrue(page1.has_more);
		assertNotNull(page1.max_id);

		Answer<ZHPageData<String, Company>> next = new Answer<ZHPageData<String, Company>>();
		// Passing page1.max_id asks for the page that follows the first one, and null asks for the
		// first page.
		api.queryCompany("北京", -10000, -10000, 2, 0, 0, page1.max_id, next);
		ZHPageData<String, Company> page2 = next.get().value;
		assertFalse(page2.data.isEmpty());

		Set<Long> ids = new HashSet<Long>();
		for (Company c : page1.data) {
			assertEquals("北京", c.city);
			ids.add(c.id);
		}
		for (Company c : page2.data) {
			assertTrue("pages overlap", ids.add(c.id));
		}
		// Within a page, companies are expected in descending star order, so the first star is at
		// least the last.
		assertTrue(page1.data.get(0).star >= page1.data.get(page1.data.size() - 1).star);
	}

	@Test
	public void zanTogglesAndReturnsTheUpdatedCompany() {
		User user = login("13800000002", "123456");
		PrefUtil.Instance().setUserID(user.uid);

		Answer<Company> on = new Answer<Company>();
		api.doFavor(0, 0, 3, on);
		Company c1 = on.get().value;
		Answer<Company> off = new Answer<Company>();
		api.doFavor(0, 0, 3, off);
		Company c2 = off.get().value;

		// Two doFavor calls in a row turn the zan on and then off, or off and then on. For
		// example, if c1 has is_zan 1 and zan 5, then c2 must have is_zan 0 and zan 4.
		assertEquals(1 - c1.is_zan, c2.is_zan);
		assertEquals(c1.zan + (c1.is_zan == 1 ? -1 : 1), c2.zan);
		// Takes whichever reply has the user's zan turned on, because only that reply has to list
		// the user's uid in zanInfoList.
		Company zanned = c1.is_zan == 1 ? c1 : c2;
		boolean listed = false;
		for (Company.ZanInfo z : zanned.zanInfoList) {
			listed |= z.uid == user.uid;
		}
		assertTrue(listed);
		assertNotNull(c2.zanInfoList);
		assertNotNull(c2.textInfo);
	}

	@Test
	public void commentIsAddedAndListed() {
		login("13800000003", "123456");
		Answer<Company> sent = new Answer<Company>();
		// The true argument posts the comment anonymously, and the array holds the four star
		// scores.
		api.commentCompany(2, "环境不错，同事友好", true, new float[] {8, 6, 7, 9}, sent);
		Company updated = sent.get().value;
		assertEquals(2, updated.id);

		Answer<ZHPageData<String, Comment>> list = new Answer<ZHPageData<String, Comment>>();
		api.getComments(2, null, list);
		Comment newest = list.get().value.data.get(0);
		assertEquals("环境不错，同事友好", newest.content);
		// The account's own name must not appear in the user field or the nickname field.
		assertFalse("an anonymous comment shows no name", "莉莉".equals(newest.user.name));
		assertFalse("莉莉".equals(newest.nickname));
		// The comment_count in the post reply must equal the total found by walking every page of
		// comments.
		assertEquals(updated.comment_count, countAll(2));
	}

	@Test
	public void cancelledCallsNeverAnswerAndOtherOwnersGoOn() throws Exception {
		// The first login is started while this screen exists, and cancelTask(screen) is meant to
		// drop its callback.
		Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Answer<User> cancelled = new Answer<User>();
		api.login("13800000001", "123456", cancelled);
		api.cancelTask(screen);
		// With no default context, the second login belongs to no screen, so the cancel does not
		// touch it and it still answers.
		ZHApis.setApiDefaultContext(null);
		Answer<User> other = new Answer<User>();
		api.login("13800000001", "123456", other);
		assertTrue(other.get().value.uid > 0);
		// Gives any late reply to the cancelled call time to arrive, and then runs the main looper
		// so that a posted callback would be delivered.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(cancelled.finished);
		assertNull(cancelled.value);
	}

	@Test
	public void anUnreachableServerFailsWithTheIoErrorAndStillFinishes() throws Exception {
		// Port 1 on the local host refuses the connection, so the request fails with an
		// IOException, and the Answer is still expected to finish.
		System.setProperty("gugu.host", "127.0.0.1:1");
		Answer<Object> a = new Answer<Object>();
		api.sendSms("13911110009", a);
		a.get();
		assertTrue(a.failure.getException() instanceof IOException);
	}

	/**
	 * Follows max_id page by page until has_more is false and adds up the page sizes. It always
	 * sends at least one request, which starts with a null max_id.
	 */
	private int countAll(long comId) {
		int n = 0;
		String maxId = null;
		do {
			Answer<ZHPageData<String, Comment>> a = new Answer<ZHPageData<String, Comment>>();
			api.getComments(comId, maxId, a);
			ZHPageData<String, Comment> page = a.get().value;
			n += page.data.size();
			maxId = page.has_more ? page.max_id : null;
		} while (maxId != null);
		return n;
	}
}
