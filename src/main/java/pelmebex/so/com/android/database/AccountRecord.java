/*
 * Holds one bookkeeping entry as public fields and converts it to and from the JSON it exchanges.
 * parsePage turns a paged response into a DetailPage. It reads the paging numbers first, then
 * hands the Records array to fromJsonArray, which calls fromJson for each element. toJsonArray and
 * toJson build outgoing text by hand. Both directions use the same 28 keys, so isUp, statType and
 * the product and yuanSuan fields never travel in JSON. Parse failures are printed and turned into
 * null rather than thrown.
 */
package pelmebex.so.com.android.database;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//接口返回数据
public final class AccountRecord
{
    public String title;
    public String info;
    public String remark;
    public int type;
    public int typeId;
    public String typeName;
    public int classId;
    public int friendId;
    public int time;
    /**
     * Packed day number year*10000+month*100+day. RecordDao recomputes it on every save, so range
     * queries can compare it as a plain integer.
     */
    public int date;
    public int day;
    public int week;
    public int month;
    public int year;
    /**
     * Record key: RecordDao looks rows up, updates and deletes by this value, and insert uses it
     * to choose between insert and update.
     */
    public int mid;
    public int flag;
    public int accountId;
    public int accountOutId;
    public String mno;
    /**
     * Whole-number amount; RecordDao totals it with SQL sum(Money) and reads the result back with
     * getInt.
     */
    public int money;
    public String className;
    /**
     * Rows where this is below 1 are returned by RecordDao.queryUnsynced, and markUploaded sets
     * it to 1. It is not carried in JSON.
     */
    public int isUp;
    public int payTypeId;
    public int payOutTypeId;
    public int status;
    public int productId;
    public String productName;
    public int yuanSuanId;
    public String yuanSuanName;
    public int statType; //统计类型
    public String accountName;  //收入账号
    public String accountOutName;//支出账户
    public String payTypeName;  //收入方式
    public String payOutTypeName; //支出方式



    /**
     * Returns a page owned by this record, or null if the text is not JSON or any of Count,
     * PIndex, PSize, PCount or Records is missing. A partly filled page is dropped, never
     * returned.
     */
    public DetailPage parsePage(String jsonResult )
    {
        DetailPage page = null;
        try {
            JSONObject root = new JSONObject(jsonResult);
            page = new DetailPage(this);
            page.count = root.getInt("Count");
            page.pIndex = root.getInt("PIndex");
            page.pSize= root.getInt("PSize");
            page.pageCount= root.getInt("PCount");

            JSONArray arr = root.getJSONArray("Records");
            if(arr != null)
            {
                ArrayList records = fromJsonArray(arr);
                if(records != null && records.size() > 0)
                    page.items.addAll(records);
            }
        }catch (JSONException e)
        {
            e.printStackTrace();
            page = null;
        }

        return page;
    }
    /**
     * Joins each record's object text with commas inside square brackets. An empty list yields []
     * and a null list throws.
     */
    public static  String toJsonArray(ArrayList<AccountRecord> records)
    {
        StringBuilder sb =new StringBuilder();
        sb.append("[");
        for(int i=0;i< records.size();++i)
        {
            if(i==0 )
            {
                sb.append(toJson(records.get(i)));
            }
            else
            {
                sb.append(","+ toJson(records.get(i)));
            }
        }
        sb.append("]");
        return sb.toString();
    }
    /**
     * Every value, numbers included, is written as a quoted string. For example, money 150 becomes
     * "Money":"150". String fields go through JSONObject.quote, which escapes quotes, backslashes
     * and control characters and writes a null field as "".
     */
    private static String toJson(AccountRecord billRecord)
    {

        String Title =  "\""+"Title"+"\""+":"+JSONObject.quote(billRecord.title)+",";
        String MID =  "\""+"MID"+"\""+":"+"\""+ billRecord.mid+"\""+",";
        String Info =   "\""+"Info"+"\""+":"+JSONObject.quote(billRecord.info)+",";
        String Remark =  "\""+"Remark"+"\""+":"+JSONObject.quote(billRecord.remark)+",";

        String Status =   "\""+"Status"+"\""+":"+"\""+ billRecord.status+"\""+",";
        String FriendID =   "\""+"FriendID"+"\""+":"+"\""+ billRecord.friendId+"\""+",";
        String  Flag =   "\""+"Flag"+"\""+":"+"\""+ billRecord.flag+"\""+",";
        String Type =   "\""+"Type"+"\""+":"+"\""+ billRecord.type+"\""+",";
        String TypeID =  "\""+"TypeID"+"\""+":"+"\""+ billRecord.typeId+"\""+",";
        String TypeName =   "\""+"TypeName"+"\""+":"+JSONObject.quote(billRecord.typeName)+",";
        String ClassID =   "\""+"ClassID"+"\""+":"+"\""+ billRecord.classId+"\""+",";
        String ClassName =   "\""+"ClassName"+"\""+":"+JSONObject.quote(billRecord.className)+",";
        String Money =   "\""+"Money"+"\""+":"+"\""+billRecord.money+"\""+",";
        String AccountOutID =   "\""+"AccountOutID"+"\""+":"+"\""+billRecord.accountOutId+"\""+",";
        String MNO =  "\""+"MNO"+"\""+":"+JSONObject.quote(billRecord.mno)+",";
        String PayOutTypeID =  "\""+"PayOutTypeID"+"\""+":"+"\""+ billRecord.payOutTypeId+"\""+",";
        String AccountID =   "\""+"AccountID"+"\""+":"+"\""+ billRecord.accountId+"\""+",";
        String PayTypeID =  "\""+"PayTypeID"+"\""+":"+"\""+ billRecord.payTypeId+"\""+",";
        String MTime =   "\""+"MTime"+"\""+":"+"\""+billRecord.time+"\""+",";
        String MDate =   "\""+"MDate"+"\""+":"+"\""+billRecord.date+"\""+",";
        String MDay =   "\""+"MDay"+"\""+":"+"\""+billRecord.day+"\""+",";
        String MWeek =   "\""+"MWeek"+"\""+":"+"\""+ billRecord.week+"\""+",";
        String AccountName =  "\""+"AccountName"+"\""+":"+JSONObject.quote(billRecord.accountName)+",";
        String AccountOutName =  "\""+"AccountOutName"+"\""+":"+JSONObject.quote(billRecord.accountOutName)+",";
        String PayTypeName =  "\""+"PayTypeName"+"\""+":"+JSONObject.quote(billRecord.payTypeName)+",";
        String PayOutTypeName =  "\""+"PayOutTypeName"+"\""+":"+JSONObject.quote(billRecord.payOutTypeName)+",";
        String MMonth =   "\""+"MMonth"+"\""+":"+"\""+ billRecord.month+"\""+",";
        // The last pair has no trailing comma, so the closing brace follows a complete value.
        // Reordering the pairs means moving this comma rule as well.
        String MYear =   "\""+"MYear"+"\""+":"+"\""+ billRecord.year+"\"";

        StringBuilder sb =new StringBuilder();
        sb.append("{");
        sb.append(Title);
        sb.append(MID);
        sb.append(Info);
        sb.append(Remark);
        sb.append(Status);
        sb.append(FriendID);
        sb.append(Flag);
        sb.append(Type);
        sb.append(TypeID);
        sb.append(TypeName);
        sb.append(ClassID);
        sb.append(ClassName);
        sb.append(Money);
        sb.append(AccountOutID);
        sb.append(MNO);
        sb.append(PayOutTypeID);
        sb.append(AccountID);
        sb.append(PayTypeID);
        sb.append(MTime);
        sb.append(MDate);
        sb.append(MDay);
        sb.append(MWeek);
        sb.append(AccountName);
        sb.append(AccountOutName);
        sb.append(PayTypeName);
        sb.append(PayOutTypeName);
        sb.append(MMonth);
        sb.append(MYear);
        sb.append("}");
        return  sb.toString();
    }

