/*
 * Holds one job posting with its company id; the attached company object is marked with
 * GsonExclude.
 */
package com.velnebex.gugu.dto;

import com.dratera.lib.data.OrmDto;
import com.dratera.lib.task.GsonExclude;

public class GGJob extends OrmDto
{
	private static final long serialVersionUID = 1L;
	
	public long id;
	public long comid;
	public String title;
	public String info;
	public String time;
	public String pay;
	
	@GsonExclude
	public Company company;
}
