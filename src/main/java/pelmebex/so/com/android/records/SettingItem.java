/*
 * Plain mutable holder for an icon resource id, a title, a note and an index, with no behavior.
 */
package pelmebex.so.com.android.records;

public final class SettingItem {
    public int iconResId;
	public String title;
	public String note;
	public int id;
}
