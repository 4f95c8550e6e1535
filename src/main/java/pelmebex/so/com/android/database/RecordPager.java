/*
 * Exchanges data between the local SQLite store and server endpoints named in AppConfig. Every
 * request is signed with an identifier stored in AppSettings. buildQueryString and the login
 * methods read that identifier and call ensureDeviceSn first if it is missing, so it is created
 * lazily on first use and kept in settings and in an "sn.txt" file. Paged fetches decode the
 * response and hand it to a fresh model instance's parsePage. syncPending reads unsynced rows from
 * six DAO tables, posts them as JSON through postAndParse, and marks them uploaded only when the
 * server answers with result 1.
 */
package pelmebex.so.com.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import pelmebex.so.com.android.settings.AppConfig;
import pelmebex.so.com.android.settings.AppSettings;
import pelmebex.so.util.common.AppVersion;
import pelmebex.so.util.common.ListViewStyler;
import pelmebex.so.util.storage.FileStorage;
import pelmebex.so.util.net.HttpClient;
import pelmebex.so.util.net.NetworkUtil;

/**
 * 本地数据库与网络交互工具类
 */
public final class RecordPager {
    /**
     * 生成SerialNumber
     */
    public static String buildSerialNumber(String str) {
        // Any exception during derivation is caught below, logged under the tag "GetSN" and turned
        // into "". Callers must therefore accept either "" or a 29-character value: five
        // dash-separated groups of five.
        try {
            // Null or empty input returns "" before any hashing.
            if (str == null || str.equals("")) {
                return "";
            }
            String md5Str = ListViewStyler.md5(str);
            // The array m is changed in place by both passes below, so the second pass works on
            // bytes already shifted by the first.
            byte[] m = md5Str.getBytes("utf-8");
            StringBuilder baseStr = new StringBuilder();
            // 先从奇数位取字母和数字，最多取25个
            for (int i = 0; i < m.length; i++) {
                // The first pass reads only odd indices 1, 3, 5 and so on.
                if (i % 2 == 1) {
                    // The byte is read as unsigned 0–255. Values above 192 drop by 128 and values
                    // 129–192 drop by 64. For example, 193 becomes 65 ('A') and 144 becomes 80
                    // ('P'), while 128 is left as is and is rejected by the check below.
                    int mod = m[i] & 0xFF;
                    byte adjustBase;
                    if (mod > 192) {
                        adjustBase = (byte) (mod - 128);
                        m[i] = adjustBase;
                    } else if (mod > 128) {
                        adjustBase = (byte) (mod - 64);
                        m[i] = adjustBase;
                    }
                    // Only ASCII 'A'–'Z', 'a'–'z' and '0'–'9' are kept. Any other byte is skipped
                    // and not counted.
                    if ((m[i] >= 65 && m[i] <= 90) || (m[i] >= 97 && m[i] <= 122) || (m[i] >= 48 && m[i] <= 57)) {
                        baseStr.append((char) m[i]);
                        // Stopping at exactly 25 characters keeps the five substring cuts at the
                        // end in range.
                        if (baseStr.length() == 25) {
                            break;
                        }

                    }
                }
            }
            // 不足25个时，反复变换每第3位直到凑满
            while (baseStr.length() < 25) {
                // Each round visits indices 3, 6, 9 and so on, and adds the index to the byte with
                // signed byte wraparound. Repeated rounds keep changing the values until enough
                // alphanumerics appear. For example, at index 6 a byte 60 ('<') becomes 66 ('B')
                // and is kept.
                for (int i = 0; i < m.length; i++) {
                    if (i <= 0 || i % 3 != 0)
                        continue;
                    m[i] += i;

                    int mod = m[i] & 0xFF;
                    byte adjustBase;
                    if (mod > 192) {
                        adjustBase = (byte) (mod - 128);
                        m[i] = adjustBase;
                    } else if (mod > 128) {
                        adjustBase = (byte) (mod - 64);
                        m[i] = adjustBase;
                    }
                    if ((m[i] >= 65 && m[i] <= 90) || (m[i] >= 97 && m[i] <= 122) || (m[i] >= 48 && m[i] <= 57)) {
                        baseStr.append((char) m[i]);
                        // This break leaves only the for loop; the while condition then sees
                        // length 25 and ends.
                        if (baseStr.length() == 25) {
                            break;
                        }

                    }
                }
            }

            // Cuts the 25 characters at 5, 10, 15 and 20 and joins the groups with dashes.
            // Upper-casing then maps 'a'–'z' to 'A'–'Z' and leaves digits unchanged.
            String result = (baseStr.toString().substring(0, 5)) + "-" + baseStr.toString().substring(5, 10) + "-" + baseStr.toString().substring(10, 15) + "-" + baseStr.toString().substring(15, 20) + "-" + baseStr.toString().substring(20);
            return result.toUpperCase();

        } catch (Exception e) {
            Log.i("GetSN", e.getMessage());
            return "";
        }

    }

