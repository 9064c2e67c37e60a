/*
 * Holds one location fix as read by Gson: latitude, longitude, altitude, floor, a time value and
 * horizontal and vertical accuracy, each mapped from the JSON name in its annotation.
 */
package com.velnebex.gugu.dto;

import com.google.gson.annotations.SerializedName;
import com.dratera.lib.data.OrmDto;

public class Loc extends OrmDto
{
	private static final long serialVersionUID = 1L;
	
	@SerializedName("lat")
	public double lat;
	
	@SerializedName("lon")
	public double lon;
	
	@SerializedName("time")
	public double time;
	
	@SerializedName("alt")
	public double alt;
	
	@SerializedName("floor")
	public int floor;
	
	@SerializedName("hor_accuracy")
	public double horAccuracy;
	
	@SerializedName("ver_accuracy")
	public double verAccuracy;

}
