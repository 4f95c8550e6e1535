/*
 * One row of a sum over the record table: the record type as text (or a label a caller puts in
 * its place), a class id and the summed amount in cents, defaulting to empty and zero.
 */
package pelmebex.so.com.android.database;

public final class BillRecord {
	public String type = "";
	public int classId = 0;
	public int amount = 0;
}
