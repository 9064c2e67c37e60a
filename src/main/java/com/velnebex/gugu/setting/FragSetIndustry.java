/*
 * Lets the user pick an industry from the sub-category pairs stored in PrefUtil. onCreateView
 * binds the ListView, and updateView fills it, painting orange the row whose label matches the
 * stored industry. Tapping a row sends the pair's first value to setIndustry. On success the
 * pair's second value is saved; if the fragment is still attached, the activity returns RESULT_OK
 * and finishes. selectedTextView tracks the highlighted row so reset can restore its default
 * colors when another row is tapped.
 */
package com.velnebex.gugu.setting;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velnebex.gugu.R;
import com.velnebex.gugu.api.ZHApis;
import com.velnebex.gugu.app.PrefUtil;
import com.velnebex.gugu.base.CommonFragActivity;
import com.dratera.lib.async.http.Failture;
import com.dratera.lib.frag.FragBase;
import com.dratera.lib.task.TaskCallback;
import com.dratera.lib.util.MLog;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class FragSetIndustry extends FragBase {

	public static void invoke(Activity from) {
		CommonFragActivity.CommonFragParams params = new CommonFragActivity.CommonFragParams();
		params.enableBack = true;
		params.title = "修改行业";
		params.clsFrag = FragSetIndustry.class;
		CommonFragActivity.invoke(from, params, 0);
	}

	/**
	 * Row last painted orange in getView, or null if no row has matched yet; the click handler
	 * passes it to reset to clear the old highlight.
	 */
	private TextView selectedTextView;

	@InjectView(R.id.setting_for_industry)
	ListView setting_for_industry;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.setting_set_industry, null);
		root.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT
		));
		ButterKnife.inject(this, root);
		updateView();
		return root;
	}

	private void updateView() {
		// In each pair, first is the value sent to setIndustry, and second is the label that is
		// shown, compared with the stored industry and saved on success.
		final List<Pair<String, String>> pairs = PrefUtil.Instance().getSubCategories();

		final String previousCategory = PrefUtil.Instance().getUserIndustry();

		setting_for_industry.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return pairs.size();
			}

			@Override
			public Object getItem(int position) {
				// The click handler reads the pair from the row's tag, so getItem and getItemId
				// are never needed to find it.
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused when given, and the cast below requires the root of the
				// row layout to be a TextView.
				if (convertView == null) {
					convertView = View.inflate(getActivity(), R.layout.setting_set_industry_item, null);
				}
				Pair<String, String> pair = pairs.get(position);
				TextView tv = (TextView) convertView;
				tv.setText(pair.second);
				// Matching uses the label, not first. Every row that does not match goes through
				// reset, so a recycled view loses any orange it had.
				if (previousCategory != null && previousCategory.equals(pair.second)) {
					tv.setTextColor(Color.parseColor("#ffa500"));
					selectedTextView = tv;
				} else
					reset(tv);
				// The tag is how the click handler gets the pair for this row.
				convertView.setTag(pair);

				MLog.d("kangle", "convertView.isSelected(): " + convertView.isSelected());

				return convertView;
			}
		});
		setting_for_industry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only rows tagged by getView carry a Pair, so any other view is ignored.
				if (view.getTag() instanceof Pair) {
					view.setSelected(true);
					// Clears the previous highlight before the request is sent, whatever its
					// outcome.
					reset(selectedTextView);
					final Pair<String, String> pair = (Pair<String, String>) view.getTag();
					ZHApis.getAAApi().setIndustry(pair.first, new TaskCallback<Object, Failture, Object>() {
						@Override
						public void onSuccess(Object content) {
							// Saved before the isAdded check, so the preference changes even if
							// the fragment has already left.
							PrefUtil.Instance().setIndustry(pair.second);
							if (isAdded()) {
								getActivity().setResult(Activity.RESULT_OK);
								getActivity().finish();
							}
							MLog.d("kangle", String.valueOf(content));
						}

						@Override
						public void onFailure(Failture info) {

						}
					});
				}
			}
		});
	}

	/**
	 * Reapplies the text_color_black_and_yellow color state list and unselects the view. A null
	 * view is skipped, and resource or XML parse errors are printed without being rethrown.
	 */
	private void reset(TextView view) {
		if (view != null)
			try {
				view.setTextColor(
					ColorStateList
						.createFromXml(getResources(), getResources().getXml(R.drawable.text_color_black_and_yellow)));
				view.setSelected(false);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}

	@Override
	protected String getPageName() {
		return "set_industry";
	}

}
