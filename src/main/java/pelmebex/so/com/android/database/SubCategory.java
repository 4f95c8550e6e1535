/*
 * Holds one sub-category record and converts it to and from JSON. toJsonArray and toJsonObject
 * build a JSON array by string concatenation. parsePage reads a paged response into a SubTypePage,
 * passing its Records array through parseList and parseRecord. A record that fails to parse is
 * dropped without failing the page, but a missing paging key makes the whole page null.
 */
package pelmebex.so.com.android.database;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类信息
 */
public final class SubCategory {

	 public int id;//该分类在数据库中的ID

	 public  String name;//标题
	 
	 public String info;//内容信息
	 public String remark;//摘要信息
	 /**
	  * Upload marker: markUploaded in the DAO sets it to 1 and queryUnsynced returns rows below 1.
	  * It is neither written to nor read from JSON.
	  */
	 public int isUp;

	 public int type;//分类的类型
	 public int flag;
	 public int status;//状态
	 public int categoryId;//分类ID
	 public String categoryName;//分类名字
	 
	 public SubCategory(){
		 
	 }
	/**
	 * A comma goes before every element but the first, so two records give "[{...},{...}]" and an
	 * empty list gives "[]".
	 */
	public static String toJsonArray(ArrayList<SubCategory> notices){
		StringBuilder sb=new StringBuilder();
		sb.append("[");
		for(int n=0;n<notices.size();n++){
			String content="";
			if(n==0){
				content=toJsonObject(notices.get(n));
				sb.append(content);
			}else{
				content=","+toJsonObject(notices.get(n));
				sb.append(content);

			}
		}
		sb.append("]");
	
		 
		return sb.toString();
	}
	private static String toJsonObject(SubCategory notice) {
		String content="";
		String Title="\"Title\":"+JSONObject.quote(notice.name)+",";
		// Numeric fields are written as quoted strings, so id 5 becomes "MID":"5". Text fields go
		// through JSONObject.quote for escaping.
		String MID="\"MID\":\""+notice.id+"\",";
		String ClassID="\"ClassID\":\""+notice.categoryId+"\",";
		String ClassName="\"ClassName\":"+JSONObject.quote(notice.categoryName)+",";
		String Info="\"Info\":"+JSONObject.quote(notice.info)+",";
		String Remark="\"Remark\":"+JSONObject.quote(notice.remark)+",";
		String Status="\"Status\":\""+notice.status+"\",";
		String Type="\"Type\":\""+notice.type+"\",";
		String flag="\"Flag\":\""+notice.flag+"\"";
		content="{"+Title+MID+ClassID+ClassName+Info+Remark+Status+Type+flag+"}";
		 
		return content;
		 
	}
	private static ArrayList<SubCategory> parseList(JSONArray arr) {
		ArrayList<SubCategory> list=new ArrayList<SubCategory>();
		    if(arr!=null){
		     try {
		    	 // A JSONException here ends the loop, so the list keeps only the records parsed
		    	 // before the bad element.
		    	 for(int i=0;i<arr.length();i++){
		    		 JSONObject json=arr.getJSONObject(i);
		    		 SubCategory model=parseRecord(json);
		    		if (model != null)
		    			list.add(model);
		    	 }
			} catch (JSONException e) {

				e.printStackTrace();
			}
		    }else{
		    	Log.i("arr", " is null");
		    }
		return list;
	}
	/**
	 * Any missing or mistyped key yields null, which parseList skips. getInt also accepts the
	 * quoted numbers that toJsonObject writes.
	 */
	private static SubCategory parseRecord(JSONObject json) {
		SubCategory khModel = null;
		try {
			khModel = new SubCategory();
			khModel.name = json.getString("Title");
			khModel.id = json.getInt("MID");
			khModel.info = json.getString("Info");
			khModel.remark = json.getString("Remark");
			khModel.status=json.getInt("Status");
			khModel.type=json.getInt("Type");
			khModel.flag=json.getInt("Flag");
			khModel.categoryId=json.getInt("ClassID");
			khModel.categoryName=json.getString("ClassName");

		} catch (JSONException e) {
			e.printStackTrace();
			khModel = null;
		}
		return khModel;
	}
	public final SubTypePage parsePage(String json) {
		 
		SubTypePage notices = null;
		try {
			JSONObject obj = new JSONObject(json);
			// The page keeps this instance as its owner. All four paging values must be present,
			// or the catch returns null.
			notices = new SubTypePage(this);
			notices.count = obj.getInt("Count");
			notices.pageIndex = obj.getInt("PIndex");
			notices.pageSize = obj.getInt("PSize");
			notices.pageCount = obj.getInt("PCount");
			 
			JSONArray arr=obj.getJSONArray("Records");

			if(arr!=null){
			ArrayList<SubCategory> models = parseList(arr);
			if (models != null && models.size() > 0) {
				notices.items.addAll(models);
			}
			} 
		} catch (JSONException e) {
			 
			e.printStackTrace();
			notices = null;
		}
		return notices;
	}
}
