/*
 * Holds the server endpoints and app identifiers as static fields, plus route, which redirects an
 * http URL to a server named by a system property. Each endpoint below apiBaseUrl is built by
 * string concatenation once, when the class initializes. Reassigning apiBaseUrl later therefore
 * leaves them unchanged.
 */
package pelmebex.so.com.android.settings;

public final class AppConfig {

	// 获取数据交换数据网址
	public static String dataExUrl = "http://www.appserver.example/api/getdataex.aspx";
	public static String apiBaseUrl = "http://account.appserver.example/API/";

	public static String adviceUrl = apiBaseUrl + "Advice.aspx";
	public static String notesUrl = apiBaseUrl + "GetNotes.aspx";
	public static String adviceListUrl = apiBaseUrl + "GetAdviceList.aspx";
	public static String updateUrl = apiBaseUrl + "Update.aspx";
	public static String loginUrl = apiBaseUrl + "Login.aspx";
	public static String registerUrl = apiBaseUrl + "Regesit.aspx";
	public static String resetPwdUrl = apiBaseUrl + "ReSetPwd.aspx";
	public static String friendUrl = apiBaseUrl + "GetFriend.aspx";
	public static String payAccountUrl = apiBaseUrl + "GetPayAccount.aspx";
	public static String payTypeUrl = apiBaseUrl + "GetPayType.aspx";
	public static String recordUrl = apiBaseUrl + "GetRecord.aspx";
	public static String typeUrl = apiBaseUrl + "GetType.aspx";
	public static String classUrl = apiBaseUrl + "GetClass.aspx";

	public static String submitFriendUrl = apiBaseUrl + "SubmitFriend.aspx";
	public static String submitPayAccountUrl = apiBaseUrl
			+ "SubmitPayAccount.aspx";
	public static String submitPayTypeUrl = apiBaseUrl + "SubmitPayType.aspx";
	public static String submitRecordUrl = apiBaseUrl + "SubmitRecord.aspx";
	public static String submitTypeUrl = apiBaseUrl + "SubmitType.aspx";
	public static String submitClassUrl = apiBaseUrl + "SubmitClass.aspx";

	public static int version = 1;

	public static int appId = 1;

	// 系统属性pelmebex.server(如http://127.0.0.1:8765)设置时,所有服务器地址都指向它
	public static String route(String url) {
		String server = System.getProperty("pelmebex.server");
		if (server == null || url == null || !url.startsWith("http://")) {
			return url;
		}
		int end = url.indexOf('/', 7);
		return server + (end < 0 ? "" : url.substring(end));
	}

	/**
	 * A second base with its own update endpoint, separate from updateUrl above.
	 */
	public static String rtiaiApiBaseUrl = "http://account.updateserver.example/API/";
	public static String rtiaiUpdateUrl = rtiaiApiBaseUrl + "update.aspx";

}
