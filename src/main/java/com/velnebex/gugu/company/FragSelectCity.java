/*
 * Shows five hot cities in a white scroll view; tapping one saves it as the city through PrefUtil
 * and finishes the activity. Rows and dividers come from static helpers in FragCompanyList, and a
 * single listener handles every row.
 */
package com.velnebex.gugu.company;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velnebex.gugu.R;
import com.velnebex.gugu.app.PrefUtil;
import com.dratera.lib.frag.FragBase;

public class FragSelectCity extends FragBase {

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		ScrollView sv = new ScrollView(getActivity());
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		sv.setLayoutParams(param);
		sv.setBackgroundColor(Color.WHITE);
		
		LinearLayout llRoot = new LinearLayout(getActivity());
		llRoot.setOrientation(LinearLayout.VERTICAL);
		sv.addView(llRoot);
		
		
		String[] arrHot = {
			"北京",
			"上海",
			"广州",
			"深圳",
			"杭州"};
		
		llRoot.setOrientation(LinearLayout.VERTICAL);
		// Section header on a light gray background, created with a null listener.
		TextView tvLabel = FragCompanyList.createTextView(getActivity(), "热门区域", Color.WHITE, null);
		tvLabel.setBackgroundColor(0xfff5f5f6);
		llRoot.addView(tvLabel);
		llRoot.addView(FragCompanyList.createDivider(getActivity()));
		
		LinearLayout llSels = new LinearLayout(getActivity());
		// City rows are indented on the left by the app_interval dimension, while the header and
		// its divider span the full width.
		llRoot.addView(llSels, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		llSels.setOrientation(LinearLayout.VERTICAL);
		llSels.setPadding(getResources().getDimensionPixelOffset(R.dimen.app_interval), 0, 0, 0);
		// Each city name is passed twice, and the listener later casts the clicked view's tag to a
		// String and stores it as the city.
		llSels.addView(FragCompanyList.createTextView(getActivity(), arrHot[0], arrHot[0], listener));
		llSels.addView(FragCompanyList.createDivider(getActivity()));
		llSels.addView(FragCompanyList.createTextView(getActivity(), arrHot[1], arrHot[1], listener));
		llSels.addView(FragCompanyList.createDivider(getActivity()));
		llSels.addView(FragCompanyList.createTextView(getActivity(), arrHot[2], arrHot[2], listener));
		llSels.addView(FragCompanyList.createDivider(getActivity()));
		llSels.addView(FragCompanyList.createTextView(getActivity(), arrHot[3], arrHot[3], listener));
		llSels.addView(FragCompanyList.createDivider(getActivity()));
		llSels.addView(FragCompanyList.createTextView(getActivity(), arrHot[4], arrHot[4], listener));
		
		return sv;
	}

	@Override
	protected String getPageName() {
		return "select_city";
	}

	
	/**
	 * Shared by all five rows. It saves the clicked row's tag through PrefUtil before finishing
	 * the activity; a tag that is not a String would throw a ClassCastException here.
	 */
	OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String city = (String) v.getTag();
			PrefUtil.Instance().setCity(city);
			getActivity().finish();
		}
	};
}
