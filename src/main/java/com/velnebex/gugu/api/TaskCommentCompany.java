package com.velnebex.gugu.api;

import android.content.Context;

import com.velnebex.gugu.dto.Company;
import com.dratera.lib.async.http.Failture;
import com.dratera.lib.task.TaskCallback;

/**
 * Comments on a company with four ratings; the reply is the updated company.
 * stars are Company.getStars(): star_3, star_4, star_6, star_5.
 */
public class TaskCommentCompany extends ApiBase.ApiTask<Company> {

	public TaskCommentCompany(Context ctx, long id, String content, boolean isAnony,
			float[] stars,
			TaskCallback<Company, Failture, Object> cb) {
		super("comment/add", Company.class, cb,
				"comid", id, "content", content,
				"anonymous", isAnony ? 1 : 0, "star_3", stars[0], "star_4", stars[1],
				"star_6", stars[2], "star_5", stars[3]);
	}
}
