/*
 * Plain record for one download task: where the file goes, its final size, how far it has got, and
 * its token, status and priority; toString prints the hashCode field as the url.
 */
package com.velnebex.gugu.dto;

import java.util.Locale;

public class DownloadInfo 
{
	/**网址*/
	public String hashCode;
	
	/**文件保存路径*/
	public String localPath;
	
	/**文件最终大小*/
	public long totalSize;
	
	/**文件下传完成结束时的位子*/
	public long endIndex;
	
	/**文件下载任务Token值：同种url下载任务token值相同*/
	public long token;
	
	/**状态*/
	public int status;
	
	/**优先级*/
	public int priority;
	
	@Override
	public String toString() 
	{
		return String.format(Locale.getDefault(), 
				"url:%s,localpath:%s size:%d,  range:%d", hashCode, localPath, totalSize, endIndex);
	}
}
