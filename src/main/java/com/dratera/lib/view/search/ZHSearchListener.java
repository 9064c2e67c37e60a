package com.dratera.lib.view.search;

import java.util.List;

/**
 * Callbacks for ZHSearchBar. getSearchKey supplies the type passed to recordHistory, goSearch and
 * clearHistory. recordHistory gets only non-blank keywords, while goSearch may get an empty one.
 */
public interface ZHSearchListener
{

	/**
	 * 加载历史记录
	 */
	List<?> loadHistoryData(String typeCode);

	/**
	 * 加载智能提示数据
	 */
	List<?> loadIntelligenceData(String typeCode, String query);

	/**
	 * 搜索
	 */
	void goSearch(String type, String keyword);

	/**
	 * 得到搜索类型标志
	 */
	String getSearchKey();

	/**
	 * 记录历史项
	 * 
	 * @param type
	 * @param keyword
	 */
	void recordHistory(String type, String keyword);

	/**
	 * 清除历史记录
	 * 
	 * @param type
	 */
	void clearHistory(String type);

	/**
	 * 单击历史项
	 * 
	 * @param item
	 */
	void onHistoryItemClicked(Object item);

	/**
	 * 单击智能提示项
	 * 
	 * @param item
	 */
	void onIntelligenceItemClicked(Object item);

	/**
	 * 历史项显示内容
	 * 
	 * @param item
	 */
	CharSequence getHistoryCharSequence(Object item);

	/**
	 * 智能提示项显示内容
	 * 
	 * @param item
	 */
	CharSequence getIntelligenceCharSequence(Object item);

}
