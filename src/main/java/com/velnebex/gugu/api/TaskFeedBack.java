package com.velnebex.gugu.api;

import android.content.Context;

import com.dratera.lib.async.http.Failture;
import com.dratera.lib.task.TaskCallback;

/**
 * Sends the user's feedback.
 */
public class TaskFeedBack extends ApiBase.ApiTask<Object> {

	public TaskFeedBack(Context ctx, String content,
			TaskCallback<Object, Failture, Object> cb) {
		super("feedback/add", Object.class, cb,
				"content", content);
	}
}
