/*
 * Shows a company's full introduction text in a scrolling area above a bar with call and map
 * buttons. invoke puts the Company on the launching intent under INK_DATA. onCreateView reads it
 * back from the activity's intent, builds the layout in code, and fills the text and the button
 * actions from it.
 */
package com.velnebex.gugu.company;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnebex.gugu.R;
import com.velnebex.gugu.base.CommonFragActivity;
import com.velnebex.gugu.dto.Company;
import com.dratera.lib.frag.FragBase;
import com.dratera.lib.util.DensityUtil;
import com.dratera.lib.util.IntentUtil;

public class FragIntro extends FragBase {

	/**
	 * Intent extra key; invoke writes the Company under it and onCreateView reads it back.
	 */
	private static String INK_DATA = "ink_datas";
	Company company;

	LinearLayout llBottom;

	TextView tvIntro;

	public static void invoke(Context context, Company company) {
		if (company != null) {
			CommonFragActivity.CommonFragParams param = new CommonFragActivity.CommonFragParams();
			param.clsFrag = FragIntro.class;
			param.enableBack = true;
			param.title = "公司详细介绍";
			// The Company is added to the intent after createIntent, so it travels as an activity
			// extra rather than in the fragment arguments.
			Intent intent = CommonFragActivity.createIntent(context, param);
			intent.putExtra(INK_DATA, company);
			context.startActivity(intent);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Every view below reads company, so the activity must have been started through invoke
		// with a non-null Company.
		company = (Company) getActivity().getIntent().getSerializableExtra(
				INK_DATA);

		LinearLayout ll = new LinearLayout(getActivity());
		ll.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		ll.setLayoutParams(param);

		// 文字介绍
		ScrollView sv = new ScrollView(getActivity());
		sv.setBackgroundColor(0xfff2f2f2);
		LinearLayout.LayoutParams paramSv = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0);
		// Height 0 with weight 1 makes the scroll area take whatever height the divider and the
		// bottom bar leave.
		paramSv.weight = 1;
		ll.addView(sv, paramSv);

		ll.addView(FragCompanyList.createDivider(getActivity()));

		// 底部电话
		llBottom = new LinearLayout(getActivity());

		llBottom.setBackgroundColor(Color.parseColor("#59cfdc"));
		ll.addView(llBottom, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams paramComment = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		View btn_call_and_location = View.inflate(getActivity(),
				R.layout.btn_call_and_location, null);
		btn_call_and_location.findViewById(R.id.to_call_layout)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The number is read from company at tap time, and IntentUtil builds the
						// dial intent from it.
						getActivity().startActivity(
								IntentUtil.intentToDial(company.phone));
					}
				});
		btn_call_and_location.findViewById(R.id.to_locate_layout)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// Builds a geo URI such as geo:31.2,121.5 from latitude then
							// longitude, which ACTION_VIEW hands to a map app.
							Uri uri = Uri.parse("geo:" + company.lat + ","
									+ company.lon);
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(it); //启动地图
						} catch (Exception e) {
							Toast.makeText(getActivity(), "您还没有安装地图客户端。。", Toast.LENGTH_LONG).show();
						}
					}
				});
		llBottom.addView(btn_call_and_location, paramComment);
		// 底部电话OVER

		tvIntro = new TextView(getActivity());
		tvIntro.setTextColor(getResources().getColor(R.color.txt_dark_gray));
		tvIntro.setTextSize(18);
		tvIntro.setPadding(DensityUtil.dip2px(10), DensityUtil.dip2px(10),
				DensityUtil.dip2px(10), DensityUtil.dip2px(10));

		sv.addView(tvIntro);

		tvIntro.setText(company.cominfo);

		return ll;
	}

	@Override
	protected String getPageName() {
		return "company_intro";
	}

}
