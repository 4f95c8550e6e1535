/*
 * Holds one catalog group record and converts it to and from the server's JSON, in the same way as
 * AccountClassRecord but with seven keys. parsePage reads a paged reply into a TypePage through
 * parseList and parseRecord. isUp and the items list are not part of the JSON in either direction.
 */
package pelmebex.so.com.android.database;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 目录组主类
 */
public final class ClassGroup {
    /**
     * items starts as an empty list, so callers can add to it without a null check.
     */
    public ClassGroup(){
        items = new ArrayList();
    }
    public int id;
    public String info;
    public String remark;
    public String name;
    public int type;
    public int status;
    public int flag;
    //是否已上传， 0表示未上传，其它表示已上传，包括更新
    public int isUp;
    public ArrayList items;

    /**
     * items must not be null; an empty list yields "[]", and elements after the first get a
     * leading comma.
     */
    public static String toJsonArray(ArrayList<ClassGroup> items) {
        StringBuilder json = new StringBuilder();
        json.append("[");
        for (int i = 0; i < items.size(); i++) {
            if (i == 0) {
                json.append(toJson(items.get(i)));
            } else {
                json.append("," + toJson(items.get(i)));
            }
        }
        json.append("]");
        return json.toString();
    }

    /**
     * Numbers are written as quoted strings, e.g. status 1 becomes "Status":"1"; Type comes last,
     * without a trailing comma.
     */
    private static String toJson(ClassGroup item) {
        String json = "";
        String title = "\"Title\":" + JSONObject.quote(item.name) + ",";
        String mid = "\"MID\":\"" + item.id + "\",";
        String info = "\"Info\":" + JSONObject.quote(item.info) + ",";
        String remark = "\"Remark\":" + JSONObject.quote(item.remark) + ",";
        String status = "\"Status\":\"" + item.status + "\",";
        String flag = "\"Flag\":\"" + item.flag + "\",";
        String type = "\"Type\":\"" + item.type + "\"";
        json = "{" + title + mid + info + remark + status + flag
                + type + "}";
        return json;
    }

    /**
     * A JSONException ends the loop and keeps what was parsed; records that parseRecord rejects
     * are left out.
     */
    private static ArrayList parseList(JSONArray arr) {
        ArrayList items = new ArrayList();
        try {
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    ClassGroup item = parseRecord(arr.getJSONObject(i));

                    if (item != null)
                        items.add(item);

                }
            } else {
                Log.i("arr", " is null");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * All seven keys are required, or the result is null; getInt reads back the quoted numbers
     * that toJson writes.
     */
    private static ClassGroup parseRecord(JSONObject obj) {

        ClassGroup item = null;
        try {
            item = new ClassGroup();
            item.name = obj.getString("Title");
            item.id = obj.getInt("MID");
            item.info = obj.getString("Info");
            item.remark = obj.getString("Remark");
            item.status = obj.getInt("Status");
            item.type = obj.getInt("Type");
            item.flag = obj.getInt("Flag");

        } catch (JSONException e) {
            e.printStackTrace();
            item = null;
        }
        return item;
    }


    /**
     * The page's owner is this instance; malformed text or a missing header or Records key gives
     * null.
     */
    public final TypePage parsePage(String json) {
        TypePage page = null;
        try {
            JSONObject rootObj = new JSONObject(json);
            page = new TypePage(this);
            page.count = rootObj.getInt("Count");
            page.pageIndex = rootObj.getInt("PIndex");
            page.pageSize = rootObj.getInt("PSize");
            page.pageCount = rootObj.getInt("PCount");
            JSONArray arr = rootObj.getJSONArray("Records");
            if (arr != null) {
                ArrayList list = parseList(arr);
                if (list != null && list.size() > 0) {
                    page.items.addAll(list);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            page = null;
        }
        return page;
    }
}
