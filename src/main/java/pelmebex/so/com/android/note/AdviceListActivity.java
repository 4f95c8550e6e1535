/*
 * Shows the user's feedback entries as a paged, searchable list. onCreate, a search click and
 * onLoadMore each start this activity as a Runnable on a new thread. run builds a query from
 * pageIndex, pageSize, keyword, device ID and user ID, fetches JSON, and parses it with the shared
 * parser into results and pageCount. It then posts a numbered message to AdviceHandler, which
 * changes the views on the UI thread. pageIndex is zero-based, while the page number sent to the
 * server is one-based.
 */
package pelmebex.so.com.android.note;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.activitys.AdviceActivity;
import pelmebex.so.com.android.activitys.BaseActivity;
import pelmebex.so.com.android.settings.AppConfig;
import pelmebex.so.com.android.settings.AppSettings;
import pelmebex.so.util.net.HttpClient;
import pelmebex.so.util.view.netlistview.LoadMoreListener;
import pelmebex.so.util.view.netlistview.NetListView;

public class AdviceListActivity extends BaseActivity implements AdapterView.OnItemClickListener,Runnable,LoadMoreListener {
	/**
	 * Set on every item tap; being static, it can be read without a reference to this activity.
	 */
	public static Advice selectedAdvice;
	EditText searchInput;
	NetListView listView;
	AdviceAdapter adapter = null;
	/**
	 * The same list object the adapter reads from, so it must be changed on the UI thread and
	 * followed by notifyDataSetChanged; the handler appends pages to it and a search clears it.
	 */
	ArrayList advices=new ArrayList();
	String keyword="";
	/** A handler to update the UI. */
	private Handler handler = new AdviceHandler(this);
	int pageSize = 10;   //每页显示条数
	int pageIndex=0; //当前页码
	int searchCount=0; //搜索次数,之前搜索的请求结果不再显示
	boolean loading=false; //请求未完成时不再加载更多
	
	/**
	 * The last parsed page, written on the worker thread and read by AdviceHandler when message 3
	 * arrives.
	 */
	List results=null;
	int pageCount=0;
	Advice parser = new Advice();
	public void btnClicked(View view){
		Log.i("btnClicked", view.getId()+"");
		if(view.getId()==R.id.btn_cancel){
			this.finish();
		}
		if(view.getId()==R.id.btn_ok){
			Intent intent = new Intent(AdviceListActivity.this, AdviceActivity.class);
			startActivity(intent);
		}
		else if(view.getId()==R.id.btn_search){
			keyword = searchInput.getText().toString();
			if(keyword==null)
				keyword="";
			// Clearing the list and resetting pageIndex to 0 makes the next run request page 1 and
			// show the progress indicator again.
			advices.clear();
			adapter.notifyDataSetChanged();
			pageIndex=0;
			searchCount++;
			loading=true;
			new Thread(this).start();
		}
	}
	@Override
	public final void onLoadMore() {
		// 加载数据的接口的实现
		Log.i("onLoad", "type:" + 1);
		if(loading){
			return;
		}
		// Example: pageCount 3 with page 1 loaded; two calls move pageIndex to 1 and 2 and fetch
		// pages 2 and 3; a third call reaches 3, so the footer is hidden instead. pageIndex is not
		// rolled back, so later calls also land in the else branch.
		pageIndex=pageIndex+1;
		if(pageIndex<pageCount){
			loading=true;
			new Thread(this).start();				
		}
		else{
			// 更新完了数据，回复到下面的布局
			listView.hideFooter();
			handler.sendEmptyMessageDelayed(4, 2000);// 2秒后执行
			Toast.makeText(this, "已经更新到最后一页了", Toast.LENGTH_LONG).show();
		}

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.sobuy_advice_list);
        
        listView = (NetListView) findViewById(R.id.com_lv);
        listView.setOnItemClickListener(this);
        listView.setLoadListener(this);

        searchInput=(EditText)findViewById(R.id.txt_key);		
		TextView t=(TextView)findViewById(R.id.title);
		t.setText("我的反馈");
		

		Button btn = (Button) findViewById(R.id.btn_ok);
		btn.setText("反馈");
        
        adapter = new AdviceAdapter(this,advices);
        listView.setAdapter(adapter);
        loading=true;
        new Thread(this).start();
	}
	
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Adapter adapter = parent.getAdapter();
		selectedAdvice= (Advice)adapter.getItem(position);
	}
	@Override
	public void run() {
		HttpClient client = new HttpClient();
		int search=searchCount;
		
		// Only the first page shows the progress indicator; later pages rely on the list footer.
		if(pageIndex==0){
			handler.sendEmptyMessage(0);	
		}
		byte[] data=null;
		
		String query="";//url?PageIndex=1&PageSize=10&imei=&Key=
		TelephonyManager manager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = null;
		if (manager != null) {
			imei = manager.getDeviceId();
		}else{
			imei = "";
		}
		String key = NoteListActivity.encodeKeyword(keyword);
		// pageIndex+1 turns the zero-based index into the one-based PageIndex, so pageIndex 0
		// sends PageIndex=1.
		query="?PageIndex="+(pageIndex+1)+"&PageSize="+pageSize+"&imei="+imei+"&Key="+key+"&UserID="+AppSettings.getUserId(this);
		Log.i("run", query);
		String url=AppConfig.adviceListUrl+query;
		data=client.fetch(url);
		if(search!=searchCount){
			return;//已经重新搜索,丢弃这次的结果
		}

		if (data != null) {
			String json = new String(data);
			if(!json.equals("")){
				results=parser.parseList(json);
				//这里已经回填了parser.count,parser.pagecount 的值
				pageCount=parser.pageCount;
				// Codes for AdviceHandler: 3 means a non-empty page, 2 an empty first page or
				// empty body, 4 an empty later page, 1 a failed fetch on the first page.
				if(results!=null && results.size()>0){
					Message msg = new Message();
					msg.what = 3;
					msg.obj=json;
					msg.arg1=search;
					handler.sendMessage(msg);				
				}
				else{
					if(pageIndex==0){
						handler.sendEmptyMessage(2);						
					}
					else{
						handler.sendEmptyMessage(4);											
					}
				}
			}
			else{
				if(pageIndex==0){
					handler.sendEmptyMessage(2);					
				}
				else{
					handler.sendEmptyMessage(4);				
				}
			}
		} else {
			if(pageIndex==0)
				handler.sendEmptyMessage(1);			
			else{
				handler.sendEmptyMessage(4);				
			}
		}
	}
}
