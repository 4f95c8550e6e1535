/*
 * Holds one account detail record and converts it to and from the server's JSON. toJsonArray joins
 * toJson output into array text. parsePage reads a paged reply into an AccountPage, passing its
 * Records array to parseList, which calls parseRecord for each element. isUp, inMoney and outMoney
 * are not part of the JSON in either direction.
 */
package pelmebex.so.com.android.database;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 明细分类记录
 */
public final class AccountClassRecord {
    public int id;
    public String info;
    public String remark;
    public String name;
    public int type;
    public int status;
    public int flag;
    public String groupName;
    public int groupId;
    public String no;
    public int amount;
    //是否已上传， 0表示未上传，其它表示已上传，包括更新
    public int isUp;
    //流入金额
    public int inMoney;
    //流出金额
    public int outMoney;

    /**
     * items must not be null; an empty list gives "[]", and each element after the first is
     * preceded by a comma, e.g. "[{...},{...}]".
     */
    public static String toJsonArray(ArrayList<AccountClassRecord> items) {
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
     * Every value, numbers included, is written as a quoted string: mid 5 becomes "MID":"5". Text
     * fields go through JSONObject.quote, which escapes quotes, backslashes and control characters
     * and writes a null text as "". Only the last pair, PayTypeID, has no trailing comma.
     */
    private static String toJson(AccountClassRecord item) {
        String json = "";
        String title = "\"Title\":" + JSONObject.quote(item.name) + ",";
        String mid = "\"MID\":\"" + item.id + "\",";
        String no = "\"NO\":" + JSONObject.quote(item.no) + ",";
        String baseMoney = "\"BaseMoney\":\"" + item.amount + "\",";
        String info = "\"Info\":" + JSONObject.quote(item.info) + ",";
        String remark = "\"Remark\":" + JSONObject.quote(item.remark) + ",";
        String status = "\"Status\":\"" + item.status + "\",";
        String flag = "\"Flag\":\"" + item.flag + "\",";
        String payTypeName = "\"PayTypeName\":" + JSONObject.quote(item.groupName) + ",";
        String type = "\"Type\":\"" + item.type + "\",";
        String payTypeId = "\"PayTypeID\":\"" + item.groupId + "\"";
        json = "{" + title + mid + no + baseMoney +  info + remark + status + flag + payTypeName + type
                + payTypeId + "}";
        return json;
    }

    /**
     * A JSONException from getJSONObject ends the loop and keeps the records parsed so far;
     * elements that parseRecord rejects are left out.
     */
    private static ArrayList parseList(JSONArray arr) {
        ArrayList items = new ArrayList();
        try {
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    AccountClassRecord item = parseRecord(arr.getJSONObject(i));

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
     * All eleven keys must be present, or the result is null. org.json's getInt also accepts
     * numeric strings, so the quoted numbers that toJson writes, such as "5", read back as 5.
     */
    private static AccountClassRecord parseRecord(JSONObject obj) {

        AccountClassRecord item = null;
        try {
            item = new AccountClassRecord();
            item.name = obj.getString("Title");
            item.id = obj.getInt("MID");
            item.info = obj.getString("Info");
            item.remark = obj.getString("Remark");
            item.status = obj.getInt("Status");
            item.groupId = obj.getInt("PayTypeID");
            item.type = obj.getInt("Type");
            item.groupName = obj.getString("PayTypeName");
            item.flag = obj.getInt("Flag");
            item.amount = obj.getInt("BaseMoney");
            item.no = obj.getString("NO");

        } catch (JSONException e) {
            e.printStackTrace();
            item = null;
        }
        return item;
    }


    /**
     * The page's owner is this instance. Malformed text, or a missing Count, PIndex, PSize, PCount
     * or Records key, makes the whole result null; otherwise records gets every parsed element.
     */
    public final AccountPage parsePage(String json) {
        AccountPage page = null;
        try {
            JSONObject rootObj = new JSONObject(json);
            page = new AccountPage(this);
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
