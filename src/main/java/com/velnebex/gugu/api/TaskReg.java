package com.velnebex.gugu.api;

import android.content.Context;

import com.dratera.lib.async.http.Failture;
import com.dratera.lib.task.TaskCallback;

/**
 * Registers a user with the SMS code sent to the phone.
 */
public class TaskReg extends ApiBase.ApiTask<Object> {

	public TaskReg(Context ctx, String phone, String nickName, String psw, String code,
			int categoryType, String categoryStr,
			TaskCallback<Object, Failture, Object> cb) {
		super("user/register", Object.class, cb,
				"phone", phone, "nickname", nickName, "password", psw,
				"code", code, "sub_category_id", categoryType, "sub_category_name", categoryStr);
	}
}
