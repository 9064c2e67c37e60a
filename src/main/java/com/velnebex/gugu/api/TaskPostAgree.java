package com.velnebex.gugu.api;

import android.content.Context;

import com.dratera.lib.async.http.Failture;
import com.dratera.lib.task.TaskCallback;

/**
 * Toggles the user's agree on a comment.
 */
public class TaskPostAgree extends ApiBase.ApiTask<Object> {

	public TaskPostAgree(Context ctx, long commentId,
			TaskCallback<Object, Failture, Object> cb) {
		super("comment/agree", Object.class, cb,
				"id", commentId);
	}
}
