/*
 * Shows help text, replacing the default title and text with "title" and "info" extras only when
 * "info" is non-empty.
 */
package pelmebex.so.com.android.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import pelmebex.so.com.android.R;

public class HelpInfoActivity extends BaseActivity {
	public void btnClicked(View view){
		switch(view.getId()){
		case R.id.btn_cancel:
			this.finish();
			break;
		default:
			break;
		}
	}
	
	TextView titleView;
	TextView infoView;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.helpinfoactivity);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("使用帮助");
		infoView = (TextView) findViewById(R.id.txt_info);
		String info = getIntent().getStringExtra("info");
		if(info != null && !info.equals("")){
			titleView.setText(getIntent().getStringExtra("title"));
			infoView.setText(info);
		}
	}
}
