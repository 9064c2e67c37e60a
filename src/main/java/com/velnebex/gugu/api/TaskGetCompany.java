package com.velnebex.gugu.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.velnebex.gugu.dto.Company;
import com.dratera.lib.async.http.Failture;
import com.dratera.lib.list.ZHPageData;
import com.dratera.lib.task.TaskCallback;

/**
 * One page of a city's companies, filtered by category and distance and sorted by sort_type.
 */
public class TaskGetCompany extends ApiBase.ApiTask<ZHPageData<String, Company>> {

	public TaskGetCompany(Context ctx, String city, double lat, double lon,
			int sort_type, int dist_type, int sub_category_id, String max_id,
			TaskCallback<ZHPageData<String, Company>, Failture, Object> cb) {
		super("company/list", new TypeToken<ZHPageData<String, Company>>() {
		}.getType(), cb,
				"city", city, "lat", lat, "lon", lon,
				"sort_type", sort_type, "dist_type", dist_type,
				"sub_category_id", sub_category_id, "max_id", max_id);
	}
}
