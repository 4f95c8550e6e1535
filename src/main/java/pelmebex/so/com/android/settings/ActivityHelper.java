/*
 * Styles an activity's standard views from stored settings. applyTheme looks up each known view
 * id, skips ids absent from the layout, and sets colors from ThemeColors and text sizes from
 * AppSettings. The background layout first tries a user-chosen image file through
 * applyBackgroundImage, which has decodeScaledDrawable decode it downsampled toward the screen
 * width, and paints a flat color when that yields nothing. Call it after the content view is set,
 * since findViewById returns null before then.
 */
package pelmebex.so.com.android.settings;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import pelmebex.so.com.android.R;
import pelmebex.so.util.storage.FileStorage;

public final class ActivityHelper {

	/**
	 * Reads the image file twice: the first pass only fills outWidth and outHeight, and the second
	 * decodes the pixels at the chosen sample size. Returns null on any IOException, including a
	 * file that disappears between the caller's existence check and the open.
	 */
	private static Drawable decodeScaledDrawable(final File file,
			Activity activity) {
		try {
			// decode with inJustDecodeBounds=true to check dimensions
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			FileInputStream in = new FileInputStream(file);
			BitmapFactory.decodeStream(in, null, options);
			in.close();

			// set scale
			int screenWidth = activity.getWindowManager().getDefaultDisplay()
					.getWidth();
			int scale = 1;
			// Doubles the scale while halving once more would still leave both dimensions at least
			// the screen width. Example: a 2000x1600 image on a 480-wide screen. With scale 1, the
			// halves 1000 and 800 both pass, so scale becomes 2. With scale 2, 500 passes but 400
			// fails, so scale stays 2 and the decoded bitmap is about 1000x800.
			while (options.outWidth / scale / 2 >= screenWidth
					&& options.outHeight / scale / 2 >= screenWidth)
				scale *= 2;

			// decode with inSampleSize
			final BitmapFactory.Options options2 = new BitmapFactory.Options();
			// The sample size divides each dimension by the scale. The file is reopened next
			// because the bounds pass consumed the first stream.
			options2.inSampleSize = scale;
			in = new FileInputStream(file);
			Bitmap bitMap = BitmapFactory.decodeStream(in, null, options2);
			in.close();

			// The bitmap is wrapped in a throwaway ImageView only to obtain a Drawable from it.
			ImageView imageView = new ImageView(activity);
			imageView.setImageBitmap(bitMap);

			return imageView.getDrawable();
		} catch (IOException e) {
			return null;
		}
	}

