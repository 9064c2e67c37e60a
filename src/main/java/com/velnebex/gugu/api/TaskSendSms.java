package com.velnebex.gugu.api;

import android.content.Context;

import com.dratera.lib.async.http.Failture;
import com.dratera.lib.task.TaskCallback;

/**
 * Asks the server to send an SMS code to the phone.
 */
public class TaskSendSms extends ApiBase.ApiTask<Object> {

	public TaskSendSms(Context ctx, String phone,
			TaskCallback<Object, Failture, Object> cb) {
		super("sms/send", Object.class, cb,
				"phone", phone);
	}
}
