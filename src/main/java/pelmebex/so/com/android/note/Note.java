/*
 * Holds one message entry and parses a JSON page of them. parseList records Count and PageCount on
 * the calling instance, which NoteListActivity reads after each call. It builds a new Note from
 * each element of the "list" array, with ID read as a number and stored as text.
 */
package pelmebex.so.com.android.note;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Note {
	/**
	 * JSON 
		ID 标识
		Title 标题
		Content 内容
		Summary 摘要
		DateTime 时间
		Level 级别
		isRead 是否已读
	 */

	public String id;
	public String title;
	public String content;
	public String summary;
	public String dateTime;
	public String level;
	public String read;
	
	/**
	 * Filled only on the parser instance by parseList; list entries leave them at 0.
	 */
	public int count=0;
	public int pageCount=0;

	public final List parseList(String json) {
		Log.i("strXml", json);
		//JSON
		JSONObject obj;
		JSONArray arr;
		JSONObject object;
		
		Note entity = null;
		ArrayList list = new ArrayList();
		try {
			obj = new JSONObject(json);
			this.count = obj.getInt("Count");
			this.pageCount=obj.getInt("PageCount");
			Log.i("mCount", this.count+"");
			Log.i("mPageCount", this.pageCount+"");
			arr=obj.getJSONArray("list");
			if(arr!=null){
				for(int n=0;n<arr.length();n++){
					entity = new Note();
					object = arr.getJSONObject(n);
					entity.title=object.getString("Title");				
					// getInt throws when ID cannot be read as a number, which ends parsing through
					// the catch below.
					entity.id = object.getInt("ID")+"";
					entity.content = object.getString("Content");
					entity.summary = object.getString("Summary");
					entity.dateTime= object.getString("DateTime");
					entity.level = object.getString("Level");
					entity.read = object.getString("isRead");
					
					list.add(entity);
				}
			}
			else{
				Log.i("arr", " is null");
			}
		} catch (JSONException e) {
			// The catch keeps the entries parsed so far; if the first fields fail, pageCount keeps
			// its previous value.
			e.printStackTrace();
		}

		return list;
	}

}
