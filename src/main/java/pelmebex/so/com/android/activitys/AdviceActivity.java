/*
 * Feedback screen where the user types an opinion. On OK, text of at least two characters triggers
 * a progress display and a background thread that sends it to AppConfig.adviceUrl as URL query
 * parameters through HttpClient.fetch. A message to AdviceHandler is also queued for three seconds
 * later. Cancel, or any dialog button click, finishes the activity.
 */
package pelmebex.so.com.android.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.settings.AppConfig;
import pelmebex.so.com.android.settings.AppSettings;
import pelmebex.so.util.common.DialogUtil;
import pelmebex.so.util.net.HttpClient;

public class AdviceActivity extends BaseActivity implements DialogInterface.OnClickListener,
        Runnable {
    private EditText adviceInput;
    private Handler messageHandler = new AdviceHandler(this);
    String adviceText = "";

    public void btnClicked(View v) {
        switch (v.getId()) {
        case R.id.btn_cancel:
            finish();
            break;
        case R.id.btn_ok:
            adviceText = this.adviceInput.getText().toString();
            // length() > 1 requires at least two characters; a single character or empty input
            // only shows the prompt dialog.
            if ((adviceText != null) && (adviceText.length() > 1)) {
                this.showProgress();
                // 发起查询请求
                new Thread(this).start();
                // 发送一个定时器消息
                messageHandler.sendEmptyMessageDelayed(0, 3000L);
            } else {
                DialogUtil.show(this, this.getResources().getString(
                        R.string.app_name), "请输入你的忠实意见", null);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.adviceactivity);
        adviceInput = (EditText) this.findViewById(R.id.txt_info);

        TextView title = (TextView) this.findViewById(R.id.title);
        title.setText("意见反馈");
    }

    @Override
    public void run() {
        String requestUrl = AppConfig.adviceUrl;
        try {
            // The text is URL-encoded as UTF-8, so spaces or & in it cannot break the query
            // string. The String-charset overload declares UnsupportedEncodingException.
            String arg = "vernum=7&app=" + AppConfig.appId + "&info="
                    + URLEncoder.encode(this.adviceText, "utf-8");
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Device ID and line number are appended only when the telephony service is returned.
            if (tm != null) {
                arg += "&imei=" + tm.getDeviceId();
                arg += "&phone=" + tm.getLine1Number();
            }
            requestUrl += "?" + arg + "&UserID=" + AppSettings.getUserId(this);
            HttpClient client = new HttpClient();
            client.fetch(requestUrl);

        } catch (UnsupportedEncodingException e) {
            // The encoding call comes before fetch, so on this exception nothing is sent.
            e.printStackTrace();
        }
    }

}
