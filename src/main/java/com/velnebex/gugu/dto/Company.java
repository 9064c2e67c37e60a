/*
 * Carries a company record as read by Gson, with nested types for base info pairs, category,
 * payment items, like entries and display texts. Its helpers derive display values. getDis formats
 * the dist field as a distance label, and getCategory reads the profession name through two
 * optional levels. getStars picks four of the star ratings in a fixed order.
 */
package com.velnebex.gugu.dto;

import com.google.gson.annotations.SerializedName;
import com.dratera.lib.data.OrmDto;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class Company extends OrmDto 
{
	private static final long serialVersionUID = 1L;
	
	public long id;
	public String name;
	@SerializedName("base_info")
	public List<CompanyInfo> base_info;
	public float star;
	public float star_1;
	public float star_2;
	public float star_3;
	public float star_4;
	public float star_5;
	public float star_6;
	public String subway_station;
	public String bus_station;
	@SerializedName("category_info")
	public CategoryInfo category_info;
	public List<PaymentInfo> payment_info;
	public float traffic_score;
	public float payment_socre;
	public String subway_station_distance;
	public String bus_station_distance;

	@SerializedName("zan_info")
	public List<ZanInfo> zanInfoList;
	
	@SerializedName("intro")
	public String intro;
	
	/**
	 * -1 marks an unknown distance; getDis returns null for it, as it does for 0.
	 */
	@SerializedName("dist")
	public float dist = -1f;
	
	/**
	 * Created up front so callers can read textInfo fields when the JSON has no the_text object.
	 */
	@SerializedName("the_text")
	public TextInfo textInfo = new TextInfo();
	
	public String phone;
	public String city;
	public String address;
	public double lon;
	public double lat;
	public String comname;
	public String inneed;
	public String cominfo;
	public String cover;
	public String email;
	public String avatar;
	public int zan;
	public int comment_count;
	public int job_count;
	public int is_zan;
	public String[] imgs;

	/**
	 * One decimal place with at least one integer digit, so 1500 m divided by 1000 prints as 1.5.
	 */
	DecimalFormat df = new DecimalFormat("######0.0");
	
	private final double EARTH_RADIUS = 6378137.0;
	/**
	 * Values of 1000 or more are shown in kilometres and smaller positive values in whole metres:
	 * 1500 gives "<1.5 km", 350.7 is truncated to "<350 m", and 0 or less gives null.
	 */
	public String getDis(double descLat, double destLon)
	{
		String ret = null;
		if(dist >= 1000)
			ret =  String.format("<%s km", df.format(dist / 1000));
		else if(dist > 0)
			ret =  String.format("<%d m", (int) dist);
		return ret;
	}
	
	/**
	 * 计算两点之间的距离  
	 * 
	 * @param lat_a
	 *            A点纬度
	 * @param lng_a
	 *            A点经度
	 * @param lat_b
	 *            B点纬度
	 * @param lng_b
	 *            B点经度
	 * @return A、B两点间的距离，单位 米
	 */
	private double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
	    // Degrees are converted to radians before any trigonometric call.
	    double radLat1 = (lat_a * Math.PI / 180.0);
	    double radLat2 = (lat_b * Math.PI / 180.0);
	    double a = radLat1 - radLat2;
	    //经度差  
	    double b = (lng_a - lng_b) * Math.PI / 180.0;
	    // Haversine formula on a sphere: a and b are the latitude and longitude differences in
	    // radians, s is first the central angle and then, times EARTH_RADIUS in metres, the arc
	    // length.
	    double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
	    s = s * EARTH_RADIUS;
	    s = Math.round(s * 10000) / 10000;

	    return s;
	}
	
	public String getCategory()
	{
		String ret = null;
		// Either level may be absent in the JSON, so both are checked and null is returned if
		// either is missing.
		if(category_info != null && category_info.profession != null)
		{
			ret = category_info.profession.name;
		}
		return ret;
	}
	
	public float[] getStars()
	{	
		// Returns star_3, star_4, star_6, star_5 in that order and leaves out star, star_1 and
		// star_2, so callers must index the array by this order.
		return new float[] { star_3, star_4, star_6, star_5 };
	}
	
	public class TextInfo implements Serializable
	{
		@SerializedName("company_text")
		public String company_text;
		
		@SerializedName("company_text_des")
		public String company_text_des;
		
		@SerializedName("payment_text_des")
		public String payment_text_des;
		
		@SerializedName("traffic_text_des")
		public String traffic_text_des;
		
		@SerializedName("payment_text")
		public String payment_text;
		
		@SerializedName("traffic_text")
		public String traffic_text;
		
		@SerializedName("job_text")
		public String job_text;
		
		@SerializedName("job_text_des")
		public String job_text_des;
		
		@SerializedName("zan_text")
		public String zan_text;
	}
	
	public class CompanyInfo extends OrmDto
	{
		public String name;
		public String value;
	}
	
	public class CategoryInfo extends OrmDto
	{
		public static final long serialVersionUID = 4106974697166970285L;

		@SerializedName("profession")
		public Profession profession;
		
		private class Profession extends OrmDto
		{
			private static final long serialVersionUID = 6567077624597800230L;
		
			public String id;
			public String name;
		}
	}
	
	public class PaymentInfo implements Serializable
	{
		public String name;
		public String detail;
		public int id;
	}
	
	
	
	/**
	 * Static, unlike the other nested types, so it can be created without a Company instance.
	 */
	public static class ZanInfo implements Serializable
	{
		@SerializedName("uid")
		public long uid;
		
		@SerializedName("avatar")
		public String avatar;
		
		@Override
		public boolean equals(Object o) 
		{
			// Two entries with the same uid are equal whatever their avatar; otherwise equality
			// falls back to identity.
			if(o instanceof ZanInfo)
			{
				ZanInfo info = (ZanInfo)o;
				if(this.uid == info.uid)
					return true;
			}
			return super.equals(o);
		}
		
		@Override
		public int hashCode() 
		{
			// Hashes the uid's decimal string, so equal uids give equal hash codes, as equals
			// requires.
			return String.valueOf(uid).hashCode();
		}
	}
}
