/*
 * Shows the user's messages as a paged, searchable list, in the same way as the feedback list.
 * onCreate, a search click and onLoadMore start this activity as a Runnable on a new thread. run
 * sends a URL-encoded keyword with the page, size, device ID and user ID, parses the JSON into
 * results and pageCount, and posts a code to NoteHandler for the UI thread. An empty response body
 * on the first page is reported as a server error (code 1), not as "no data".
 */
package pelmebex.so.com.android.note;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import pelmebex.so.com.android.R;
import pelmebex.so.com.android.activitys.BaseActivity;
import pelmebex.so.com.android.settings.AppConfig;
import pelmebex.so.com.android.settings.AppSettings;
import pelmebex.so.util.net.HttpClient;
import pelmebex.so.util.view.netlistview.LoadMoreListener;
import pelmebex.so.util.view.netlistview.NetListView;

public class NoteListActivity extends BaseActivity implements AdapterView.OnItemClickListener,Runnable,LoadMoreListener {
	/**
	 * Updated on each item tap and static, so it is readable without an instance of this activity.
	 */
	public static Note selectedNote;
	EditText searchInput;
	NetListView listView;
	NoteAdapter adapter = null;
	/**
	 * Shared with NoteAdapter by reference; only NoteHandler appends to it, and a search clears
	 * it.
	 */
	ArrayList notes=new ArrayList();
	String keyword="";
	private Handler handler = new NoteHandler(this);
	int pageSize = 10;   //每页显示条数
	int pageIndex=0; //当前页码
	int searchCount=0; //搜索次数,之前搜索的请求结果不再显示
	boolean loading=false; //请求未完成时不再加载更多
	
	/**
	 * Written by the worker thread before it posts message 3; NoteHandler reads it to append the
	 * page.
	 */
	List results=null;
	int pageCount=0;
	Note parser = new Note();
	public void btnClicked(View view){
		Log.i("btnClicked", view.getId()+"");
		if(view.getId()==R.id.btn_cancel){
			this.finish();
		}
		else if(view.getId()==R.id.btn_search){
			keyword = searchInput.getText().toString();
			if(keyword==null)
				keyword="";
			notes.clear();
			adapter.notifyDataSetChanged();
			// Resetting to 0 makes run request page 1 and show progress again for the new keyword.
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
		// Example: pageCount 2 with page 1 shown; the first call sets pageIndex to 1 and fetches
		// page 2; the next sets it to 2, which is not below 2, so the footer is hidden.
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
        setContentView(R.layout.sobuy_note_list);
        
        listView = (NetListView) findViewById(R.id.com_lv);
        listView.setOnItemClickListener(this);
        listView.setLoadListener(this);

        searchInput=(EditText)findViewById(R.id.txt_key);		
		TextView t=(TextView)findViewById(R.id.title);
		t.setText("我的消息");
        
        adapter = new NoteAdapter(this,notes);
        listView.setAdapter(adapter);
        loading=true;
        new Thread(this).start();
	}
	
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Adapter adapter = parent.getAdapter();
		selectedNote= (Note)adapter.getItem(position);
	}
	@Override
	public void run() {
		HttpClient client = new HttpClient();
		int search=searchCount;
		
		// Progress is shown only for the first page; later pages load behind the list footer.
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
		
		String key = encodeKeyword(keyword);
		// The server gets pageIndex+1, so the initial pageIndex 0 requests PageIndex=1.
		query="?PageIndex="+(pageIndex+1)+"&PageSize="+pageSize+"&imei="+imei+"&Key="+key+"&UserID="+AppSettings.getUserId(this);
		Log.i("run", query);
		String url=AppConfig.notesUrl+query;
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
				// 3 carries a non-empty page; an empty first page gives 2 and an empty later page
				// gives 4.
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
				// Unlike an empty parsed list, an empty body on the first page is reported as code
				// 1.
				if(pageIndex==0){
					handler.sendEmptyMessage(1);					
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

	//对关键字进行URL编码
	static String encodeKeyword(String keyword) {
		String key = keyword;
		// Only a non-empty keyword is encoded, as UTF-8, so a space becomes '+'. If encoding
		// throws, key keeps the raw keyword.
		if(keyword!=null && !keyword.equals("")){
			try {
				key=URLEncoder.encode(keyword, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return key;
	}
}
