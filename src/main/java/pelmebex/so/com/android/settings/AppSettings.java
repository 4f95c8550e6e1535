/*
 * Reads and writes the app's persisted preferences through PrefsHelper, with one static getter or
 * setter per key, each taking a Context. Every getter starts from a fallback value and replaces it
 * with the stored value, or with the key's default when nothing is stored. If the read throws, the
 * getter prints the stack trace and keeps the fallback. Every setter likewise prints and swallows
 * any exception, so the caller never learns that a write failed. A getter and its setter share
 * data only through identical key strings, so renaming a key on one side silently detaches it from
 * the other.
 */
package pelmebex.so.com.android.settings;

import android.content.Context;

import pelmebex.so.util.common.PrefsHelper;

public final class AppSettings {

	/**
	 * The key is spelled virbate, matching setVibrate; both must change together, or stored values
	 * stop being found.
	 */
	public static boolean isVibrate(Context activity) {
		boolean ret = false;
		try {
			ret = PrefsHelper.getInstance(activity).getBoolean("virbate", false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	public static boolean isNotify(Context activity) {
		boolean ret = false;
		try {
			ret = PrefsHelper.getInstance(activity).getBoolean("notify", false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Shares the delay key with setDelay; false when unset or when the read fails.
	 */
	public static boolean isDelay(Context activity) {
		boolean ret = false;
		try {
			ret = PrefsHelper.getInstance(activity).getBoolean("delay", false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Paired with setHuadongCloseClock through the key huadongcloseclock; false when unset.
	 */
	public static boolean isHuadongCloseClock(Context activity) {
		boolean ret = false;
		try {
			ret = PrefsHelper.getInstance(activity).getBoolean("huadongcloseclock", false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns 0 both when no volume is stored and when the read fails, so callers cannot tell
	 * these cases apart.
	 */
	public static int getVolume(Context activity) {
		int ret = 0;
		try {
			ret = PrefsHelper.getInstance(activity).getInt("volume", 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	public static String getRemark(Context activity) {
		String ret = "";
		try {
			ret = PrefsHelper.getInstance(activity).getString("remark", "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * An empty string means either that setPinPaiUrl has not stored a URL or that the read failed.
	 */
	public static String getPinPaiUrl(Context activity) {
		String ret = "";
		try {
			ret = PrefsHelper.getInstance(activity).getString("PinPaiUrl", "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Two different fallbacks apply: a missing key gives 12, while 15 is returned only if the read
	 * throws. ActivityHelper applies the result as the title text size.
	 */
	public static int getTopTitleSize(Context activity) {
		int ret = 15;
		try {
			ret = PrefsHelper.getInstance(activity).getInt("TopTitleSize", 12);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * A missing key gives 11 and a failed read gives 13; ActivityHelper uses this size only for
	 * btn_ok.
	 */
	public static int getTopButtonSize(Context activity) {
		int ret = 13;
		try {
			ret = PrefsHelper.getInstance(activity).getInt("TopButtonSize", 11);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	public static String getUpdateInfo(Context activity) {
		String ret = "";
		try {
			ret = PrefsHelper.getInstance(activity).getString("UpdateInfo", "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * A missing key gives 11 and a failed read gives 12; ActivityHelper uses this size for
	 * btn_stat, btn_confrime, btn_set and btn_cancel.
	 */
	public static int getComButtonSize(Context activity) {
		int ret = 12;
		try {
			ret = PrefsHelper.getInstance(activity).getInt("ComButtonSize", 11);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * A missing key gives 12, while 24 is returned only if the read throws.
	 */
	public static int getWheelSize(Context activity) {
		int ret = 24;
		try {
			ret = PrefsHelper.getInstance(activity).getInt("WheelSize", 12);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	public static String getUserEmail(Context activity) {
		String ret = "";
		try {
			ret = PrefsHelper.getInstance(activity).getString("User_Email", "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	public static String getUserSn(Context activity) {
		String ret = "";
		try {
			ret = PrefsHelper.getInstance(activity).getString("User_SN", "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reads the key written by setUserPassword; returns an empty string when nothing is stored.
	 */
	public static String getUserPassword(Context activity) {
		String ret = "";
		try {
			ret = PrefsHelper.getInstance(activity).getString("User_UserPwdex", "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	

	public static String getUserNo(Context activity) {
		String ret = "";
		try {
			ret = PrefsHelper.getInstance(activity).getString("User_UserNoex", "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * This key starts with a lowercase user_, unlike the User_ keys above; setUserId uses the same
	 * spelling, and the two must stay identical.
	 */
	public static String getUserId(Context activity) {
		String ret = "";
		try {
			ret = PrefsHelper.getInstance(activity).getString("user_UserIDex", "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	public static String getApkToken(Context activity) {
		String ret = "";
		try {
			ret = PrefsHelper.getInstance(activity).getString("user_Apktokenex", "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * The preference key is literally getColorType, and no method in this class writes it.
	 * getThemeColors returns this same value.
	 */
	public static int getColorType(Context activity) {
		int ret = 0;
		try {
			ret = PrefsHelper.getInstance(activity).getInt("getColorType", 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	public static boolean isOpenShop(Context activity) {
		boolean ret = false;
		try {
			ret = PrefsHelper.getInstance(activity).getBoolean("IsOpenShop", false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Shares the isNotifyNoClear key with setNotifyNoClear; false when unset.
	 */
	public static boolean isNotifyNoClear(Context activity) {
		boolean ret = false;
		try {
			ret = PrefsHelper.getInstance(activity).getBoolean("isNotifyNoClear", false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Unlike the other flags, this one defaults to true when unset, but a failed read yields false
	 * rather than true.
	 */
	public static boolean isHourDialog(Context activity) {
		boolean ret =true ;
		try {
			ret = PrefsHelper.getInstance(activity).getBoolean("isHourDialog", true);
		} catch (Exception ex) {
			ex.printStackTrace();
			ret = false;
		}
		return ret;
	}
	
	

	/**
	 * True only after setLoggedIn has stored it; no method in this class writes false to
	 * User_IsLogin.
	 */
	public static boolean isLoggedIn(Context activity) {
		boolean ret = false;
		try {
			ret = PrefsHelper.getInstance(activity).getBoolean("User_IsLogin", false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	public static boolean isUserBack(Context activity) {
		boolean ret = false;
		try {
			ret = PrefsHelper.getInstance(activity).getBoolean("User_IsBack", false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	public static int getStartDay(Context activity) {
		int ret = 0;
		try {
			ret = PrefsHelper.getInstance(activity).getInt("StartDay", 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * StartDay and StartlastDay are separate keys; note the lowercase l in the second.
	 */
	public static int getStartLastDay(Context activity) {
		int ret = 0;
		try {
			ret = PrefsHelper.getInstance(activity).getInt("StartlastDay", 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	public static int getUsingCount(Context activity) {
		int ret = 0;
		try {
			ret = PrefsHelper.getInstance(activity).getInt("UsingCount", 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns 480 when unset. ActivityHelper divides this value by 480 to size the title bar, so
	 * the default gives the baseline height of 50.
	 */
	public static int getWindowHeight(Context activity) {
		int ret = 480;
		try {
			ret = PrefsHelper.getInstance(activity).getInt("WindowHeight", 480);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Path of the background image; ActivityHelper treats an empty value as no image and falls
	 * back to a color.
	 */
	public static String getBgImgFile(Context activity) {
		String ret = "";
		try {
			ret = PrefsHelper.getInstance(activity).getString("BgImgFile", "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Writes the virbate key that isVibrate reads.
	 */
	public static void setVibrate(Context activity, boolean isVibrate) {
		try {
			PrefsHelper.getInstance(activity).putBoolean("virbate", isVibrate);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void setNotify(Context activity, boolean isNotify) {
		try {
			PrefsHelper.getInstance(activity).putBoolean("notify", isNotify);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void setHuadongCloseClock(Context activity,
			boolean isHuadongCloseClock) {
		try {
			PrefsHelper.getInstance(activity).putBoolean("huadongcloseclock", isHuadongCloseClock);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static void setHourDialog(Context activity,
			boolean isHourDialog) {
		try {
			PrefsHelper.getInstance(activity).putBoolean("isHourDialog", isHourDialog);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void setDelay(Context activity, boolean isDelay) {
		try {
			PrefsHelper.getInstance(activity).putBoolean("delay", isDelay);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void setNotifyNoClear(Context activity, boolean isNotifyNoClear) {
		try {
			PrefsHelper.getInstance(activity).putBoolean("isNotifyNoClear", isNotifyNoClear);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Writes User_IsNoRegist, a key that no getter in this class reads.
	 */
	public static void setUserNoRegist(Context activity, boolean isNoRegist) {
		try {
			PrefsHelper.getInstance(activity).putBoolean("User_IsNoRegist", isNoRegist);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void setRemark(Context activity, String remark) {
		try {
			PrefsHelper.getInstance(activity).putString("remark", remark);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void setPinPaiUrl(Context activity, String url) {
		try {
			PrefsHelper.getInstance(activity).putString("PinPaiUrl", url);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void setUserNo(Context activity, String userNo) {
		try {
			PrefsHelper.getInstance(activity).putString("User_UserNoex", userNo);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static void setUserSn(Context activity, String sn) {
		try {
			PrefsHelper.getInstance(activity).putString("User_SN", sn);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static void setUserId(Context activity, String userId) {
		try {
			PrefsHelper.getInstance(activity).putString("user_UserIDex", userId);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static void setApkToken(Context activity, String apkToken) {
		try {
			PrefsHelper.getInstance(activity).putString("user_Apktokenex", apkToken);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static void setUserPassword(Context activity, String userPassword) {
		try {
			PrefsHelper.getInstance(activity).putString("User_UserPwdex", userPassword);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Takes no flag, so it can only set User_IsLogin to true.
	 */
	public static void setLoggedIn(Context activity) {
		try {
			PrefsHelper.getInstance(activity).putBoolean("User_IsLogin", true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static void setOpenShop(Context activity, boolean isOpenShop) {
		try {
			PrefsHelper.getInstance(activity).putBoolean("IsOpenShop", isOpenShop);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Same result as getColorType, since both read one key.
	 */
	public static int getThemeColors(Context activity) {
		return getColorType(activity);
	}

	// 显示在线下载铃声的模式,大于1时显示
	public static int getMode(Context activity) {
		int ret = 0;
		try {
			ret = PrefsHelper.getInstance(activity).getInt("Mode", 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	// 统计事件,不上报
	public static void onEvent(Context activity, String event) {
	}

}