    /**
     * 从远程服务器取得类别信息的分页数据
     *
     * @param pageindex 页码，每页10条数据
     */
    public static ClassPage fetchCategoryPage(Context context, int pageindex) {
        // The request carries the signed parameters from buildQueryString, the caller's pindex and
        // a fixed psize of 10.
        HttpClient wc = new HttpClient();
        StringBuilder ub = new StringBuilder();
        ub.append(AppConfig.classUrl).append("?").append(buildQueryString(context)).append("&pindex=").append(pageindex).append("&psize=10");
        byte[] data = wc.fetch(ub.toString());
        if (data != null) {
            // The body is decoded with the platform default charset. A null fetch or an empty body
            // gives null rather than a page, so callers must check for null.
            String res = new String(data);
            if (!res.equals("")) {
                Category im = new Category();
                return im.parsePage(res);
            }
        }
        return null;
    }

    /**
     * 向服务器提交登录请求
     *
     * @param username 用户名
     * @param password 密码
     */
    public static AuthResult requestLogin(Context context, String username,
                                          String password) {
        // A null or empty username or password returns null before any settings or network access.
        if (username == null || password == null || username.equals("") || password.equals("")) {
            return null;
        }
        // The single-argument URLEncoder.encode uses the platform default charset. This encoded
        // form is what gets hashed and sent.
        String uname = URLEncoder.encode(username);
        StringBuilder ub = new StringBuilder();
        ub.append(AppConfig.loginUrl);
        // The stored identifier is sent as the "imei" parameter. If it is absent, ensureDeviceSn
        // creates and stores one, and it is read again.
        String imei = AppSettings.getUserSn(context);
        if (imei == null || imei.equals("")) {
            ensureDeviceSn(context);
            imei = AppSettings.getUserSn(context);

        }
        // The sn parameter is a second derivation made from the stored identifier.
        String sn = buildSerialNumber(imei);
        AppVersion ver = AppVersion.getInstance();
        // The build stamp is the year, an underscore, then the padded month, day and hour from
        // AppVersion.
        String apkver = ver.year + "_" + AppVersion.pad(ver.month) + AppVersion.pad(ver.day) + AppVersion.pad(ver.hour);
        // The raw password is never sent; only a digest of the encoded username, "|" and the
        // password goes out.
        String password_enc = ListViewStyler.md5(uname + "|" + password);
        // The signature digest chains imei, sn, the literal "7-", start day, usage count,
        // username, password digest and build stamp with fixed separators. The same values go into
        // the query below with vernum=7, so changing one side without the other makes them
        // disagree.
        String md5 = ListViewStyler.md5(imei + '$' + sn + '_' + "7-" + AppSettings.getStartDay(context) + '$' + AppSettings.getUsingCount(context) + "_" + uname + '_' + password_enc + '_' + apkver);
        ub.append("?imei=").append(imei).append("&sn=").append(sn).append("&md5=").append(md5).append("&time=").append(apkver).append("&userno=").append(uname).append("&userpwd=").append(password_enc).append("&ucount=").append(AppSettings.getUsingCount(context)).append("&day=").append(AppSettings.getStartDay(context)).append("&vernum=7");
        // The request is posted with no body, and the reply is turned into an AuthResult or null.
        return RecordPager.postAndParse(ub.toString(), null);


    }

