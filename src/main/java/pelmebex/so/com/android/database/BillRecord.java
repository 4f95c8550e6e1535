/*
 * Plain holder of a text plus a low and a high integer, defaulting to empty and zero.
 */
package pelmebex.so.com.android.database;

public final class BillRecord {
	public String type = "";
	public int classId = 0;
	public int amount = 0;
}
