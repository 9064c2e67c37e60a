/*
 * Gson fills each public field from the JSON key named in its SerializedName annotation, so one
 * user record maps straight to this object.
 */
package com.velnebex.gugu.dto;

import com.google.gson.annotations.SerializedName;
import com.dratera.lib.data.OrmDto;

public class User extends OrmDto {
	private static final long serialVersionUID = 1L;

	@SerializedName("uid")
	public long uid;

	/**
	 * The JSON key is nickname, not name; Gson reads and writes this field under that key.
	 */
	@SerializedName("nickname")
	public String name;

	@SerializedName("avatar")
	public String avatar;

	@SerializedName("mobile")
	public String mobile;

	@SerializedName("sub_category_name")
	public String sub_category_name;

}