    /**
     * 向服务器提交带类型的账号请求
     *
     * @param username 用户名
     * @param password 密码
     */
    public static AuthResult requestLoginByType(Context context, String username,
                                                String password, int loginType) {
        if (username == null || password == null || username.equals("") || password.equals("")) {
            return null;
        }
        String uname = URLEncoder.encode(username);
        StringBuilder ub = new StringBuilder();
        // Uses registerUrl instead of loginUrl; otherwise the parameters and signature are built
        // exactly as in requestLogin.
        ub.append(AppConfig.registerUrl);
        String imei = AppSettings.getUserSn(context);
        if (imei == null || imei.equals("")) {
            ensureDeviceSn(context);
            imei = AppSettings.getUserSn(context);

        }
        String sn = buildSerialNumber(imei);
        AppVersion ver = AppVersion.getInstance();
        String apkver = ver.year + "_" + AppVersion.pad(ver.month) + AppVersion.pad(ver.day) + AppVersion.pad(ver.hour);
        String password_enc = ListViewStyler.md5(uname + "|" + password);
        String md5 = ListViewStyler.md5(imei + '$' + sn + '_' + "7-" + AppSettings.getStartDay(context) + '$' + AppSettings.getUsingCount(context) + "_" + uname + '_' + password_enc + '_' + apkver);
        // loginType is appended after the signed fields and is not part of the md5 input.
        ub.append("?imei=").append(imei).append("&sn=").append(sn).append("&md5=").append(md5).append("&time=").append(apkver).append("&userno=").append(uname).append("&userpwd=").append(password_enc).append("&ucount=").append(AppSettings.getUsingCount(context)).append("&day=").append(AppSettings.getStartDay(context)).append("&vernum=7").append("&type=").append(loginType);
        return RecordPager.postAndParse(ub.toString(), null);

    }