	// 应用主题色彩和字体
	public static void applyTheme(Activity activity) {
		// The stored window height, 480 if unset, sets the title bar height below.
		int windowHeight = AppSettings.getWindowHeight(activity);
		if (activity.findViewById(R.id.bg_layout) != null) {
			LinearLayout bg_layout = (LinearLayout) activity
					.findViewById(R.id.bg_layout);
			// An image background takes precedence; color 1 is painted only when no image was
			// applied.
			if (!applyBackgroundImage(bg_layout, activity)) {
				int colorType = AppSettings.getColorType(activity);
				bg_layout.setBackgroundColor(ThemeColors.getColor(1));
			}
		}
		if (activity.findViewById(R.id.title_layout) != null) {
			FrameLayout title_layout = (FrameLayout) activity
					.findViewById(R.id.title_layout);
			int colorType = AppSettings.getColorType(activity);
			title_layout.setBackgroundColor(ThemeColors.getColor(2));
			// The title bar height scales with the stored window height against a 480 baseline,
			// using integer division: 480 gives 50, and 800 gives 40000/480 = 83.
			title_layout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, windowHeight * 50 / 480));

		}
		if (activity.findViewById(R.id.title) != null) {
			TextView title = (TextView) activity.findViewById(R.id.title);
			int colorType = AppSettings.getColorType(activity);
			title.setTextColor(ThemeColors.getColor(7));
			int titleSize = AppSettings.getTopTitleSize(activity);
			title.setTextSize(titleSize);
		}
		if (activity.findViewById(R.id.btn_ok) != null) {
			Button btn_ok = (Button) activity.findViewById(R.id.btn_ok);
			// btn_ok is styled when it has any text and uses the top-button size; the other
			// buttons need at least two characters and use the common button size.
			if (btn_ok.getText().toString().length() > 0) {
				int colorType = AppSettings.getColorType(activity);
				btn_ok.setBackgroundColor(ThemeColors.getColor(10));
				colorType = AppSettings.getColorType(activity);
				btn_ok.setTextColor(ThemeColors.getColor(8));
				int buttonSize = AppSettings.getTopButtonSize(activity);
				btn_ok.setTextSize(buttonSize);
			}
		}
		if (activity.findViewById(R.id.btn_stat) != null) {
			Button btn_stat = (Button) activity.findViewById(R.id.btn_stat);
			if (btn_stat.getText().toString().length() > 1) {
				int colorType = AppSettings.getColorType(activity);
				btn_stat.setBackgroundColor(ThemeColors.getColor(10));

				colorType = AppSettings.getColorType(activity);
				btn_stat.setTextColor(ThemeColors.getColor(8));
				int buttonSize = AppSettings.getComButtonSize(activity);
				btn_stat.setTextSize(buttonSize);
			}
		}

		if (activity.findViewById(R.id.btn_confrime) != null) {
			// Exceptions here are swallowed, so a failure while styling btn_confrime, for instance
			// a ClassCastException from a view of another type under this id, does not stop the
			// remaining buttons from being styled.
			try {
				Button btn_confrime = (Button) activity
						.findViewById(R.id.btn_confrime);
				if (btn_confrime.getText().toString().length() > 1) {
					int colorType = AppSettings.getColorType(activity);
					btn_confrime.setBackgroundColor(ThemeColors.getColor(10));

					colorType = AppSettings.getColorType(activity);
					btn_confrime.setTextColor(ThemeColors.getColor(8));
					int buttonSize = AppSettings.getComButtonSize(activity);
					btn_confrime.setTextSize(buttonSize);
				}
			} catch (Exception ex) {
			}
		}

		if (activity.findViewById(R.id.btn_set) != null) {
			try {
				Button btn_set = (Button) activity.findViewById(R.id.btn_set);
				if (btn_set.getText().toString().length() > 1) {
					int colorType = AppSettings.getColorType(activity);
					btn_set.setBackgroundColor(ThemeColors.getColor(10));

					colorType = AppSettings.getColorType(activity);
					btn_set.setTextColor(ThemeColors.getColor(8));
					int buttonSize = AppSettings.getComButtonSize(activity);
					btn_set.setTextSize(buttonSize);
				}
			} catch (Exception ex) {
			}
		}

		// This block has no try, unlike the btn_confrime and btn_set blocks, so an exception here
		// propagates out of applyTheme.
		if (activity.findViewById(R.id.btn_cancel) != null) {
			Button btn_cancel = (Button) activity.findViewById(R.id.btn_cancel);
			if (btn_cancel.getText().toString().length() > 1) {
				int colorType = AppSettings.getColorType(activity);
				btn_cancel.setBackgroundColor(ThemeColors.getColor(10));

				colorType = AppSettings.getColorType(activity);
				btn_cancel.setTextColor(ThemeColors.getColor(8));
				int buttonSize = AppSettings.getComButtonSize(activity);
				btn_cancel.setTextSize(buttonSize);
			}
		}
	}

	/**
	 * Returns true only when the stored path is non-empty, names an existing file, and that file
	 * decodes to a drawable. Any exception leaves the result false, so the caller paints the
	 * fallback color instead.
	 */
	private static boolean applyBackgroundImage(LinearLayout bg_layout,
			Activity activity) {
		boolean rtn = false;
		String imgPath = AppSettings.getBgImgFile(activity);
		try {
			if (imgPath != null && !imgPath.equals(""))
				if (FileStorage.fileExists(imgPath)) {
					final File file = new File(imgPath);

					Drawable mdrawable = decodeScaledDrawable(file, activity);

					if (mdrawable != null) {
						rtn = true;
						bg_layout.setBackgroundDrawable(mdrawable);
					}
				}
		} catch (Exception e) {
		}
		return rtn;
	}

}
