/*
 * Maps a numeric color id to an ARGB int. Ids 1 to 12 each return a fixed color, and any other id,
 * including 0 and negatives, returns opaque black. ActivityHelper uses 1 for the background, 2 for
 * the title bar, 7 and 8 for text, and 10 for buttons.
 */
package pelmebex.so.com.android.settings;

import android.graphics.Color;

public final class ThemeColors {
	
	public static int getColor(int id) {
		int rtn ;
		switch (id) {
		
		case 1:
			rtn= Color.rgb(235,242,248);
			break;
		case 2:
			rtn=Color.argb(255,0,3,5);
			break;
		case 3:
			rtn=Color.argb(255, 0, 3, 5);
			break;
		case 4:
			rtn=Color.rgb(243,51,68);
			break;
		case 5:
			rtn=Color.rgb(255, 255, 255);
			break;
		case 6:
			rtn=Color.rgb(1, 34, 254);
			break;
		case 7:
			rtn=Color.rgb(255, 255, 255);
			break;
		case 8:
			rtn=Color.rgb(255, 255, 255);
			break;
		case 9:
			rtn=Color.rgb(1, 34, 254);
			break;
		case 10:
			rtn=Color.argb(255, 0, 3, 5);
			break;
		case 11:
			rtn=Color.rgb(255, 255, 255);
			break;
		case 12:
			rtn=Color.argb(255, 0, 3, 5);
			break;
		default:
			rtn=Color.BLACK;
			break;
		}

		return rtn;
	}

}
