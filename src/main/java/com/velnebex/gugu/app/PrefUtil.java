/*
 * Wraps the app's shared preferences in a singleton created lazily. It holds login data, city,
 * phone, industry, cached sub-categories, contacts, a history list and one-time flags. Each setter
 * opens an editor and commits synchronously, and complex values are stored as Gson JSON strings.
 * setCity publishes a location-change notice through DataResolver, which GGTabHome listens for.
 * clearAll drops only the login-related keys.
 */
package com.velnebex.gugu.app;

import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.util.Pair;

import com.google.gson.Gson;
import com.velnebex.gugu.api.ZHApis;
import com.velnebex.gugu.dto.Comment;
import com.velnebex.gugu.uri.AUriMgr;
import com.dratera.lib.async.http.Failture;
import com.dratera.lib.data.DataResolver;
import com.dratera.lib.list.SubCategory;
import com.dratera.lib.task.TaskCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PrefUtil
{
	private static final String PREF_CITY = "pref_city";
	private static final String PREF_NICK = "pref_nickname";
	private static final String PREF_AVARAL = "pref_avatal";
	private static final String PREF_UID = "pref_uid";
	private static final String PREF_AT = "access_token";
	private static final String PREF_SUB_CATEGORIES = "PREF_SUB_CATEGORIES";
	private static final String PREF_USER_INDUSTRY = "PREF_USER_INDUSTRY";
	private static final String PREF_USER_CONTACTS = "PREF_USER_CONTACTS";
	private static final String PREF_IS_FIRST_TIME_ENTER = "PREF_IS_FIRST_TIME_ENTER";
	private static final String PREF_HISTORY_DATA = "PREF_HISTORY_DATA";
	private static final String PREF_UPDATER_TOKEN = "pref_updater_token";
	private static final String PREF_PHONE = "pref_phone";
	private static final String PREF_IS_TO_TOP_EVER_SHOWN = "PREF_IS_TO_TOP_EVER_SHOWN";
	private static final String PREF_IS_TO_CANCEL_EVER_SHOWN = "PREF_IS_TO_CANCEL_EVER_SHOWN";
	
	
	/**
	 * Only Integer, String and Long values are written. Any other type, including null, writes
	 * nothing, though the empty commit still runs.
	 */
	public <T> void setKeyValue(String key, T value)
	{
		Editor editor = PeopleApplication.APP_PREFERENCE.edit();
		if (value instanceof Integer)
			editor.putInt(key, (Integer) value);
		else if (value instanceof String)
			editor.putString(key, (String) value);
		else if (value instanceof Long)
			editor.putLong(key, (Long) value);
		editor.commit();
	}

	/**
	 * Returns the raw stored object without checking the caller's type. A mismatch throws
	 * ClassCastException where the result is used, and a missing key gives null.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getByKey(String key)
	{
		Map<String, ?> maps = PeopleApplication.APP_PREFERENCE.getAll();
		Object value = maps.get(key);
		return (T) value;
	}

	public String getPhone() {
		return PeopleApplication.APP_PREFERENCE.getString(PREF_PHONE, null);
	}
	
	public void setPhone(String phone) {
		Editor editor = PeopleApplication.APP_PREFERENCE.edit();
		editor.putString(PREF_PHONE, phone);
		editor.commit();
	}
	
	public void setUpdaterToken(long updaterToken)
	{
		Editor editor = PeopleApplication.APP_PREFERENCE.edit();
		editor.putLong(PREF_UPDATER_TOKEN, updaterToken);
		editor.commit();
	}

	public long getUpdaterToken()
	{
		return PeopleApplication.APP_PREFERENCE.getLong(PREF_UPDATER_TOKEN, -1);
	}

	public boolean hadLogin()
	{
		// The user id defaults to -1, so having no stored id means logged out; an id of 0 also
		// counts as logged out.
		return getUserId() > 0;
	}

	public long getUserId()
	{
		return PeopleApplication.APP_PREFERENCE.getLong(PREF_UID, -1);
	}

	public void setUserID(long uid)
	{
		Editor editor = PeopleApplication.APP_PREFERENCE.edit();
		editor.putLong(PREF_UID, uid);
		editor.commit();
	}

	public void setUserPhoto(String avartalUrl)
	{
		Editor editor = PeopleApplication.APP_PREFERENCE.edit();
		editor.putString(PREF_AVARAL, avartalUrl);
		editor.commit();
	}

	public String getAvatal()
	{
		return PeopleApplication.APP_PREFERENCE.getString(PREF_AVARAL, null);
	}

	public void setUserNickName(String name)
	{
		Editor editor = PeopleApplication.APP_PREFERENCE.edit();
		editor.putString(PREF_NICK, name);
		editor.commit();
	}

	public String getUserNickName()
	{
		return PeopleApplication.APP_PREFERENCE.getString(PREF_NICK, null);
	}

	public void setToken(String token)
	{
		Editor editor = PeopleApplication.APP_PREFERENCE.edit();
		editor.putString(PREF_AT, token);
		editor.commit();

	}

	public String getToken()
	{
		return PeopleApplication.APP_PREFERENCE.getString(PREF_AT, null);
	}

	public String getCity() {
		// Falls back to 北京 when no city is stored.
		return PeopleApplication.APP_PREFERENCE.getString(PREF_CITY, "北京");
	}

	public void setCity(String city) {
		String curCity = PrefUtil.Instance().getCity();
		// Writes and notifies only on a real change. Example: on a fresh install getCity returns
		// 北京, so setCity("北京") writes nothing and sends no notice, while setCity("上海") stores the
		// city and notifies once.
		if (curCity == null || !curCity.equals(city)) {
			Editor editor = PeopleApplication.APP_PREFERENCE.edit();
			editor.putString(PREF_CITY, city);
			editor.commit();
			// 需要更新了
			String uri = AUriMgr.instance().getUriString(0L, null,
					AUriMgr.PATH_LOC_CHANGE);
			// Observers registered on PATH_LOC_CHANGE, such as GGTabHome's cityObserver, receive
			// this notice.
			DataResolver.instance().notifyChange(Uri.parse(uri), null, true);
		}
	}

	/**
	 * Removes avatar, nickname, user id, token and industry; city, phone, contacts, history,
	 * sub-categories and flags stay. Afterwards getUserId returns -1 and hadLogin is false.
	 */
	public void clearAll()
	{
		Editor editor = PeopleApplication.APP_PREFERENCE.edit();
		editor.remove(PREF_AVARAL);
		editor.remove(PREF_NICK);
		editor.remove(PREF_UID);
		editor.remove(PREF_AT);
		editor.remove(PREF_USER_INDUSTRY);
		editor.commit();
	}

	private static PrefUtil instance;

	/**
	 * Created on the first call; later calls return the same instance.
	 */
	public static final PrefUtil Instance()
	{
		if (instance == null)
		{
			synchronized (PrefUtil.class)
			{
				if (instance == null)
				{
					instance = new PrefUtil();
				}
			}
		}
		return instance;
	}

	private PrefUtil()
	{

	}

	/**
	 * A non-empty set is saved as JSON. A null or empty set instead starts an async server query,
	 * whose non-empty result re-enters this method and is saved, so the recursion goes only one
	 * level deep. On failure or an empty reply, the stored value stays as it was.
	 */
	public void updateSubCategories(SubCategory subCategories)
	{
		if (subCategories != null && subCategories.size() > 0)
		{
			Editor editor = PeopleApplication.APP_PREFERENCE.edit();
			Gson gson = new Gson();
			String json = gson.toJson(subCategories);
			editor.putString(PREF_SUB_CATEGORIES, json);
			editor.commit();
		}
		else
		{
			ZHApis.getAAApi().querySubCategories(
					new TaskCallback<SubCategory, Failture, Object>() {
						@Override
						public void onSuccess(SubCategory content) {
							if (content != null && content.size() > 0) {
								updateSubCategories(content);
							}
						}

						@Override
						public void onFailure(Failture errorCode) {
						}
					});
		}
	}

	/**
	 * Turns each Map element into (key, label) pairs, keeping only entries whose key and value are
	 * both Strings; all other elements and entries are skipped.
	 */
	private List<Pair<String, String>> subCategoriesToList(
			SubCategory subCategories)
	{
		List<Pair<String, String>> ret = new ArrayList<Pair<String, String>>();
		for (Object object : subCategories)
		{
			if (object instanceof Map)
			{
				Map<Object, Object> m = (Map) object;
				for (java.util.Map.Entry<Object, Object> entry : m.entrySet())
				{
					if (entry.getKey() instanceof String
							&& entry.getValue() instanceof String)
					{
						ret.add(new Pair<String, String>((String) entry
								.getKey(), (String) entry.getValue()));
					}
				}
			}
		}
		return ret;
	}

	public List<Pair<String, String>> getSubCategories()
	{
		List<Pair<String, String>> ret = null;
		Gson gson = new Gson();
		String json = PeopleApplication.APP_PREFERENCE.getString(
				PREF_SUB_CATEGORIES, null);
		// Example: stored JSON whose maps hold no String-to-String entries gives an empty list,
		// which the next check replaces with the built-in list.
		if (json != null)
		{
			SubCategory subCategories = gson.fromJson(json,
					SubCategory.class);
			ret = subCategoriesToList(subCategories);
		}
		// Used when nothing is stored or nothing usable was parsed. It holds nine pairs, each a
		// key string with its display name.
		if (ret == null || ret.size() == 0)
		{
			ret = new ArrayList<Pair<String, String>>();
			ret.add(new Pair<String, String>("11", "互联网IT"));
			ret.add(new Pair<String, String>("2", "金融业"));
			ret.add(new Pair<String, String>("8", "文化传媒"));
			ret.add(new Pair<String, String>("6", "教育培训"));
			ret.add(new Pair<String, String>("3", "房产建筑"));
			ret.add(new Pair<String, String>("5", "服务业"));
			ret.add(new Pair<String, String>("7", "制造行业"));
			ret.add(new Pair<String, String>("10", "贸易行业"));
			ret.add(new Pair<String, String>("1", "其他行业"));
		}
		return ret;
	}

	public void setIndustry(String sub_category_name)
	{
		Editor editor = PeopleApplication.APP_PREFERENCE.edit();
		editor.putString(PREF_USER_INDUSTRY, sub_category_name);
		editor.commit();

	}

	public String getUserIndustry()
	{
		return PeopleApplication.APP_PREFERENCE.getString(PREF_USER_INDUSTRY,
				null);
	}

	public Comment.UserContact getContacts()
	{
		Gson gson = new Gson();
		// Gson returns null when no contacts JSON is stored.
		return gson.fromJson(PeopleApplication.APP_PREFERENCE.getString(
				PREF_USER_CONTACTS, null), Comment.UserContact.class);
	}

	public void setUserContacts(Comment.UserContact userContact)
	{
		Editor editor = PeopleApplication.APP_PREFERENCE.edit();
		Gson gson = new Gson();
		String json = gson.toJson(userContact);
		editor.putString(PREF_USER_CONTACTS, json);
		editor.commit();
	}

	/**
	 * Reading also clears the flag, so the first call ever returns true and each later call
	 * returns false.
	 */
	public boolean isFirstTimeEnter()
	{
		boolean ret = PeopleApplication.APP_PREFERENCE.getBoolean(
				PREF_IS_FIRST_TIME_ENTER, true);
		Editor editor = PeopleApplication.APP_PREFERENCE.edit();
		editor.putBoolean(PREF_IS_FIRST_TIME_ENTER, false);
		editor.commit();
		return ret;
	}

	public List<String> getHistoryData()
	{
		Gson gson = new Gson();
		// Parsed with the raw List.class, so the elements are whatever Gson produces for the
		// stored JSON; the result is null if nothing is stored.
		return gson.fromJson(PeopleApplication.APP_PREFERENCE.getString(
				PREF_HISTORY_DATA, null), List.class);
	}

	public void setHistoryData(List<String> data)
	{
		Editor editor = PeopleApplication.APP_PREFERENCE.edit();
		Gson gson = new Gson();
		String json = gson.toJson(data);
		editor.putString(PREF_HISTORY_DATA, json);
		editor.commit();
	}

	/**
	 * These flags start false, and the setters below only set them true; nothing here resets them.
	 */
	public boolean isToTopEverShown()
	{
			return PeopleApplication.APP_PREFERENCE.getBoolean(PREF_IS_TO_TOP_EVER_SHOWN, false);
	}
	public boolean isToCancelEverShown()
	{
		return PeopleApplication.APP_PREFERENCE.getBoolean(PREF_IS_TO_CANCEL_EVER_SHOWN, false);
	}
	public void setToTopShown()
	{
		Editor editor = PeopleApplication.APP_PREFERENCE.edit();
		editor.putBoolean(PREF_IS_TO_TOP_EVER_SHOWN, true);
		editor.commit();
	}
	public void setToCancelShown()
	{
		Editor editor = PeopleApplication.APP_PREFERENCE.edit();
		editor.putBoolean(PREF_IS_TO_CANCEL_EVER_SHOWN, true);
		editor.commit();
	}
}
