/*
 * Queues one background request per call for the app's account, company, job, comment and profile
 * features. Each public method wraps its arguments and callback in a task object built with the
 * inherited context, then hands it to addTask from ApiBase. Results and failures come back only
 * through the TaskCallback, which is typed per request; paged lists, for example, arrive as
 * ZHPageData keyed by a String. One lazily created instance is shared and reached through
 * ZHApis.getAAApi, and ZHApis.setApiDefaultContext passes its Context to that same instance
 * through setContext.
 */
package com.velnebex.gugu.api;

import android.content.Context;

import com.velnebex.gugu.dto.Comment;
import com.velnebex.gugu.dto.Company;
import com.velnebex.gugu.dto.GGJob;
import com.velnebex.gugu.dto.UpgradeInfo;
import com.velnebex.gugu.dto.User;
import com.dratera.lib.async.http.Failture;
import com.dratera.lib.list.SubCategory;
import com.dratera.lib.list.ZHPageData;
import com.dratera.lib.task.TaskCallback;

public class ZHApiAA extends ApiBase {

	/**
	 * Created on the first call to Instance and not replaced afterwards.
	 */
	private static ZHApiAA mInstance = null;
	private static final Object lock = new Object();

	/**
	 * The first null check skips the lock once the instance exists; the second check, made under
	 * lock, stops two threads that both saw null from each building an instance.
	 */
	protected static ZHApiAA Instance() {

		if (mInstance == null) {
			synchronized (lock) {
				if (mInstance == null) {
					mInstance = new ZHApiAA();
				}
			}
		}

		return mInstance;
	}

	/**
	 * Private, so that Instance is the only way to get an object.
	 */
	private ZHApiAA() {

	}

	public void login(String userName, String password,
			TaskCallback<User, Failture, Object> callback) {
		// Only queues the task and returns at once; the User arrives later in the callback, or a
		// Failture if the request fails.
		addTask(context, new TaskLogin(context, userName, password, callback));
	}

	public void sendSms(String phone,
			TaskCallback<Object, Failture, Object> callback) {
		addTask(context, new TaskSendSms(context, phone, callback));
	}

	public void checkCode(String phone, String code,
			TaskCallback<Object, Failture, Object> callback) {
		addTask(context, new TaskCheckSms(context, phone, code, callback));
	}

	public void register(String phone, String nickName, String psw,
			String code, int categoryType, String categoryStr,
			TaskCallback<Object, Failture, Object> callback) {
		addTask(
				context,
				new TaskReg(context, phone, nickName, psw, code, categoryType,
						categoryStr, callback));
	}

	public void reset(String phone, String psw, String code,
			TaskCallback<Object, Failture, Object> callback) {
		addTask(context, new TaskResetPsw(context, phone, psw, code, callback));
	}

	/**
	 * All filters and max_id go to the task unchanged; nothing here checks their ranges or whether
	 * they are null.
	 */
	public void queryCompany(String city, double lat, double lon, int sort_type,
			int dist_type, int sub_category_id, String max_id,
			TaskCallback<ZHPageData<String, Company>, Failture, Object> callback) {
		addTask(
				context,
				new TaskGetCompany(context, city, lat, lon, sort_type, dist_type,
						sub_category_id, max_id, callback));
	}

	public void querySubCategories(
			TaskCallback<SubCategory, Failture, Object> callback) {
		addTask(context, new TaskGetSubCategories(context, callback));
	}

	public void searchCompany(String keyword, String city, double lat, double lon,
			String max_id,
			TaskCallback<ZHPageData<String, Company>, Failture, Object> callback) {
		addTask(context, new TaskSearchCompany(context, keyword, city, lat, lon,
				max_id, callback));
	}

	public void getJobs(long comId, String maxId,
			TaskCallback<ZHPageData<String, GGJob>, Failture, Object> callback) {
		addTask(context, new TaskGetJobs(context, comId, maxId, callback));
	}

	public void getComments(long comId, String maxId,
			TaskCallback<ZHPageData<String, Comment>, Failture, Object> callback) {
		addTask(context, new TaskGetComments(context, comId, maxId, callback));
	}

	/**
	 * The stars array reference itself is handed to the task, and this method makes no copy of it.
	 */
	public void commentCompany(long id, String content, boolean isAnony,
			float[] stars, TaskCallback<Company, Failture, Object> callback) {
		addTask(
				context,
				new TaskCommentCompany(context, id, content, isAnony, stars,
						callback));
	}

	public void updateNick(String nickName,
			TaskCallback<Object, Failture, Object> taskCallback) {
		addTask(context, new TaskSetNick(context, nickName, taskCallback));
	}

	public void sendFeedBack(String content,
			TaskCallback<Object, Failture, Object> taskCallback) {
		addTask(context, new TaskFeedBack(context, content, taskCallback));
	}

	public void setPhone(String phone, String code,
			TaskCallback<Object, Failture, Object> taskCallback) {
		addTask(context, new TaskSetPhone(context, phone, code, taskCallback));
	}

	public void queryUpgrade(
			TaskCallback<UpgradeInfo, Failture, Object> taskCallback) {
		addTask(context, new TaskGetUpgradeInfo(context, taskCallback));
	}

	public void doFavor(double lat, double lon, long id,
			TaskCallback<Company, Failture, Object> taskCallback) {
		addTask(context, new TaskDoFavor(context, lat, lon, id, taskCallback));
	}

	/**
	 * Unlike the other methods, this one uses its Context parameter, which hides the inherited
	 * field, so the caller decides which Context the task is created with.
	 */
	public void postUserContacts(Context context, String contacts,
			TaskCallback<Object, Failture, Object> taskCallback) {
		addTask(context, new TaskPostContacts(context, contacts, taskCallback));
	}

	/**
	 * The sub-category id is a String here, while queryCompany takes it as an int.
	 */
	public void setIndustry(String sub_category_id,
			TaskCallback<Object, Failture, Object> taskCallback) {
		addTask(context, new TaskSetIndustry(context, sub_category_id,
				taskCallback));
	}

	public void queryWellSelectedCompany(String city, double lat, double lon,
			String maxId,
			TaskCallback<ZHPageData<String, Company>, Failture, Object> taskCallback) {
		addTask(context, new TaskGetSelectedCompany(context, city, lat, lon, maxId,
				taskCallback));
	}

	public void postAgree(long commentId,
			TaskCallback<Object, Failture, Object> taskCallback) {
		addTask(context, new TaskPostAgree(context, commentId, taskCallback));
	}
}
