/*
 * Left-hand category list for the voucher screen, driving a right-hand side through its Handler.
 * On attach it registers its own Handler with VoucherVolumeActivity and takes the activity's
 * right-side Handler. It then builds one entry per item in the activity's list, preselecting the
 * first when the activity's tag is 0. Building the view sends message 0 to the right side. Each
 * tap flags only the tapped entry and sends its position, so the right side follows the selection
 * by index.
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
import com.zalrarex.juju.adapter.FragmentTeamBuyLeftAdapter;
import com.zalrarex.juju.model.TeamBuyVolumeLeft;
import com.zalrarex.juju.ui.activity.VoucherVolumeActivity;

import java.util.ArrayList;
import java.util.List;

public class TeamBuyVolumeLeftFragment extends Fragment{
	
	private ListView listview;
	private Handler rightHandler;
	private FragmentTeamBuyLeftAdapter adapter;
	private int tag;
	private List<TeamBuyVolumeLeft>list=new ArrayList<TeamBuyVolumeLeft>();
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		((VoucherVolumeActivity)activity).setLeftHandler(Handler);
		rightHandler=((VoucherVolumeActivity)activity).getRightHandler();
		tag=((VoucherVolumeActivity)activity).tag;
		// Cleared so that attaching again does not append a second copy of the entries.
		list.clear();
		for(int i=0;i<((VoucherVolumeActivity)activity).list.size();i++){
			if(tag==0&&i==0)
			    list.add(getLeft(((VoucherVolumeActivity)activity).list.get(i).typeName, true));
			else
				list.add(getLeft(((VoucherVolumeActivity)activity).list.get(i).typeName, false));
		}
		
	}
	private TeamBuyVolumeLeft getLeft(String name,boolean isClick){
		TeamBuyVolumeLeft temp=new TeamBuyVolumeLeft();
		temp.setName(name);
		// Every entry starts with a buy amount of 0.
		temp.setBuyAmount(0);
		temp.setIsClick(isClick);
		return temp;
	}
	private Handler Handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_selectfood_left, container,false);
		init(view);
		return view;
	}
	private void init(View view) {
		listview=(ListView) view.findViewById(R.id.select_left_list);
		adapter=new FragmentTeamBuyLeftAdapter(getActivity(), list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(Itemlistener);
		// Message 0 goes out as soon as the list is built, whatever the tag value.
		rightHandler.sendEmptyMessage(0);
	}
	
	private AdapterView.OnItemClickListener Itemlistener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> Adapter, View view, int position,
				long id) {
			// All flags are cleared first, so exactly one entry ends up selected.
			clickForZore();
			list.get(position).setIsClick(true);
			adapter.notifyDataSetChanged();
			// The message code is the tapped position, which matches the index in the activity's
			// list.
			rightHandler.sendEmptyMessage(position);
		}
	};
	
	private void clickForZore(){
		for(int i=0;i<list.size();i++)
			list.get(i).setIsClick(false);
	}
	
	
	
}
