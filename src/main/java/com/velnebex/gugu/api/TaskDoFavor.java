package com.velnebex.gugu.api;

import android.content.Context;

import com.velnebex.gugu.dto.Company;
import com.dratera.lib.async.http.Failture;
import com.dratera.lib.task.TaskCallback;

/**
 * Toggles the user's zan on a company; the reply is the updated company.
 */
public class TaskDoFavor extends ApiBase.ApiTask<Company> {

	public TaskDoFavor(Context ctx, double lat, double lon, long id,
			TaskCallback<Company, Failture, Object> cb) {
		super("company/zan", Company.class, cb,
				"lat", lat, "lon", lon, "comid", id);
	}
}
