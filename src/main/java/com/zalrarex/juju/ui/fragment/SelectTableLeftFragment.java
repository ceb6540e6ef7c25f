/*
 * Shows the left-hand list of table types for the table selection screen. onAttach takes the
 * right-side handler and the type list from SelectTableActivity. On view creation, the row
 * matching the stored table's typeId is highlighted, or the first row if there is no stored table
 * or no match, and that type is sent to the right side. Each click highlights the clicked row and
 * sends its type the same way.
 */
package com.zalrarex.juju.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalrarex.R;
import com.zalrarex.juju.adapter.FragmentTableLeftAdapter;
import com.zalrarex.juju.model.ShopTable;
import com.zalrarex.juju.model.TableType;
import com.zalrarex.juju.sharedpreferences.Tablesp;
import com.zalrarex.juju.ui.activity.SelectTableActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SelectTableLeftFragment extends Fragment{

	private List<TableType> lists;
    private ListView list;
	@SuppressWarnings("unused")
	private FragmentTableLeftAdapter adapter;
    /**
     * Messages carry only the chosen TableType in obj, with what left at 0.
     */
    private Handler mHandler;
	public void onAttach(Activity activity) {
		super.onAttach(activity);
     	SelectTableActivity ad=(SelectTableActivity)activity;
    	mHandler=ad.mRightHandler;
    	lists=ad.leftlist;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_selectfood_left, null);
		initUI(view);
		ShopTable sTable=  Tablesp.gettable(getActivity());
		if(lists!=null&&!lists.isEmpty()){
			// 存储有值
			if(sTable!=null){
				// Stays 0 when no type matches the stored table's typeId.
				int sel=0;
				for (int i=0;i<lists.size();i++) {
					if(lists.get(i).id==sTable.typeId){
						sel=i;
						break;
					}
				}
				// The right side is told before the adapter is set; both use the same row index.
				sendmsg(sel);
				initData(lists,sel);
			}else{
			  sendmsg(0);
			  initData(lists,0);
			}
			
		}
		return view;
	}

	private void initData(List<TableType> lists,int i){
		adapter=new FragmentTableLeftAdapter(getActivity(), lists);
		adapter.setSelectItem(i);
		list.setAdapter(adapter);
	}
	private void initUI(View v){
		list=(ListView)v.findViewById(R.id.select_left_list);
		list.setOnItemClickListener(listener);
	}
	private AdapterView.OnItemClickListener listener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterview, View view,
				int position, long arg3) {
		  ((FragmentTableLeftAdapter)adapterview.getAdapter()).setSelectItem(position);
		  ((FragmentTableLeftAdapter)adapterview.getAdapter()).notifyDataSetChanged();
		  sendmsg(position);
		}
	};
	private void sendmsg(int postion){
        Message msg=new Message();
        msg.obj=lists.get(postion);
        mHandler.sendMessage(msg);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		/**
		 * 键值化统计
		 * */
		  MobclickAgent.onPageStart("SelectTableLeftFragment");
	}
	@Override
	public void onPause() {
		super.onPause();
		/**
		 * 键值化统计
		 * */
		  MobclickAgent.onPageEnd("SelectTableLeftFragment");
	}
}
