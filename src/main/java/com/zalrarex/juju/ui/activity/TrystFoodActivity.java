/*
 * Sets up a screen titled from title_tryst_food with a pull-to-refresh list. initTop hides the
 * left title button and shows the right one with an icon. initBody inflates the header and footer
 * views, prepares the loading and no-data views, and hooks the list's refresh gesture to
 * request(). http() empties layout_parent and shows the loading view before calling request().
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.components.PullRefreshAndLoadMoreListView;
import com.zalrarex.components.PullToRefreshListView;
import com.zalrarex.juju.adapter.TrystChatAdapter;
import com.zalrarex.util.AndroidUtil;

public class TrystFoodActivity extends Activity{
	
	/*声明组件*/
	/**UI组件*/
	/** 顶部*/
	private Button juyiju_top_return;
	private TextView juyiju_top_text;
	private Button juyiju_top_in;
	
	/**主body*/
	private LinearLayout layout_parent;
	private LinearLayout layout_content;
	private PullRefreshAndLoadMoreListView listView;
	
	/*组件属性*/
	private View TopView;
	private View FootView;
	private View LoadView;
	private View NoDataView;
	
	private TrystChatAdapter adapter;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tryst_food);
        initView();
	}
	
	private void initView(){
		initTop();
		initBody();
	}
	
	private void initTop(){
		juyiju_top_return = (Button)findViewById(R.id.juyiju_top_return);
		juyiju_top_return.setVisibility(View.GONE);
		
		juyiju_top_text = (TextView)findViewById(R.id.juyiju_top_text);
		juyiju_top_text.setText(getResources().getString(R.string.title_tryst_food));
		
		juyiju_top_in = (Button)findViewById(R.id.juyiju_top_in);
		juyiju_top_in.setVisibility(View.VISIBLE);
		juyiju_top_in.setBackgroundResource(R.drawable.about_icon);
		// This button shares the onClick listener with the no-data view built in initBody.
		juyiju_top_in.setOnClickListener(onClick);
	}
	
	private void initBody(){
		TopView = initListTop();
		FootView = initListfoot();   
		
		LoadView = AndroidUtil.showRequestDataView(this);
        // The no-data view shows the no-network message and sends its taps through the same
        // onClick switch as the title button.
        NoDataView = AndroidUtil.showNoDataView(this, 
        		getResources().getString(R.string.msg_unnetwork_connected),onClick);
        
		layout_parent = (LinearLayout)findViewById(R.id.layout_parent);
		layout_content = (LinearLayout)findViewById(R.id.layout_content);
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.tryst_rate_Listview);
		listView.setOnRefreshListener(RefreshListener);
		adapter = new TrystChatAdapter(this, null);
	}
	
	private View initListTop() {
		View view =  LayoutInflater.from(this).inflate(
				R.layout.view_tryst_food_header, null);
		return view;
	}

	private View initListfoot() {
		View view =  LayoutInflater.from(this).inflate(
				R.layout.view_tryst_food_foot, null);
		return view;
	}
	
	/**
	 * Each pull-to-refresh on listView calls request().
	 */
	private PullToRefreshListView.OnRefreshListener RefreshListener = new PullToRefreshListView.OnRefreshListener(){
		
		@Override
		public void onRefresh() {
			request();
		}
	};

	
	View.OnClickListener onClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			
			case R.id.juyiju_top_in:
				break;
			}
		}
	};
	
	
	/*请求底层接口*/
	private void http(){
  	  // 显示正在加载 
  	  layout_parent.removeAllViews();
  	  // Clearing layout_parent first leaves the loading view as its only child while request runs.
  	  layout_parent.addView(LoadView);
  	  request();
    }
	
	private void request(){
		
	}
}
