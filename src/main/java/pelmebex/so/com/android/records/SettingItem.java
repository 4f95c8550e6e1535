/*
 * Plain mutable holder for a flags value, a title, a note and an index, with no behavior.
 */
package pelmebex.so.com.android.records;

public final class SettingItem {
    public int flags;
	public String title;
	public String note;
	public int id;
}
