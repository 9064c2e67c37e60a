package com.velnebex.gugu.api;

import android.content.Context;

import com.google.gson.JsonElement;
import com.velnebex.gugu.app.PrefUtil;
import com.velnebex.gugu.dto.User;
import com.dratera.lib.async.http.Failture;
import com.dratera.lib.task.TaskCallback;

/**
 * Logs in by phone or nickname; keeps the session token that the reply carries.
 */
public class TaskLogin extends ApiBase.ApiTask<User> {

	public TaskLogin(Context ctx, String userName, String password,
			TaskCallback<User, Failture, Object> cb) {
		super("user/login", User.class, cb,
				"account", userName, "password", password);
	}

	/** The reply is the user plus the session token, which later calls send. */
	@Override
	protected User parse(JsonElement data) {
		PrefUtil.Instance().setToken(data.getAsJsonObject().get("token").getAsString());
		return super.parse(data);
	}
}
