/*
 * Shows a fixed menu of six categories, each with a tid, a drawable and a name, and opens
 * FunnyXCTypeActivity with the tapped entry's tid and typename. initView starts a background
 * thread that builds the entries with getFunnyType and posts them to handler. The handler then
 * appends them to mDateList and refreshes the adapter on the main thread. Pull-to-refresh and
 * load-more are disabled, and the loading view starts hidden. getDates runs from the loading
 * view's click only while isLoadFinish is true; it requests a category list from the server and
 * loads it into the same list.
 */
package com.fentafen.ixichong;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentafen.ixichong.adapter.PlayXCListAdapter;
import com.fentafen.ixichong.entity.FunnyEntity;
import com.fentafen.ixichong.entity.ResponseInfoDto;
import com.fentafen.ixichong.util.GsonHelper;
import com.fentafen.ixichong.util.ToastUtils;
import com.fentafen.ixichong.util.http.HttpUtils;
import com.fentafen.ixichong.widget.LoadingView;
import com.fentafen.ixichong.widget.PullListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class FunnyXCActivity extends BaseActivity{

	private LoadingView loadingView;
	private PullListView mListView;
	private PlayXCListAdapter mAdapter;
	private List<FunnyEntity> mDateList=new ArrayList<FunnyEntity>();
	private int mPage=1;
	private boolean isLoadFinish=false;
	/**
	 * Created while the activity is being constructed on the main thread, so it binds to the main
	 * looper and handleMessage runs where views and the adapter may be touched.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Message code 0 carries the list built by getFunnyType; other codes are ignored.
				mDateList.addAll((List<FunnyEntity>) msg.obj);
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_xc);
		initView();
	}
	@SuppressLint("HandlerLeak")
	private void initView() {
		((TextView)findViewById(R.id.title)).setText("玩转西充");
		loadingView=(LoadingView) findViewById(R.id.loadingView);
		// Hidden from the start because the entries come from local data rather than a request.
		loadingView.setVisibility(View.GONE);
		loadingView.setClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isLoadFinish){
					isLoadFinish=false;
					// status 0: loading
					loadingView.setStatus(0);
					getDates(mPage);
				}
			}
		});
		mListView = (PullListView) findViewById(R.id.listView);
		// Both pull gestures are disabled and no pull listener is registered, since the menu is
		// fixed.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		// the category list is built locally, then added and shown via the handler
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Only building the list runs off the main thread; mDateList itself is modified
				// later in handleMessage.
				handler.obtainMessage(0, getFunnyType()).sendToTarget();
			}
		}).start();
		// Assigning the adapter after starting the thread still works: handleMessage runs on the
		// main thread, which stays busy in initView until mAdapter is set.
		mAdapter = new PlayXCListAdapter(mDateList, this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(listener);
	}
	private AdapterView.OnItemClickListener listener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent=new Intent(FunnyXCActivity.this,FunnyXCTypeActivity.class);
			// The tapped row is resolved through the list view's adapter, and its typename becomes
			// the next screen's title.
			FunnyEntity entity=(FunnyEntity) parent.getItemAtPosition(position);
			intent.putExtra("tid", entity.tid);
			intent.putExtra("title", entity.typename);
			startActivity(intent);
		}
	};
	/**
	 * Builds six entries in display order; each tid is the string later sent to
	 * FunnyXCTypeActivity.
	 */
	private  List<FunnyEntity> getFunnyType(){
		List<FunnyEntity> list=new ArrayList<FunnyEntity>();
		FunnyEntity entity=new FunnyEntity();
		entity.tid="68";
		entity.picRes=R.drawable.type_meishi;
		entity.typename="美食";
		list.add(entity);
		
		entity=new FunnyEntity();
		entity.tid="69";
		entity.picRes=R.drawable.type_zhusu;
		entity.typename="住宿";
		list.add(entity);
		
		entity=new FunnyEntity();
		entity.tid="70";
		entity.picRes=R.drawable.type_jiaotong;
		entity.typename="交通";
		list.add(entity);
		
		entity=new FunnyEntity();
		entity.tid="71";
		entity.picRes=R.drawable.type_youwan;
		entity.typename="游玩";
		list.add(entity);
		
		entity=new FunnyEntity();
		entity.tid="72";
		entity.picRes=R.drawable.type_gouwu;
		entity.typename="购物";
		list.add(entity);
		
		entity=new FunnyEntity();
		entity.tid="73";
		entity.picRes=R.drawable.type_yule;
		entity.typename="娱乐";
		list.add(entity);
		return list;
	}
	/**
	 * The page argument is not part of the address; it only decides whether the list is cleared.
	 * Called with mPage's initial value 1, a successful response replaces the six local entries
	 * instead of adding to them.
	 */
	private void getDates(final int page) {
		String url="http://travel-portal.example/index.php?ac=androidapi&at=get_type_list";
		HttpUtils.get(this, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					ResponseInfoDto<List<FunnyEntity>> responseDto=GsonHelper.getInstance().getGson().fromJson(response, new TypeToken<ResponseInfoDto<List<FunnyEntity>>>(){}.getType());
					if(responseDto.errcode!=0){
						ToastUtils.show(FunnyXCActivity.this, responseDto.errmsg+"");
						// status 2: load error
						loadingView.setStatus(2);
						loadingView.setVisibility(View.VISIBLE);
						onLoadFinish();
						// The early return skips the closing onLoadFinish, so it runs here first.
						return;
					}
					if (page == 1) {
						mDateList.clear();
					}
					mPage++;
					// Here data is the list itself rather than an object that wraps one.
					mDateList.addAll(responseDto.data);
					if(mDateList.size()==0){
						loadingView.setVisibility(View.VISIBLE);
						// status 1: no data
						loadingView.setStatus(1);
					}else{
						loadingView.setVisibility(View.GONE);
					}
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					// A parse failure shows the error state only when no entries are listed;
					// otherwise the loading view is hidden and the entries stay.
					if(mDateList.size()==0){
						loadingView.setVisibility(View.VISIBLE);
						loadingView.setStatus(2);
					}else{
						loadingView.setVisibility(View.GONE);
					}
					ToastUtils.show(FunnyXCActivity.this, "抱歉，解析错误");
				}
				onLoadFinish();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A visible loading view switches to its error state; otherwise the failure only
				// ends the request.
				if(loadingView.getVisibility()==View.VISIBLE){
					loadingView.setStatus(2);
				}
				onLoadFinish();
			}
		});
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * Marks the activity idle, which re-enables the retry click, and stops both pull indicators.
	 */
	private  void onLoadFinish() {
		isLoadFinish=true;
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}

}
