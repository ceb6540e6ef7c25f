/*
 * Shows, in a right-hand pane, the activityList entries of one GetTeamBuy picked from the list
 * held by the hosting VoucherVolumeActivity. The activity gets this fragment's Handler on attach,
 * and each message's what value is used as an index into that shared list; arrangeData then swaps
 * the pane between the ListView and a no-data view. Tapping a row opens VoucherDetailActivity with
 * the shown entry's typeName, the row's id and the shop id.
 */
package com.zalrarex.juju.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalrarex.R;
import com.zalrarex.juju.action.ActionMgr;
import com.zalrarex.juju.adapter.FragmentTeamBuyRightAdapter;
import com.zalrarex.juju.model.GetTeamBuy;
import com.zalrarex.juju.model.activityList;
import com.zalrarex.juju.ui.activity.VoucherDetailActivity;
import com.zalrarex.juju.ui.activity.VoucherVolumeActivity;
import com.zalrarex.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

public class TeamBuyVolumeRightFragment extends Fragment{
	private Activity context;
	private ListView listview ;
	private List<activityList> data = new ArrayList<activityList>();
	private List<GetTeamBuy> listdata;
	private LinearLayout error_layout;
	private FragmentTeamBuyRightAdapter Adapter;
	private Long shopId;
	private Boolean listhavedata = false;
	private int lastPosition = -1;
	private View NoDataview;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		((VoucherVolumeActivity) activity).setRightHandler(Handler);
		this.context = activity;
		shopId = ((VoucherVolumeActivity) activity).shopId;
		listdata = ((VoucherVolumeActivity) activity).list;
		if(listdata != null && listdata.size() > 0){
			listhavedata = true;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_selecteambuy_right,container, false);
		init(view);
		return view ;
	}
	
	private void init(View v) {
		
		error_layout = (LinearLayout)v.findViewById(R.id.error_layout);
		listview = (ListView)v.findViewById(R.id.selectfood_list);
		NoDataview = AndroidUtil.showNoDataView(context,"暂无数据", null);
	}
	
	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// Rows exist only after arrangeData has run and set lastPosition, so -1 means nothing
			// has been selected yet.
			if(lastPosition != -1){
				if(adapterView == null){
					return ;
				}
				try {
					Intent intent = new Intent();
					intent.putExtra("TeambuyOrCardVolume", listdata.get(lastPosition).typeName);
					
					Long acId = ((activityList)((Adapter)adapterView.getAdapter()).getItem(position)).id;
					intent.putExtra("activityId", acId);
					intent.putExtra("shopId", shopId);
					ActionMgr.getInstance().actionTo(TeamBuyVolumeRightFragment.this.getActivity(), VoucherDetailActivity.class ,intent);
					TeamBuyVolumeRightFragment.this.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} catch (Exception e) {
					Log.e(getTag(), e.toString());
				}
			}
		}
	};

	/**
	 * msg.what carries the index of the selected entry in listdata; no other message field is
	 * read.
	 */
	private android.os.Handler Handler = new android.os.Handler(){
		public void handleMessage(android.os.Message msg) {
			
			arrangeData(msg.what);
			super.handleMessage(msg);
		}
	};
	
	private void arrangeData(int position){
		
		if(listhavedata){
			error_layout.removeAllViews();
			// Before switching, the rows in data are copied back into the previously shown entry's
			// activityList, replacing its contents; this is skipped when nothing was shown. E.g.
			// after showing entry 0, a message with what 2 refills entry 0 from data, sets
			// lastPosition to 2 and loads entry 2's rows.
			if(lastPosition != -1 && data.size() > 0){
				listdata.get(lastPosition).activityList.clear();
				listdata.get(lastPosition).activityList.addAll(data);
				lastPosition = position;
			}else{
				lastPosition = position;
			}
			data.clear();
			if(listdata.get(position).activityList != null){
				data.addAll(listdata.get(position).activityList);
			}
			// The adapter was built on this same data list, so after the first time it is only
			// invalidated, not recreated; the ListView is added again because removeAllViews
			// detached it.
			if(data.size() > 0){
				error_layout.addView(listview);
				if(Adapter != null){
					Adapter.notifyDataSetInvalidated();
				}else{
					Adapter = new FragmentTeamBuyRightAdapter(context,data);
					listview.setAdapter(Adapter);
					listview.setOnItemClickListener(itemClick);
				}
			}else{
				error_layout.addView(NoDataview);
			}
		}
	}
}
