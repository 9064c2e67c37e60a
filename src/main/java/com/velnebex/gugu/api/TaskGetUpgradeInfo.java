package com.velnebex.gugu.api;

import android.content.Context;

import com.velnebex.gugu.dto.UpgradeInfo;
import com.dratera.lib.async.http.Failture;
import com.dratera.lib.task.TaskCallback;

/**
 * Asks whether a newer app is offered.
 */
public class TaskGetUpgradeInfo extends ApiBase.ApiTask<UpgradeInfo> {

	public TaskGetUpgradeInfo(Context ctx,
			TaskCallback<UpgradeInfo, Failture, Object> cb) {
		super("app/upgrade", UpgradeInfo.class, cb);
	}
}
