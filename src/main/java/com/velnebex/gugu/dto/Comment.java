/*
 * Holds one comment as read by Gson and formats two of its fields for display.
 * getCommentDisplayName turns friend_mark into a label and looks up the friend's name in the
 * contacts from PrefUtil. Those contacts are cached in the static contact field and shared by all
 * comments. getCTimeStr shortens the server timestamp.
 */
package com.velnebex.gugu.dto;

import com.google.gson.annotations.SerializedName;
import com.velnebex.gugu.app.PrefUtil;
import com.dratera.lib.data.OrmDto;
import com.dratera.lib.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.Set;

public class Comment extends OrmDto
{
	private static final long serialVersionUID = 1L;
	
	@SerializedName("id")
	public long id;
	
	@SerializedName("uid")
	public long uid;
	
	@SerializedName("nickname")
	public String nickname;
	
	@SerializedName("comid")
	public long comId;
	
	@SerializedName("content")
	public String content;
	
	@SerializedName("ctime")
	public String ctime;
	
	@SerializedName("anonymous")
	public int anonymous;
	
	@SerializedName("friend_mark")
	public int friend_mark;
	
	@SerializedName("friend_mobile")
	public String friend_mobile;
	
	@SerializedName("agree")
	public int agree;
	
	@SerializedName("is_agree")
	public int is_agree;
	
	@SerializedName("user")
	public User user;
	
	public String getCommentDisplayName()
	{
		String ret = null;
		// Mark 1 gives a fixed friend label and mark 2 a label naming the contact whose number
		// matches friend_mobile. Any other mark, or mark 2 with no matching contact, gives null.
		switch(friend_mark)
		{
		case 1:
			ret = "(你的朋友)";
			break;
		case 2:
			String friendName = getYourFriendNameByMobile(friend_mobile);
			if(!StringUtil.isNullOrEmpty(friendName))
			{
				ret = "(" + friendName + "的朋友)";
			}
			break;
		default:
			break;
		}
		return ret;
	}
	
	private String getYourFriendNameByMobile(String friend_mobile)
	{
		String ret = null;
		if(friend_mobile != null)
		{
			// Loaded on first use and reused afterwards; if PrefUtil returns null, it is asked
			// again on the next call.
			if(contact == null)
				contact = PrefUtil.Instance().getContacts();
			if(contact != null && contact.nameAndNumbers != null)
			{
				// Scans every contact's number set for an exact string match, and the first
				// contact found wins, so a number stored in another format does not match.
				for(Map.Entry<String, Set<String>> e : contact.nameAndNumbers.entrySet())
				{
					for(String s : e.getValue())
					{
						if(friend_mobile.equals(s))
						{
							return e.getKey();
						}
					}
				}
			}
		}
		return ret;
	}
	
	public CharSequence getCTimeStr()
	{
		String ret = ctime;
		try
		{
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd HH:mm");
			// Converts the yyyy-MM-dd HH:mm:ss form to MM-dd HH:mm, dropping year and seconds; a
			// null or unparsable ctime is printed as a stack trace and returned unchanged.
			ret = sdf2.format(sdf1.parse(ret));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}
	
	public static UserContact contact;
	
	public static class UserContact
	{
		public Map<String,Set<String>> nameAndNumbers;
	}
}
