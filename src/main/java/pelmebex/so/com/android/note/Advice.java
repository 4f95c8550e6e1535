/*
 * Holds one feedback entry and also acts as its parser. parseList reads a JSON object with Count,
 * PageCount and a "list" array. It stores the counts on the instance it is called on and returns a
 * new Advice for each array element.
 */
package pelmebex.so.com.android.note;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Advice {
	/**
	 * JSON 
	    ID 标识
		Title 标题
		Content 内容
		Summary 摘要
		DateTime 时间
		Type 反馈类型
		isRead 是否已读
		AnswerContent 回复内容
		AnswerTime 回复时间
	 */

	public String id;
	public String title;
	public String content;
	public String summary;
	public String dateTime;
	public String type;
	public String read;
	public String answerContent;
	public String answerTime;
	
	/**
	 * Set only by parseList on the parser instance; entries in the returned list keep 0.
	 */
	public int count=0;
	public int pageCount=0;

	public final List parseList(String json) {
		Log.i("strXml", json);
		//JSON
		JSONObject obj;
		JSONArray arr;
		JSONObject object;
		
		Advice entity = null;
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
					entity = new Advice();
					object = arr.getJSONObject(n);
					// Every key must be present; a missing one throws and ends the loop through
					// the catch.
					entity.title=object.getString("Title");				
					entity.id = object.getString("ID");
					entity.content = object.getString("Content");
					entity.summary = object.getString("Summary");
					entity.dateTime= object.getString("DateTime");
					entity.type = object.getString("Type");
					entity.read = object.getString("isRead");
					entity.answerContent = object.getString("AnswerContent");
					entity.answerTime = object.getString("AnswerTime");
					list.add(entity);
				}
			}
			else{
				Log.i("arr", " is null");
			}
		} catch (JSONException e) {
			// The exception is swallowed. The returned list keeps the entries parsed before the
			// failure, and count and pageCount keep their last set values, possibly from an
			// earlier call.
			e.printStackTrace();
		}

		return list;
	}

}
