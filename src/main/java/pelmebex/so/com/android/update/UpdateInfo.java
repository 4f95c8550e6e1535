/*
 * Holds the server's update reply in public fields; apps starts as an empty list, so entries can
 * be added without a null check.
 */
package pelmebex.so.com.android.update;

import java.util.ArrayList;

// 服务器返回的升级信息
public class UpdateInfo {
	public String title;
	public int code;
	public String message;
	public String downloadUrl;
	public String backupUrl;
	public int directDownload;
	public int openAd;
	public String pageUrl;
	public int size;
	public ArrayList<AppEntry> apps = new ArrayList<AppEntry>();
}
