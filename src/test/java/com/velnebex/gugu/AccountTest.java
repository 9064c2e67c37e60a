package com.velnebex.gugu;

import static com.velnebex.gugu.TestSupport.await;
import static com.velnebex.gugu.TestSupport.follow;
import static com.velnebex.gugu.TestSupport.lastCode;
import static com.velnebex.gugu.TestSupport.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dratera.lib.data.DataObserver;
import com.dratera.lib.load.ZHLoadManager;
import com.google.gson.Gson;
import com.velnebex.gugu.TestSupport.Answer;
import com.velnebex.gugu.aa.ActRegister;
import com.velnebex.gugu.aa.LoginActivity;
import com.velnebex.gugu.aa.LoginUtil;
import com.velnebex.gugu.api.ZHApis;
import com.velnebex.gugu.app.GGTabHome;
import com.velnebex.gugu.app.PrefUtil;
import com.velnebex.gugu.base.CommonFragActivity;
import com.velnebex.gugu.dto.Comment;
import com.velnebex.gugu.dto.User;
import com.velnebex.gugu.stubserver.StubServer;
import com.velnebex.gugu.upapp.AppUpdater;
import com.velnebex.gugu.upapp.FileMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The account screens, reached from the home screen's 设置 tab or from a zan while logged out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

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
	public void zanWhileLoggedOutOpensLoginWhichChecksAndClosesWithOk() {
		Activity home = TestSupport.launch();
		await(() -> shown(home, R.id.well_selected_company_to_top) != null);
		click(home, R.id.well_selected_company_to_top);
		PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		guide.getContentView().findViewById(R.id.favor_popup_to_favor).performClick();
		Activity login = follow(home);
		assertTrue(login instanceof LoginActivity);

		click(login, R.id.tv_login_login);
		assertEquals("请输入用户名密码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_login_name, "13800000001");
		type(login, R.id.et_login_psw, "wrong");
		click(login, R.id.tv_login_login);
		awaitToast("账号或密码错误");
		assertFalse(login.isFinishing());

		type(login, R.id.et_login_psw, "123456");
		click(login, R.id.tv_login_login);
		awaitToast("登录成功");
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("小咕", PrefUtil.Instance().getUserNickName());
	}

	@Test
	public void tryLoginOpensLoginForAResult() {
		Activity home = TestSupport.launch();
		LoginUtil.tryLogin(home);
		ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(LoginUtil.RES_LOGIN, started.requestCode);
	}

	@Test
	public void registerFromSettingsInTwoStepsThenLogsIn() {
		Activity home = settings();
		String phone = "13977000001";
		Activity reg = step1(home, phone);

		type(reg, R.id.et_reg_name, "张高丽二号");
		type(reg, R.id.et_reg_psw1, "pw1");
		type(reg, R.id.et_reg_psw2, "pw1");
		click(reg, R.id.tv_reg_login);
		assertEquals("昵称包含敏感词，请修改一下哦", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.et_reg_name, "新注册者");
		type(reg, R.id.et_reg_psw2, "pw2");
		click(reg, R.id.tv_reg_login);
		assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());

		click(reg, R.id.et_reg_industry);
		PopupWindow industries = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		withText(industries.getContentView(), "金融业").performClick();
		assertEquals("金融业", ((TextView) shown(reg, R.id.et_reg_industry)).getText().toString());

		type(reg, R.id.et_reg_psw2, "pw1");
		click(reg, R.id.tv_reg_login);
		awaitToast("登录成功");
		assertEquals(phone, PrefUtil.Instance().getPhone());
		assertEquals("新注册者", PrefUtil.Instance().getUserNickName());
		assertEquals("金融业", PrefUtil.Instance().getUserIndustry());
		assertEquals(GGTabHome.class.getName(),
				shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backDuringTheSmsCountdownLeavesRegisterWithoutACrash() {
		Activity home = settings();
		click(home, R.id.tv_set_register);
		Activity reg = follow(home);
		type(reg, R.id.et_reg_phone, "13977000009");
		click(reg, R.id.tv_reg_checkcode);
		reg.onBackPressed();
		assertTrue(reg.isFinishing());
		// Destroyed, as the system does with a finished activity; the next tick is due after that.
		TestSupport.close();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void registerRecreatedShowsOneStepAndStillGoesToTheSecond() {
		Activity home = settings();
		click(home, R.id.tv_set_register);
		Activity reg = TestSupport.recreate(follow(home));
		assertNull(shown(reg, R.id.et_reg_name));
		String phone = "13977000010";
		type(reg, R.id.et_reg_phone, phone);
		click(reg, R.id.tv_reg_checkcode);
		awaitToast("短信已发送");
		type(reg, R.id.et_reg_code, lastCode(phone));
		click(reg, R.id.tv_reg_login);
		await(() -> shown(reg, R.id.et_reg_name) != null);
		assertNull(shown(reg, R.id.et_reg_phone));
	}

	@Test
	public void registerWithATakenPhoneSaysTheUserExists() {
		Activity reg = step1(settings(), "13800000003");
		type(reg, R.id.et_reg_name, "另一个人");
		type(reg, R.id.et_reg_psw1, "pw");
		type(reg, R.id.et_reg_psw2, "pw");
		click(reg, R.id.tv_reg_login);
		awaitToast("用户已存在");
		assertFalse(PrefUtil.Instance().hadLogin());
	}

	@Test
	public void resetThePasswordWithAnSmsCode() {
		String phone = "13977000002";
		newUser(phone, "忘密码的人", "old");
		Activity home = settings();
		click(home, R.id.rl_forgot_psw);
		Activity reset = follow(home);

		type(reset, R.id.et_reset_phone, phone);
		click(reset, R.id.tv_reset_checkcode);
		awaitToast("短信已发送");
		type(reset, R.id.et_reset_code, lastCode(phone));
		type(reset, R.id.et_reset_psw, "new");
		click(reset, R.id.tv_reset_submit);
		awaitToast("重置成功");
		assertTrue(reset.isFinishing());

		Activity login = follow(reset);
		type(login, R.id.et_login_name, phone);
		type(login, R.id.et_login_psw, "old");
		click(login, R.id.tv_login_login);
		awaitToast("账号或密码错误");
		type(login, R.id.et_login_psw, "new");
		click(login, R.id.tv_login_login);
		awaitToast("登录成功");
		assertTrue(login.isFinishing());
	}

	@Test
	public void profileChangesNickIndustryAndPhoneOnTheServer() {
		String phone = "13977000003";
		newUser(phone, "改资料的人", "pw");
		Activity home = settings();
		type(home, R.id.et_set_name, phone);
		type(home, R.id.et_set_psw, "pw");
		click(home, R.id.tv_set_login);
		awaitToast("登录成功");
		assertEquals("改资料的人", text(home, R.id.tv_set_name));

		click(home, R.id.rl_set_name);
		Activity profile = follow(home);
		assertEquals(phone, text(profile, R.id.tv_set_phone));
		assertEquals("改资料的人", text(profile, R.id.tv_set_name));
		assertEquals("互联网IT", text(profile, R.id.tv_set_industry));
		// Rotated: the restored page alone shows and gets the edits' results.
		profile = TestSupport.recreate(profile);

		click(profile, R.id.rl_set_name);
		Activity nick = follow(profile);
		assertEquals("改资料的人", text(nick, R.id.et_set_content));
		type(nick, R.id.et_set_content, "阿杰");
		click(nick, R.id.tv_set_submit);
		awaitToast("用户名已存在");
		type(nick, R.id.et_set_content, "新名字");
		click(nick, R.id.tv_set_submit);
		await(nick::isFinishing);
		TestSupport.returnResult(profile, nick);
		assertEquals("新名字", text(profile, R.id.tv_set_name));

		click(profile, R.id.rl_set_industry);
		Activity industry = follow(profile);
		ListView list = (ListView) shown(industry, R.id.setting_for_industry);
		assertEquals(0xffffa500, ((TextView) withText(list, "互联网IT")).getCurrentTextColor());
		TextView row = (TextView) withText(list, "教育培训");
		assertEquals(0xff333333, row.getCurrentTextColor());
		list.performItemClick(row, list.getPositionForView(row), 0);
		await(industry::isFinishing);
		TestSupport.returnResult(profile, industry);
		assertEquals("教育培训", text(profile, R.id.tv_set_industry));

		String newPhone = "13977000004";
		click(profile, R.id.rl_set_phone);
		Activity setPhone = follow(profile);
		type(setPhone, R.id.et_reg_phone, newPhone);
		click(setPhone, R.id.tv_reg_checkcode);
		awaitToast("短信已发送");
		type(setPhone, R.id.et_reg_code, "x");
		click(setPhone, R.id.tv_reg_login);
		awaitToast("您输入的验证码有误");
		type(setPhone, R.id.et_reg_code, lastCode(newPhone));
		click(setPhone, R.id.tv_reg_login);
		await(setPhone::isFinishing);
		TestSupport.returnResult(profile, setPhone);
		assertEquals(newPhone, text(profile, R.id.tv_set_phone));

		Answer<User> again = new Answer<User>();
		ZHApis.getAAApi().login(newPhone, "pw", again);
		User stored = again.get().value;
		assertEquals("新名字", stored.name);
		assertEquals("教育培训", stored.sub_category_name);
	}

	@Test
	public void feedbackIsStoredAndEmptyTextSendsNothing() {
		Activity home = settings();
		click(home, R.id.rl_set_feedback);
		Activity feedback = follow(home);
		int before = server.feedback().size();

		type(feedback, R.id.et_set_content, "   ");
		click(feedback, R.id.tv_set_submit);
		assertFalse(feedback.isFinishing());
		type(feedback, R.id.et_set_content, "希望多些杭州的公司");
		click(feedback, R.id.tv_set_submit);
		awaitToast("反馈成功");
		assertTrue(feedback.isFinishing());
		List<String> stored = server.feedback();
		assertEquals(before + 1, stored.size());
		assertEquals("希望多些杭州的公司", stored.get(before));
	}

	@Test
	public void updateCheckOffersTheServersApkWhichDownloadsAndResumesByToken() throws Exception {
		Activity home = settings();
		click(home, R.id.rl_set_update);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前已经是最新版本！", shadowOf(none).getMessage().toString());

		byte[] apk = "gugu 2.0".getBytes(StandardCharsets.UTF_8);
		server.offerUpgrade("2.0", "2.0：更快的公司列表", apk);
		click(home, R.id.rl_set_update);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != none);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(none, offer);
		assertEquals("2.0：更快的公司列表", shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.parse("http://" + server.host() + "/files/gugu-2.0.apk"), open.getData());

		// The offered apk downloads through ZHLoadManager, as AppUpdater starts and resumes it.
		String url = open.getData().toString();
		AppUpdater.Instance();
		List<Object> failed = new ArrayList<Object>();
		ZHLoadManager.Instance().getHttpDownMgr().registerObserver(new DataObserver(new Handler()) {
			@Override
			public void onChange(Uri uri, Object path) {
				failed.add(path);
			}
		}, 5);
		File file = new File(FileMgr.instance().getApkFilePath("gugu-2.0.apk"));
		long token = ZHLoadManager.download(home, 0, url, file.getPath(), PrefUtil.Instance().getUserId());
		PrefUtil.Instance().setUpdaterToken(token);
		await(() -> PrefUtil.Instance().getUpdaterToken() == -1);
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

		assertTrue(file.delete());
		PrefUtil.Instance().setUpdaterToken(token);
		AppUpdater.Instance().continueDownload(home);
		await(() -> PrefUtil.Instance().getUpdaterToken() == -1);
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

		String missing = FileMgr.instance().getApkFilePath("gugu-9.9.apk");
		long bad = ZHLoadManager.download(home, 0, url.replace("2.0", "9.9"), missing, 0);
		PrefUtil.Instance().setUpdaterToken(bad);
		await(() -> failed.contains(missing));
		assertEquals(bad, PrefUtil.Instance().getUpdaterToken());
		assertFalse(new File(missing).exists());
	}

	@Test
	public void postedContactsReachTheServer() {
		Activity home = TestSupport.launch();
		Answer<User> me = new Answer<User>();
		ZHApis.getAAApi().login("13800000002", "123456", me);
		me.get();
		Comment.UserContact contacts = new Comment.UserContact();
		contacts.nameAndNumbers = Collections.singletonMap("小咕", Collections.singleton("13800000001"));
		String json = new Gson().toJson(contacts);
		Answer<Object> sent = new Answer<Object>();
		ZHApis.getAAApi().postUserContacts(home, json, sent);
		assertEquals(0, sent.code());
		assertEquals(json, server.lastCall("user/contacts").get("contacts"));
	}

	@Test
	public void theServersSubCategoriesFillTheRegisterAndIndustryPickers() {
		String phone = "13977000005";
		newUser(phone, "行业新人", "pw");
		Activity home = settings();
		PrefUtil.Instance().updateSubCategories(null);
		await(() -> PrefUtil.Instance().getSubCategories().size() == 10);

		Activity reg = step1(home, "13977000006");
		click(reg, R.id.et_reg_industry);
		PopupWindow industries = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		withText(industries.getContentView(), "医疗健康").performClick();
		assertEquals("医疗健康", ((TextView) shown(reg, R.id.et_reg_industry)).getText().toString());
		reg.finish();

		type(home, R.id.et_set_name, phone);
		type(home, R.id.et_set_psw, "pw");
		click(home, R.id.tv_set_login);
		awaitToast("登录成功");
		click(home, R.id.rl_set_name);
		Activity profile = follow(home);
		click(profile, R.id.rl_set_industry);
		Activity industry = follow(profile);
		ListView list = (ListView) shown(industry, R.id.setting_for_industry);
		View row = withText(list, "医疗健康");
		list.performItemClick(row, list.getPositionForView(row), 0);
		await(industry::isFinishing);
		assertEquals("4", server.lastCall("user/industry").get("sub_category_id"));
	}

	@Test
	public void aboutOpens() {
		Activity home = settings();
		click(home, R.id.rl_set_about);
		Activity about = follow(home);
		assertTrue(about instanceof CommonFragActivity);
		assertEquals("关于", text(about, R.id.title_text));
		assertEquals(about.getString(R.string.app_name), text(about, R.id.setting_about_text1));
	}

	/** Opens the app and taps its 设置 tab. */
	private static Activity settings() {
		Activity home = TestSupport.launch();
		((ViewGroup) home.findViewById(R.id.tab_bar)).getChildAt(2).performClick();
		idle();
		return home;
	}

	/** Opens 注册 from the settings and passes step 1 for phone, checking the countdown and a wrong code. */
	private static Activity step1(Activity home, String phone) {
		click(home, R.id.tv_set_register);
		Activity reg = follow(home);
		assertTrue(reg instanceof ActRegister);
		type(reg, R.id.et_reg_phone, phone);
		click(reg, R.id.tv_reg_checkcode);
		TextView send = (TextView) shown(reg, R.id.tv_reg_checkcode);
		assertFalse(send.isEnabled());
		assertEquals("重新发送(59)", send.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("重新发送(58)", send.getText().toString());
		awaitToast("短信已发送");

		String code = lastCode(phone);
		type(reg, R.id.et_reg_code, code.equals("000000") ? "111111" : "000000");
		click(reg, R.id.tv_reg_login);
		awaitToast("您输入的验证码有误");
		type(reg, R.id.et_reg_code, code);
		click(reg, R.id.tv_reg_login);
		await(() -> shown(reg, R.id.et_reg_name) != null);
		return reg;
	}

	/** A user made through the API, as a registration would make it (industry 互联网IT). */
	private static void newUser(String phone, String nick, String psw) {
		Answer<Object> sms = new Answer<Object>();
		ZHApis.getAAApi().sendSms(phone, sms);
		assertEquals(0, sms.code());
		Answer<Object> reg = new Answer<Object>();
		ZHApis.getAAApi().register(phone, nick, psw, lastCode(phone), 11, "互联网IT", reg);
		assertEquals(0, reg.code());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void awaitToast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The view with id that is on screen (two steps or tabs may hold the same id). */
	private static View shown(Activity activity, int id) {
		return shown(activity.getWindow().getDecorView(), id);
	}

	private static View shown(View view, int id) {
		if (view.getId() == id && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = shown(group.getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void click(Activity activity, int id) {
		shown(activity, id).performClick();
		idle();
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) shown(activity, id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) shown(activity, id)).getText().toString();
	}
}
