/*
 * Builds a search bar as a RelativeLayout holding an autocomplete text field, with a search icon
 * to its right, and routes user actions to a ZHSearchListener. Nothing reaches the listener until
 * setSearchBarListener is called, which also attaches a DefaultSearchAdapter to feed the dropdown.
 * Clicking the icon and pressing Enter take the same path: hide the keyboard, record the trimmed
 * text as history when it is non-empty, then call goSearch with the listener's search key. A
 * dropdown click is sorted by the adapter into clear-history, history-item or suggestion-item
 * callbacks.
 */
package com.dratera.lib.view.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dratera.lib.R;
import com.dratera.lib.util.DensityUtil;
import com.dratera.lib.util.StringUtil;

/**
 * 可以把ZHSearchBar看成是一个AutoCompleteTextView
 */
public class ZHSearchBar extends RelativeLayout
{
	/**
	 * DefaultSearchAdapter,用于历史记录或者智能提示的显示
	 */
	protected BaseSearchBarAdapter adapter;
	/**
	 * Kept by initViews so setSearchBarListener can pass it to the adapter it creates.
	 */
	protected Context context;
	private ZHAutoCompleteTextView autoCompleteTextView;
	/**
	 * 点击按钮
	 */
	private ImageView btnSearch;
	/**
	 * Null until setSearchBarListener runs; each handler checks it, so earlier icon or Enter
	 * presses only hide the keyboard.
	 */
	private ZHSearchListener searchListener;

	public ZHSearchBar(Context context)
	{
		super(context);

		initViews(context);
	}

	public ZHSearchBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		initViews(context);
	}

	public void setSearchBarListener(ZHSearchListener barListener)
	{
		searchListener = barListener;
		// Each call builds a fresh adapter tied to this listener and replaces any earlier one.
		adapter = new DefaultSearchAdapter(context, searchListener);
		autoCompleteTextView.setAdapter(adapter);
		// Starts a filter pass with a null constraint as soon as the adapter is attached; what
		// that pass loads is decided by the adapter's filter.
		adapter.getFilter().filter(null);
	}

	private void initViews(Context context)
	{
		this.context = context;

		setBackgroundResource(R.drawable.bg_search);

		// search按钮
		RelativeLayout.LayoutParams pSearch = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pSearch.addRule(ALIGN_PARENT_RIGHT);
		pSearch.addRule(CENTER_VERTICAL);
		pSearch.leftMargin = DensityUtil.dip2px(2);

		btnSearch = new ImageView(context);
		// The text field's LEFT_OF rule refers to this id, so changing it breaks the layout of the
		// field.
		btnSearch.setId(R.id.btn_search);
		btnSearch.setImageResource(R.drawable.search_icon);
		 btnSearch.setPadding(0, 0, 0, 0);

		//autoCompleteTextView
		RelativeLayout.LayoutParams pTv = new LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		pTv.leftMargin = DensityUtil.dip2px(10);
		// FILL_PARENT width is cut back by this rule, so the field takes all space left of the
		// icon.
		pTv.addRule(LEFT_OF, R.id.btn_search);
		pTv.addRule(CENTER_VERTICAL);
		autoCompleteTextView = new ZHAutoCompleteTextView(context);
		autoCompleteTextView.setId(R.id.auto_complete);
		autoCompleteTextView.setDropDownWidth(DensityUtil.getWidth());
		autoCompleteTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		autoCompleteTextView.setBackgroundResource(R.color.transparent);
		autoCompleteTextView.setHint("搜索");
		autoCompleteTextView.setSingleLine(true);
		autoCompleteTextView.setPadding(0, 0, 0, 0);
		autoCompleteTextView.setTextSize(18f);
		autoCompleteTextView.setDropDownBackgroundDrawable(new ColorDrawable(
				Color.WHITE));
		autoCompleteTextView.setDropDownVerticalOffset(DensityUtil.dip2px(8));

		addView(autoCompleteTextView, pTv);
		addView(btnSearch, pSearch);

		//回车和搜索按钮，都会触发goSearch
		//搜索点击按钮
		btnSearch.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Done before the listener check, so the keyboard closes even when no listener is
				// set.
				collapseSoftInputMethod();
				if (searchListener != null)
				{
					String key = autoCompleteTextView.getText().toString().trim();
					// Empty input skips history but still searches: "  " trims to "", so goSearch
					// receives an empty keyword.
					if (!StringUtil.isNullOrEmpty(key))
					{
						searchListener.recordHistory(searchListener.getSearchKey(),
								key);
					}
					searchListener.goSearch(searchListener.getSearchKey(), key);
				}
			}
		});
		//下拉项点击
		autoCompleteTextView
				.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id)
					{
						if (searchListener != null)
						{
							// adapter is never null here, because it is set in the same call that
							// sets searchListener.
							if (adapter.isClear(position))
							{
								searchListener.clearHistory(searchListener
										.getSearchKey());
							}
							else
							{
								// The adapter's current mode decides whether the clicked item
								// counts as history or as a suggestion.
								if (adapter.isShowHistory())
								{
									searchListener
											.onHistoryItemClicked(adapter.getItem(position));
								}
								else
								{
									searchListener
											.onIntelligenceItemClicked(adapter.getItem(position));
								}
							}
						}
					}
				});
		//搜索框输入回车
		autoCompleteTextView.setOnKeyListener(new OnKeyListener()
		{
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// Only the down half of an Enter press searches, so one press runs one search; the
				// up event and all other keys return false.
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER))
				{
					collapseSoftInputMethod();
					if (searchListener != null)
					{
						String key = autoCompleteTextView.getText().toString()
								.trim();
						if (!StringUtil.isNullOrEmpty(key))
						{
							searchListener.recordHistory(searchListener
									.getSearchKey(), key);
						}
						searchListener.goSearch(searchListener.getSearchKey(),
								key);
					}
					// Consuming the Enter key keeps the field from handling it as well.
					return true;
				}
				return false;
			}
		});
	}

	public void setHint(String hint)
	{
		autoCompleteTextView.setHint(hint);
	}

	public void setThreshold(int threshold)
	{
		// The number of typed characters needed before the dropdown filters, as
		// AutoCompleteTextView defines it.
		autoCompleteTextView.setThreshold(threshold);
	}

	public void setDropDownAnchor(int id)
	{
		autoCompleteTextView.setDropDownAnchor(id);
	}

	public void setDropDownVerticalOffset(int verticalOffset)
	{
		autoCompleteTextView.setDropDownVerticalOffset(verticalOffset);
	}

	public void setDropDownWidth(int w)
	{
		autoCompleteTextView.setDropDownWidth(w);
	}

	public void setDropDownHeight(int h)
	{
		autoCompleteTextView.setDropDownHeight(h);
	}

	/**
	 * 关闭软键盘
	 */
	public void collapseSoftInputMethod()
	{
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(autoCompleteTextView
				.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
	}

	/**
	 * @return the autoCompleteTextView
	 */
	public ZHAutoCompleteTextView getTextView()
	{
		return autoCompleteTextView;
	}

	/**
	 * 设置背景
	 * 
	 * @param drawable
	 */
	public void setBGResource(int drawable)
	{
		setBackgroundResource(drawable);
	}

	/**
	 * 设置按钮素材
	 * 
	 * @param drawable
	 */
	public void setIcon(int drawable)
	{
		// Sets the icon's background, so the search_icon image set in initViews still draws on top
		// of it.
		btnSearch.setBackgroundResource(drawable);
	}
}
