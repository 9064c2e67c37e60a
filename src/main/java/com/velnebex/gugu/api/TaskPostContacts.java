package com.velnebex.gugu.api;

import android.content.Context;

import com.dratera.lib.async.http.Failture;
import com.dratera.lib.task.TaskCallback;

/**
 * Uploads the user's contacts (as JSON).
 */
public class TaskPostContacts extends ApiBase.ApiTask<Object> {

	public TaskPostContacts(Context ctx, String contacts,
			TaskCallback<Object, Failture, Object> cb) {
		super("user/contacts", Object.class, cb,
				"contacts", contacts);
	}
}
