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

	public static String rtiaiApiBaseUrl = "http://account.updateserver.example/API/";
	public static String rtiaiUpdateUrl = rtiaiApiBaseUrl + "update.aspx";

}
