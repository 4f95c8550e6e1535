/*
 * Carries the Code, Result, Info and Token values of a JSON reply, built only through fromJson.
 */
package pelmebex.so.com.android.database;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthResult
{
    public String code;
    public int result;
    public String info;
    public String token;

    /**
     * All four keys are required. A missing key or a non-numeric Result prints the error and
     * returns null instead of a partly filled object.
     */
    public static AuthResult fromJson(JSONObject root)
    {

        AuthResult result = null;
        try
        {
            result = new  AuthResult();
            result.code = root.getString("Code");
            result.result = root.getInt("Result");
            result.info = root.getString("Info");
            result.token = root.getString("Token");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            result = null;
        }
        return  result;
    }
}
