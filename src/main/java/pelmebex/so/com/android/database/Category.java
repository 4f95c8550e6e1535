/*
 * Carries one category and converts categories to and from JSON. toJson writes a list as JSON
 * array text, and parsePage reads a paged response into a ClassPage whose records are built by
 * parseArray and parseRecord. Both directions use the same seven keys: Title, MID, Info, Remark,
 * Status, Flag and Type. The uploaded and items fields take no part in the JSON.
 */
package pelmebex.so.com.android.database;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Category {
	public String name;
	public int id;
	public String info;
	public String remark;

	public int visible;
	public int type;
	public int flag;
	public int uploaded;
	public ArrayList items = new ArrayList();

	public static String toJsonArray(ArrayList paramArrayList) {
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append("[");
		// A comma goes before every element after the first, so an empty list gives [] and two
		// categories give [{...},{...}].
		for (int i = 0;; i++) {
			if (i >= paramArrayList.size())
				return localStringBuilder.append("]").toString();
			if (i == 0)
				localStringBuilder.append(toJsonObject((Category) paramArrayList.get(i)));
			else
				localStringBuilder.append("," + toJsonObject((Category) paramArrayList.get(i)));
		}
	}

	/**
	 * Every value is written as a quoted string, numbers included, so id 5 becomes
	 * "MID":"5". Text fields go through JSONObject.quote, which escapes them and writes null as "".
	 */
	private static String toJsonObject(Category category) {
		String title = "\"Title\":" + JSONObject.quote(category.name) + ",";
		String mid = "\"MID\":\"" + category.id + "\",";
		String info = "\"Info\":" + JSONObject.quote(category.info) + ",";
		String remark = "\"Remark\":" + JSONObject.quote(category.remark) + ",";
		String status = "\"Status\":\"" + category.visible + "\",";
		String flag = "\"Flag\":\"" + category.flag + "\",";
		String type = "\"Type\":\"" + category.type + "\"";
		return "{"+title + mid + info + remark + status + flag + type + "}";
	}

	/**
	 * A null array is only logged and yields an empty list. A JSONException from getJSONObject
	 * stops the loop, and the records read so far are returned.
	 */
	private static ArrayList parseArray(JSONArray paramJSONArray) {
		ArrayList localArrayList = new ArrayList();
		try {
			if (paramJSONArray != null) {
				// parseRecord catches its own errors, so a record with a missing key is left out
				// instead of ending the loop.
				for (int i = 0; i < paramJSONArray.length(); i++) {
					Category category = parseRecord(paramJSONArray.getJSONObject(i));
					if (category != null)
						localArrayList.add(category);
				}
			} else {
				Log.i("arr", " is null");
			}

		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		return localArrayList;
	}

	/**
	 * Any missing or mistyped key makes the whole result null. The uploaded field stays at 0
	 * because the JSON carries no such key.
	 */
	private static Category parseRecord(JSONObject paramJsonObject) {
		Category category;
		try {
			category = new Category();
			category.name = paramJsonObject.getString("Title");
			category.id = paramJsonObject.getInt("MID");
			category.info = paramJsonObject.getString("Info");
			category.remark = paramJsonObject.getString("Remark");
			category.visible = paramJsonObject.getInt("Status");
			category.type = paramJsonObject.getInt("Type");
			category.flag = paramJsonObject.getInt("Flag");
			return category;

		} catch (JSONException localJSONException) {
			category = null;
			localJSONException.printStackTrace();
		}
		return category;
	}

	/**
	 * Returns null if any of Count, PIndex, PSize, PCount or Records is missing or mistyped. The
	 * page's owner is the Category this is called on.
	 */
	public final ClassPage parsePage(String paramString) {
		ClassPage localClassPage;
		try {
			JSONObject jsonObject = new JSONObject(paramString);
			localClassPage = new ClassPage(this);
			localClassPage.count = jsonObject.getInt("Count");
			localClassPage.pageIndex = jsonObject.getInt("PIndex");
			localClassPage.pageSize = jsonObject.getInt("PSize");
			localClassPage.pageCount = jsonObject.getInt("PCount");
			JSONArray jsonArray = jsonObject.getJSONArray("Records");
			if (jsonArray != null) {
				ArrayList arrayList = parseArray(jsonArray);
				if ((arrayList != null) && (arrayList.size() > 0))
					localClassPage.items.addAll(arrayList);
			}

		} catch (JSONException localJSONException) {
			localClassPage = null;
			localJSONException.printStackTrace();
		}

		return localClassPage;
	}
}
