package com.velnebex.gugu.api;

import android.content.Context;

import com.dratera.lib.async.http.Failture;
import com.dratera.lib.task.TaskCallback;

/**
 * Checks the SMS code last sent to the phone.
 */
public class TaskCheckSms extends ApiBase.ApiTask<Object> {

	public TaskCheckSms(Context ctx, String phone, String code,
			TaskCallback<Object, Failture, Object> cb) {
		super("sms/check", Object.class, cb,
				"phone", phone, "code", code);
	}
}
