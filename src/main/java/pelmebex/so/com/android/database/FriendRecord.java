/*
 * Entity for one record row: toJsonArray turns a list into the JSON text sent to the server, and
 * parsePage builds a FriendPage back from a paged server response through parseList and
 * parseRecord. isUp stays local only, since it is neither written to nor read from JSON.
 */
package pelmebex.so.com.android.database;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录实体类，可与服务器的JSON数据相互转换
 */
public final class FriendRecord {
    public int mid;
    public String name;
    public String info;
    public String remark;
    public int status;
    public int type;
    public int flag;
    /**
     * 是否已上传
     */
    public int isUp;

    public static String toJsonArray(ArrayList array) {
        StringBuilder data = new StringBuilder();
        data.append("[");
        for (int i = 0; i < array.size(); i++) {
            // A comma goes before every element but the first; an empty list gives [].
            if (i == 0)
                data.append(toJson((FriendRecord) array.get(i)));
            else
                data.append("," + toJson((FriendRecord) array.get(i)));
        }
        data.append("]");
        return data.toString();
    }

    private static String toJson(FriendRecord record) {
        StringBuilder data = new StringBuilder();
        data.append("{");
        // String.valueOf turns a null name into the text null before quoting, so a null field is
        // sent as that string, not as JSON null.
        data.append("\"Name\":" + JSONObject.quote(String.valueOf(record.name)) + ",");
        // Numbers are written as quoted strings, e.g. mid 7 becomes "7"; getInt in parseRecord
        // reads both forms.
        data.append("\"MID\":\"" + record.mid + "\",");
        data.append("\"Info\":" + JSONObject.quote(String.valueOf(record.info)) + ",");
        data.append("\"Remark\":" + JSONObject.quote(String.valueOf(record.remark)) + ",");
        data.append("\"Type\":\"" + record.type + "\",");
        data.append("\"Flag\":\"" + record.flag + "\",");
        data.append("\"Status\":\"" + record.status + "\"");
        data.append("}");
        return data.toString();
    }

    /**
     * 解析服务器返回的结果列表
     */
    private static ArrayList parseList(JSONArray arr) {
        ArrayList items = new ArrayList();
        if (arr != null) {
            try {
                for (int i = 0; i < arr.length(); i++) {
                    // A record that fails parseRecord is skipped, but an element that is not an
                    // object throws, which stops the loop and keeps the records gathered so far.
                    JSONObject obj = arr.getJSONObject(i);
                    FriendRecord st = parseRecord(obj);
                    if (st != null)
                        items.add(st);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.i("arr", " is null");
        }
        return items;
    }

    /**
     * 解析数据实体
     */
    private static FriendRecord parseRecord(JSONObject obj) {
        FriendRecord rv = null;
        try {
            rv = new FriendRecord();
            // Any missing or mistyped key throws, and the whole record becomes null.
            rv.name = obj.getString("Name");
            rv.mid = obj.getInt("MID");
            rv.info = obj.getString("Info");
            rv.remark = obj.getString("Remark");
            rv.status = obj.getInt("Status");
            rv.type = obj.getInt("Type");
            rv.flag = obj.getInt("Flag");
        } catch (JSONException e) {
            e.printStackTrace();
            rv = null;
        }
        return rv;
    }

    /**
     * 解析分页信息对象
     */
    public final FriendPage parsePage(String json) {
        FriendPage pe = null;
        try {
            JSONObject obj = new JSONObject(json);
            // The page is created before its fields are read, but any failure below discards it
            // and returns null, including a missing Records key, because getJSONArray throws
            // instead of returning null.
            pe = new FriendPage(this);
            pe.count = obj.getInt("Count");
            pe.pageIndex = obj.getInt("PIndex");
            pe.pageSize = obj.getInt("PSize");
            pe.pageCount = obj.getInt("PCount");
            JSONArray as = obj.getJSONArray("Records");
            if (as != null) {
                ArrayList items = parseList(as);
                if (items != null && items.size() > 0) {
                    pe.items.addAll(items);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            pe = null;
        }
        return pe;
    }
}
