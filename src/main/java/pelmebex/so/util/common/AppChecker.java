/*
 * Static helpers that compare the running app's package name, ask PackageManager whether a package
 * is installed, and open the system installer on an APK file. isValidPackage and check only
 * forward to checkPackage.
 */
package pelmebex.so.util.common;

import java.io.File;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class AppChecker {

	// 检查程序的包名是否为指定的包名
	public static boolean checkPackage(Context context, String packageName) {
		// A null context gives false instead of throwing; a null packageName also gives false,
		// because equals is called on the app's own name.
		return context != null && context.getPackageName().equals(packageName);
	}

	public static boolean isValidPackage(Context context, String packageName) {
		return checkPackage(context, packageName);
	}

	public static boolean check(Context context, String packageName) {
		return checkPackage(context, packageName);
	}

	// 检查手机上是否安装了指定的程序
	public static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			// NameNotFoundException is the only signal for a missing package, so it is turned into
			// false.
			return false;
		}
	}

	// 安装下载好的程序
	public static void checkApp(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a non-Activity context start the installer screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
