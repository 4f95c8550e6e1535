/*
 * Asks an update server for version information and parses the reply into an UpdateInfo. check
 * tries the primary URL and falls back to the second only when the first attempt returns null.
 * Each request appends usage counters, the app version and installed-package flags to the query
 * string. A reply long enough to parse is stored in preferences under "UpdateInfo" before the
 * result is returned.
 */
package pelmebex.so.com.android.update;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.URLUtil;

import org.json.JSONException;
import org.json.JSONObject;

import pelmebex.so.com.android.settings.AppConfig;
import pelmebex.so.com.android.settings.AppSettings;
import pelmebex.so.util.common.AppChecker;
import pelmebex.so.util.common.PrefsHelper;
import pelmebex.so.util.net.HttpClient;
import pelmebex.so.util.net.NetworkUtil;

public final class UpdateChecker {

	public static String phoneNumber = "";
	public static String deviceId = "";

	public static UpdateInfo check(Context context) {
		UpdateInfo model = requestUpdate(context, AppConfig.updateUrl);
		if (model == null) {
			model = requestUpdate(context, AppConfig.rtiaiUpdateUrl);
		}

		return model;
	}

	private static UpdateInfo requestUpdate(Context context, String updateUrl) {
		int num = AppSettings.getUsingCount(context);
		int ver = AppConfig.version;
		UpdateInfo model = null;
		if (NetworkUtil.isNetworkAvailable(context)) {// 网络是否可用
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				// The device id and line number are kept in the public static fields and replaced
				// on each call that has a network and a telephony service.
				deviceId = tm.getDeviceId();
				phoneNumber = tm.getLine1Number();
			}
			if (updateUrl != null && URLUtil.isNetworkUrl(updateUrl)) {
				String requestUrl = "";
				String args = "vernum=7&day="
						+ AppSettings.getStartDay(context)
						+ "&ucount="
						+ num
						+ "&from="
						+ ver
						+ "&UserSN=" + AppSettings.getUserSn(context);
				boolean marketInstalled = AppChecker.isInstalled(context, "com.www.so.somarket");
				boolean clockInstalled = AppChecker.isInstalled(context,"app.so.clock.android");
				boolean weatherInstalled = AppChecker.isInstalled(context,"www.android.soweather");
				boolean timeInstalled = AppChecker.isInstalled(context,"www.sotime.activitys");
				// Each of the four checks appends 1 or 0, so if only the first and third packages
				// are installed the string ends with "&m=1&c=0&w=1&t=0".
				if (marketInstalled) {
					args += "&m=1";
				} else {
					args += "&m=0";
				}
				if (clockInstalled) {
					args += "&c=1";
				} else {
					args += "&c=0";
				}
				if (weatherInstalled) {
					args += "&w=1";
				} else {
					args += "&w=0";
				}
				if (timeInstalled) {
					args += "&t=1";
				} else {
					args += "&t=0";
				}
				requestUrl = updateUrl + "?" + args;
				HttpClient loader = new HttpClient();
				byte[] array = loader.fetch(requestUrl);
				if (array != null) {
					String json = new String(array);
					// A reply of 20 characters or fewer gives an empty UpdateInfo, which is
					// non-null and so stops check from trying the backup URL. A longer reply is
					// saved even when parseUpdate fails and returns null.
					if (json.length() > 20) {
						model = parseUpdate(json);
						try {
							PrefsHelper.getInstance(context).putString("UpdateInfo", json);//保存最后一次下载的升级配置
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						model = new UpdateInfo();
					}
				}
			}
		}
		return model;
	}

	/**
	 * 解析升级包信息
	 */
	public static UpdateInfo parseUpdate(String json) {
		// Every key is required: one that is missing or of the wrong type makes the whole result
		// null.
		UpdateInfo model = null;
		try {
			model = new UpdateInfo();
			JSONObject obj = new JSONObject(json);
			model.title = obj.getString("Name");
			model.code = obj.getInt("Code");
			model.message = obj.getString("Info");
			model.downloadUrl = obj.getString("UpdateUrl");
			model.backupUrl = obj.getString("BakUpdateUrl");
			model.directDownload = obj.getInt("Flag");
			model.openAd = obj.getInt("OpenAd");// 是否展示广告
			model.pageUrl = obj.getString("PinPaiUrl");
			model.size = obj.getInt("Size");
			Log.i(" UpdateModel", "updata--->" + model.title + "---" + model.code
					+ "---" + model.message + "---" + model.downloadUrl);
		} catch (JSONException e) {
			e.printStackTrace();
			model = null;
		}
		return model;
	}

}
