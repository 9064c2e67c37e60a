/*
 * Shows one job's description in a scrolling panel, with a bar pinned below it that opens a mail
 * chooser addressed to the job's company. invoke puts the job into the intent that starts
 * CommonFragActivity, and onCreateView reads it back from the host activity's intent under the
 * same key. The bar reads job.company.email, so callers must set job.company before invoking. In
 * FragJobList and FragJobing, the code sets it before calling invoke.
 */
package com.velnebex.gugu.company;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnebex.gugu.R;
import com.velnebex.gugu.app.PrefUtil;
import com.velnebex.gugu.base.CommonFragActivity;
import com.velnebex.gugu.dto.GGJob;
import com.dratera.lib.frag.FragBase;
import com.dratera.lib.util.DensityUtil;
import com.dratera.lib.util.StringUtil;

public class FragJobDetail extends FragBase {

	/**
	 * The intent extra key. invoke and onCreateView must use the same string or the job is not
	 * found.
	 */
	private static String INK_DATA = "ink_com";
	GGJob job;

	/**
	 * A null job returns at once, so onCreateView can read job fields without a null check.
	 * Otherwise it starts CommonFragActivity, which hosts this fragment with a back button and a
	 * fixed title.
	 */
	public static void invoke(Context context, GGJob job) {
		if (job == null)
			return;

		CommonFragActivity.CommonFragParams param = new CommonFragActivity.CommonFragParams();
		param.clsFrag = FragJobDetail.class;
		param.enableBack = true;
		param.title = "职位描述";

		Intent intent = CommonFragActivity.createIntent(context, param);
		intent.putExtra(INK_DATA, job);
		context.startActivity(intent);
	}

	@Override
	protected String getPageName() {
		return "job_detail";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read from the host activity's intent, not from fragment arguments, so this works only
		// when started through invoke.
		job = (GGJob) getActivity().getIntent().getSerializableExtra(INK_DATA);

		LinearLayout llRoot = new LinearLayout(getActivity());
		llRoot.setOrientation(LinearLayout.VERTICAL);
		llRoot.setBackgroundColor(0xfff2f2f3);
		LayoutParams paramRoot = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		llRoot.setLayoutParams(paramRoot);

		ScrollView sv = new ScrollView(getActivity());

		// A height of 0 with weight 1 gives the scroll view all vertical space left after the
		// divider and the email bar. The bar stays at the bottom while a long description scrolls.
		LinearLayout.LayoutParams paramSv = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		paramSv.weight = 1;
		llRoot.addView(sv, paramSv);

		LinearLayout llContent = new LinearLayout(getActivity());
		llContent.setOrientation(LinearLayout.VERTICAL);
		sv.addView(llContent, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		TextView tvIntro = new TextView(getActivity());
		tvIntro.setText(job.info);
		int padding = DensityUtil.dip2px(15);
		tvIntro.setPadding(padding, padding, padding, padding);
		tvIntro.setBackgroundColor(0xffffffff);
		tvIntro.setTextColor(getResources().getColor(R.color.txt_dark_gray));
		tvIntro.setTextSize(18);
		LayoutParams paramIntro = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llContent.addView(tvIntro, paramIntro);

		// The divider and the email bar go into llRoot, not llContent, so they sit outside the
		// scrolling area.
		llRoot.addView(FragCompanyList.createDivider(getActivity()));

		View job_detail_email = View.inflate(getActivity(),
				R.layout.job_detail_email, null);
		TextView textView = (TextView) job_detail_email
				.findViewById(R.id.job_detail_send_email_txt);
		textView.setText("联系招聘联系人");
		LayoutParams paramBottom = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llRoot.addView(job_detail_email, paramBottom);

		job_detail_email.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null or empty company email shows a toast instead of building an intent.
				if (!StringUtil.isNullOrEmpty(job.company.email)) {
					try {
						Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
								Uri.fromParts("mailto", job.company.email, null));
						String userName = PrefUtil.Instance().getUserNickName();
						// The subject is "应聘 ", the title, a space, then the nickname or nothing.
						// For example, the title "Engineer" with no nickname gives "应聘 Engineer "
						// with a trailing space.
						emailIntent.putExtra(Intent.EXTRA_SUBJECT, "应聘 "
								+ job.title
								+ " "
								+ (StringUtil.isNullOrEmpty(userName) ? ""
										: userName));
						// Any exception thrown while building or starting the chooser is caught
						// and shown as the no-mail-client toast.
						startActivity(Intent.createChooser(emailIntent,
								"选择发送邮件的应用："));
					} catch (Exception e) {
						Toast.makeText(getActivity(), "您还没有安装邮件客户端..",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getActivity(), "这家公司的邮箱太神秘了，咕咕还没有找到",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		return llRoot;
	}

}
