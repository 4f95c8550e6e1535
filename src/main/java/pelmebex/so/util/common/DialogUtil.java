/*
 * Builds and shows AlertDialogs with one button or two, returning the dialog already shown.
 * showMessage and showChoice are the only builders; showConfirm fixes the two texts, and the show,
 * showAlert and showDialog overloads forward by argument count: one listener gives the one-button
 * box, two listeners the confirm box.
 */
package pelmebex.so.util.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class DialogUtil {

	// 只有一个确定按钮的提示框
	public static AlertDialog showMessage(Context context, String title, String message,
			DialogInterface.OnClickListener okListener) {
		// The listener may be null; the framework dismisses the dialog after a button is pressed
		// either way. The context must be able to host a window, such as an Activity.
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", okListener).show();
	}

	// 确定和取消两个按钮的提示框
	public static AlertDialog showConfirm(Context context, String title, String message,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		return showChoice(context, title, message, okListener, cancelListener, "确定", "取消");
	}

	// 两个按钮自定义文字的提示框
	public static AlertDialog showChoice(Context context, String title, String message,
			DialogInterface.OnClickListener firstListener, DialogInterface.OnClickListener secondListener,
			String firstText, String secondText) {
		// The first button is the positive one and the second the negative, so their listeners
		// receive BUTTON_POSITIVE and BUTTON_NEGATIVE as the which argument.
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(firstText, firstListener)
				.setNegativeButton(secondText, secondListener).show();
	}

	public static AlertDialog show(Context context, String title, String message, DialogInterface.OnClickListener okListener) {
		return showMessage(context, title, message, okListener);
	}

	public static AlertDialog showAlert(Context context, String title, String message, DialogInterface.OnClickListener okListener) {
		return showMessage(context, title, message, okListener);
	}

	public static AlertDialog showDialog(Context context, String title, String message, DialogInterface.OnClickListener okListener) {
		return showMessage(context, title, message, okListener);
	}

	public static AlertDialog show(Context context, String title, String message,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		return showConfirm(context, title, message, okListener, cancelListener);
	}

	public static AlertDialog showDialog(Context context, String title, String message,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		return showConfirm(context, title, message, okListener, cancelListener);
	}
}