    /**
     * Reads the same keys that toJson writes. getInt also accepts numeric strings, so the quoted
     * numbers toJson produces parse back. Any missing key or non-numeric value makes the whole
     * record null.
     */
    private static AccountRecord fromJson(JSONObject root)
    {
        AccountRecord billRecord = null ;
        try
        {
         billRecord = new  AccountRecord();
            billRecord.title = root.getString("Title");
            billRecord.mid = root.getInt("MID");
            billRecord.info = root.getString("Info");
            billRecord.remark = root.getString("Remark");
            billRecord.status = root.getInt("Status");
            billRecord.friendId= root.getInt("FriendID");
            billRecord.flag= root.getInt("Flag");
            billRecord.type = root.getInt("Type");
            billRecord.typeId = root.getInt("TypeID");
            billRecord.typeName = root.getString("TypeName");
            billRecord.classId = root.getInt("ClassID");
            billRecord.className = root.getString("ClassName");
            billRecord.money = root.getInt("Money");
            billRecord.accountOutId= root.getInt("AccountOutID");
            billRecord.mno = root.getString("MNO");
            billRecord.payOutTypeId = root.getInt("PayOutTypeID");
            billRecord.accountId = root.getInt("AccountID");
            billRecord.payTypeId= root.getInt("PayTypeID");
            billRecord.time= root.getInt("MTime");
            billRecord.date = root.getInt("MDate");
            billRecord.week= root.getInt("MWeek");
            billRecord.month = root.getInt("MMonth");
            billRecord.year =  root.getInt("MYear");
            billRecord.day =  root.getInt("MDay");

            billRecord.accountName = root.getString("AccountName");
            billRecord.accountOutName = root.getString("AccountOutName");
            billRecord.payTypeName = root.getString("PayTypeName");
            billRecord.payOutTypeName = root.getString("PayOutTypeName");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            billRecord = null;
        }
        return  billRecord;
    }

    /**
     * Only getJSONObject can throw here, because fromJson catches its own errors. An element that
     * is not an object stops the loop and returns the records read so far. A record with
     * incomplete keys is left out and the loop goes on.
     */
    private static ArrayList fromJsonArray(JSONArray arr )
    {
        ArrayList list =  new ArrayList<AccountRecord>();
        try
        {
            if(arr != null)
            {
                for(int i=0;i<arr.length();++i)
                {
                     AccountRecord record = fromJson(arr.getJSONObject(i));
                     if (record != null)
                         list.add(record);
                }
            }else   Log.i("arr"," is null");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return  list;
    }
}