    /**
     * Posts to url and turns a non-empty JSON reply into an AuthResult. It returns null on a null
     * response, an empty body, invalid JSON or an encoding failure.
     */
    private static AuthResult postAndParse(String url, String json) {
        HttpClient wc = new HttpClient();
        byte[] d = null;
        try {
            // A non-empty json string is sent as a UTF-8 body; null or "" posts with no body.
            if (json != null && !json.equals("")) {
                d = wc.post(url, json.getBytes("utf-8"));
            } else {
                d = wc.post(url, null);
            }
            if (d != null) {
                // The reply is decoded with the platform default charset before JSON parsing.
                String res = new String(d);
                if (!res.equals("")) {
                    JSONObject obj;
                    try {
                        obj = new JSONObject(res);
                        return AuthResult.fromJson(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 如果在本地没有读取到SN号，则重新通过IMEI和PIN生成SN号
     */
    public static void ensureDeviceSn(Context context) {
        String sn = AppSettings.getUserSn(context);
        // If the storage root is null, snFile stays null and both the file lookup and the file
        // writes below are skipped.
        String root = FileStorage.getRootPath();
        String snFile = null;
        if (root != null) {
            snFile = root + "/sn.txt";
        }
        // Any stored value shorter than 10 characters is treated as missing.
        if (sn == null || sn.length() < 10)// 当配置里没有保存sn
        {
            // 检查文件系统是否有sn保存，有则使用
            if (snFile != null && FileStorage.exists(snFile)) {
                // The file contents are taken as they are and saved to settings even if short. The
                // check below then regenerates anything still under 10 characters.
                byte[] d = FileStorage.read(snFile);
                sn = new String(d);
                AppSettings.setUserSn(context, sn);
            }
        }
        if (sn == null || sn.length() < 10) {
            // 第一次获取imei号时，防止返回空的情况
            String imei = "", pin = "";
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (tm != null) {
                // getDeviceId may return null; the check below covers that case.
                imei = tm.getDeviceId();
            }
            // 如果第一次获取得到的imei小于10个字符，则随机生成一个imei
            if (imei == null || imei.length() < 10 || imei.indexOf("0000000000000") != -1) {
                // The fallback identity is "U-" plus the current milliseconds, with a random
                // number from 0 to 9999 between dashes.
                imei = "U-" + System.currentTimeMillis();
                pin = "-" + (int) (Math.random() * 10000) + "-";
            } else {
                // 否则使用随机生成几个字符拼接到imei后面重新生成imei
                pin = "-" + (int) (Math.random() * 100000) + "-";
            }
            // A random UUID is appended, so each regeneration produces a different seed even on
            // the same device.
            pin += UUID.randomUUID().toString();
            pin = imei + pin;
            // The seed is identity plus pin. Hashing it gives a 29-character serial, which passes
            // the length-10 check on later calls unless derivation failed and returned "".
            sn = buildSerialNumber(pin);
            // 重置并保存sn到配置
            AppSettings.setUserSn(context, sn);
            // 同时写到系统文件
            if (root != null) {
                // This copy in storage is what the file branch above restores when the settings
                // value is missing.
                FileStorage.write("sn.txt", sn.getBytes());
            }
        } else {
            // 文件中还没有sn时，写入文件
            if (root != null && !FileStorage.exists(snFile)) {
                // An existing valid identifier is backfilled to storage when the file does not
                // exist yet.
                FileStorage.write("sn.txt", sn.getBytes());
            }
        }
    }

    /**
     * 从远程服务器取得列表数据的所有分页信息
     *
     * @param pageindex 每页大小默认为10条
     * @return 项目列表
     */
    public static FriendPage fetchFriendPage(Context context, int pageindex) {
        HttpClient wc = new HttpClient();
        StringBuilder ub = new StringBuilder();
        // Same request shape as the other paged fetches: signed query, pindex, and psize fixed at
        // 10.
        ub.append(AppConfig.friendUrl).append("?").append(buildQueryString(context)).append("&pindex=").append(pageindex).append("&psize=10");
        byte[] data = wc.fetch(ub.toString());
        String res = null;
        if (data != null) {
            res = new String(data);
            if (!res.equals("")) {
                // A fresh FriendRecord parses the whole response into a page. Empty or null data
                // gives null instead.
                FriendRecord fn = new FriendRecord();
                return fn.parsePage(res);

            }
        }
        return null;
    }

    /**
     * 将本地所有未上传的信息全部上传至服务器
     */
    public static boolean syncPending(Context context) {
        // Returns false without opening the database when there is no network or no stored user
        // number.
        if (!NetworkUtil.isNetworkAvailable(context))
            return false;
        String token = AppSettings.getUserNo(context);
        if (token == null || token.equals("")) {
            return false;
        }
        SQLiteDatabase db = DbHelper.getDatabase(context);
        if (db != null) {
            // The list is raw, and its elements are cast to AccountRecord below.
            ArrayList items = RecordDao.queryUnsynced(db);

            // Records go up in rounds. Each round posts the whole unsynced set as a JSON array,
            // marks each row by mid on success, and queries again. The loop ends when the query is
            // null or empty or a post fails, so it relies on markUploaded taking rows out of the
            // unsynced query.
            while ((items != null && items.size() > 0)) {
                StringBuilder ub = new StringBuilder();
                ub.append(AppConfig.submitRecordUrl)
                        .append("?").append(buildQueryString(context));
                AuthResult ar;
                ar = postAndParse(ub.toString(), AccountRecord.toJsonArray(items));
                // Only result == 1 counts as success. A null or any other result leaves the rows
                // unsynced and stops the record loop, but the later tables are still tried.
                if (ar != null && ar.result == 1) {
                    for (int i = 0; i < items.size(); i++) {
                        ((AccountRecord) (items.get(i))).isUp = 1;
                        // isUp is set on the in-memory object as well, while the database update
                        // is what the next query sees.
                        RecordDao.markUploaded(((AccountRecord) (items.get(i))).mid, db);
                    }
                } else {
                    break;
                }
                items = RecordDao.queryUnsynced(db);
            }
            //-----------------上传类别
            items = CategoryDao.queryUnsynced(db);
            if (items != null && items.size() > 0) {
                AuthResult ar = null;
                StringBuilder ub = new StringBuilder();
                ub.append(AppConfig.submitClassUrl)
                        .append("?").append(buildQueryString(context));
                ar = postAndParse(ub.toString(), Category.toJsonArray(items));

                if (ar != null && ar.result == 1) {
                    for (int i = 0; i < items.size(); i++) {
                        ((Category) (items.get(i))).uploaded = 1;
                        // Categories are marked by id, whereas records and friends are marked by
                        // mid.
                        CategoryDao.markUploaded(((Category) (items.get(i))).id, db);
                    }
                }
            }
            //-----------------上传好友
            items = FriendDao.queryUnsynced(db);
            if (items != null && items.size() > 0) {
                AuthResult ar = null;
                StringBuilder ub = new StringBuilder();
                ub.append(AppConfig.submitFriendUrl)
                        .append("?").append(buildQueryString(context));
                ar = postAndParse(ub.toString(), FriendRecord.toJsonArray(items));

                if (ar != null && ar.result == 1) {
                    for (int i = 0; i < items.size(); i++) {
                        ((FriendRecord) (items.get(i))).isUp = 1;
                        FriendDao.markUploaded(((FriendRecord) (items.get(i))).mid, db);
                    }
                }
            }
            //----------------上传账户类别数据
            items = AccountDao.queryUnsynced(db);
            if (items != null && items.size() > 0) {
                AuthResult ar = null;
                StringBuilder ub = new StringBuilder();
                ub.append(AppConfig.submitPayAccountUrl)
                        .append("?").append(buildQueryString(context));
                ar = postAndParse(ub.toString(), AccountClassRecord.toJsonArray(items));
                if (ar != null && ar.result == 1) {
                    for (int i = 0; i < items.size(); i++) {
                        ((AccountClassRecord) (items.get(i))).isUp = 1;
                        AccountDao.markUploaded(((AccountClassRecord) (items.get(i))).id, db);
                    }
                }
            }
            //------------------上传支付类型
            items = ClassDao.queryUnsynced(db);
            if (items != null && items.size() > 0) {
                AuthResult ar = null;
                StringBuilder ub = new StringBuilder();
                ub.append(AppConfig.submitPayTypeUrl)
                        .append("?").append(buildQueryString(context));
                ar = postAndParse(ub.toString(), ClassGroup.toJsonArray(items));

                if (ar != null && ar.result == 1) {
                    for (int i = 0; i < items.size(); i++) {
                        ((ClassGroup) (items.get(i))).isUp = 1;
                        ClassDao.markUploaded(((ClassGroup) (items.get(i))).id, db);
                    }
                }
            }
            //-----------------上传类型
            items = SubCategoryDao.queryUnsynced(db);
            if (items != null && items.size() > 0) {
                AuthResult ar = null;
                StringBuilder ub = new StringBuilder();
                ub.append(AppConfig.submitTypeUrl)
                        .append("?").append(buildQueryString(context));
                ar = postAndParse(ub.toString(), SubCategory.toJsonArray(items));

                if (ar != null && ar.result == 1) {
                    for (int i = 0; i < items.size(); i++) {
                        ((SubCategory) (items.get(i))).isUp = 1;
                        SubCategoryDao.markUploaded(((SubCategory) (items.get(i))).id, db);
                    }
                }
            }
        }
        // 全部上传成功(没有剩下未上传的记录)时返回true
        return db != null && RecordDao.queryUnsynced(db).isEmpty() && CategoryDao.queryUnsynced(db).isEmpty()
                && FriendDao.queryUnsynced(db).isEmpty() && AccountDao.queryUnsynced(db).isEmpty()
                && ClassDao.queryUnsynced(db).isEmpty() && SubCategoryDao.queryUnsynced(db).isEmpty();
    }

    /**
     * Builds the signed parameters shared by every paged fetch and every upload in syncPending. It
     * creates the stored identifier first if it is missing.
     */
    private static String buildQueryString(Context context) {
        String imei = AppSettings.getUserSn(context);
        if (imei == null || imei.equals("")) {
            ensureDeviceSn(context);
            imei = AppSettings.getUserSn(context);
        }
        // sn is recomputed from the stored identifier on every call rather than cached.
        String sn = buildSerialNumber(imei);
        String token = AppSettings.getApkToken(context);
        String uno = AppSettings.getUserNo(context);
        AppVersion ver = AppVersion.getInstance();
        String apkver = ver.year + "_" + AppVersion.pad(ver.month) + AppVersion.pad(ver.day) + AppVersion.pad(ver.hour);
        // The signature covers imei, sn, the APK token, the user number and the build stamp,
        // joined with "$" and "_". The same values follow in the query, so the server can
        // recompute it.
        String md5 = ListViewStyler.md5(imei + '$' + sn + '_' + token + '_' + uno + '_' + apkver);
        return "imei=" + imei + "&sn=" + sn + "&token=" + token + "&userno=" + uno + "&md5=" + md5 + "&time=" + apkver;

    }

    /**
     * 从远程服务器取得账户类别的分页数据
     *
     * @param pageindex 每页大小默认为10条
     * @return 项目列表
     */
    public static AccountPage fetchAccountPage(Context context, int pageindex) {
        HttpClient wc = new HttpClient();
        StringBuilder ub = new StringBuilder();
        // Uses the account endpoint with psize 10. A null or empty body gives null.
        ub.append(AppConfig.payAccountUrl).append("?").append(buildQueryString(context)).append("&pindex=").append(pageindex).append("&psize=10");
        byte[] data = wc.fetch(ub.toString());
        String res = null;
        if (data != null) {
            res = new String(data);
            if (!res.equals("")) {
                AccountClassRecord fn = new AccountClassRecord();
                return fn.parsePage(res);
            }
        }
        return null;
    }

    /**
     * 从远程服务器取得支付类型的分页数据
     *
     * @param pageindex 页码，每页10条数据
     */
    public static TypePage fetchClassGroupPage(Context context, int pageindex) {
        HttpClient wc = new HttpClient();
        StringBuilder ub = new StringBuilder();
        // Uses the payment-type endpoint with psize 10, parsed by a fresh ClassGroup.
        ub.append(AppConfig.payTypeUrl).append("?").append(buildQueryString(context)).append("&pindex=").append(pageindex).append("&psize=10");
        byte[] data = wc.fetch(ub.toString());
        String res = null;
        if (data != null) {
            res = new String(data);
            if (!res.equals("")) {
                ClassGroup im = new ClassGroup();
                return im.parsePage(res);
            }
        }
        return null;

    }

    /**
     * 从远程服务器取得记录的分页数据，每页30条
     */
    public static DetailPage fetchRecordPage(Context context, int pageindex) {
        HttpClient wc = new HttpClient();
        StringBuilder ub = new StringBuilder();
        // Record pages use psize 30, unlike the other fetches, which use 10, so pindex steps
        // through 30 rows at a time.
        ub.append(AppConfig.recordUrl).append("?").append(buildQueryString(context)).append("&pindex=").append(pageindex).append("&psize=30");
        byte[] data = wc.fetch(ub.toString());
        String res = null;
        if (data != null) {
            res = new String(data);
            if (!res.equals("")) {
                AccountRecord fn = new AccountRecord();
                return fn.parsePage(res);
            }
        }
        return null;
    }

    /**
     * 从远程服务器取得列表数据的所有分页信息
     *
     * @param pageindex 每页大小默认为10条
     * @return 项目列表
     */
    public static SubTypePage fetchSubCategoryPage(Context context, int pageindex) {
        HttpClient wc = new HttpClient();
        StringBuilder ub = new StringBuilder();
        // Uses the type endpoint with psize 10. The response goes to a fresh SubCategory, and a
        // null or empty body gives null.
        ub.append(AppConfig.typeUrl).append("?").append(buildQueryString(context)).append("&pindex=").append(pageindex).append("&psize=10");
        byte[] data = wc.fetch(ub.toString());
        String res = null;
        if (data != null) {
            res = new String(data);
            if (!res.equals("")) {
                SubCategory fn = new SubCategory();
                return fn.parsePage(res);
            }
        }
        return null;

    }
}
