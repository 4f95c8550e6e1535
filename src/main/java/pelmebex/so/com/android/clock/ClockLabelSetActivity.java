/*
 * Edits a single text label, prefilled from the "name" extra. OK returns a non-empty text under
 * "name" with result code 1. Empty input shows an alert and keeps the screen open. Both the title
 * and the remark rows of AllDayEditActivity use this screen.
 */
package pelmebex.so.com.android.clock;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.activitys.BaseActivity;
import pelmebex.so.util.common.DialogUtil;

// 标签设置
public class ClockLabelSetActivity extends BaseActivity implements
		DialogInterface.OnClickListener {
	private TextView okButton;
	private TextView cancelButton;
	private EditText labelEdit;

	public void btnClicked(View v) {
		if (v.getId() == R.id.btn_ok) {
			String labelstr=labelEdit.getText().toString();
			// Only non-empty text is returned; otherwise the user is asked to enter a label and
			// stays here.
			if(!TextUtils.isEmpty(labelstr)){
				Intent intent = new Intent();
				intent.putExtra("name", labelstr);
				this.setResult(1, intent);
				this.finish();
			}
			else{
				DialogUtil.showAlert(
						this,
						this.getResources().getString(R.string.app_name),
						this.getResources().getString(
								R.string.str_inputlabelname),
								ClockLabelSetActivity.this);
			}
		} else if (v.getId() == R.id.btn_cancel) {
			this.finish();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.clocklabelsetactivity);
		this.labelEdit=(EditText)this.findViewById(R.id.txt_labelname);
		Intent intent=this.getIntent();
		if(intent!=null){
			this.labelEdit.setText(intent.getStringExtra("name"));
			// Puts the cursor after the prefilled text.
			this.labelEdit.setSelection(labelEdit.getText().toString().length());
		}
		okButton = (TextView) findViewById(R.id.btn_ok);
		okButton.setText("确定");
		cancelButton = (TextView) findViewById(R.id.btn_cancel);
		cancelButton.setText("取消");
	}
}
