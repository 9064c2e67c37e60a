package com.velnebex.gugu.api;

import android.content.Context;

import com.dratera.lib.async.http.Failture;
import com.dratera.lib.task.TaskCallback;

/**
 * Changes the user's phone, with the SMS code sent to the new one.
 */
public class TaskSetPhone extends ApiBase.ApiTask<Object> {

	public TaskSetPhone(Context ctx, String phone, String code,
			TaskCallback<Object, Failture, Object> cb) {
		super("user/phone", Object.class, cb,
				"phone", phone, "code", code);
	}
}
