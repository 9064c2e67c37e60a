package com.velnebex.gugu.api;

import android.content.Context;

import com.dratera.lib.async.http.Failture;
import com.dratera.lib.task.TaskCallback;

/**
 * Changes the user's nickname.
 */
public class TaskSetNick extends ApiBase.ApiTask<Object> {

	public TaskSetNick(Context ctx, String nickName,
			TaskCallback<Object, Failture, Object> cb) {
		super("user/nick", Object.class, cb,
				"nickname", nickName);
	}
}
