package com.velnebex.gugu.api;

import android.content.Context;

import com.dratera.lib.async.http.Failture;
import com.dratera.lib.task.TaskCallback;

/**
 * Sets a new password for the phone, with the SMS code sent to it.
 */
public class TaskResetPsw extends ApiBase.ApiTask<Object> {

	public TaskResetPsw(Context ctx, String phone, String psw, String code,
			TaskCallback<Object, Failture, Object> cb) {
		super("user/reset", Object.class, cb,
				"phone", phone, "password", psw, "code", code);
	}
}
