/*
 * Shows the tables of one table type, picked in SelectTableActivity, as a grid and records the
 * tapped table through Tablesp. On attach the fragment hands its Handler to the activity and takes
 * the activity's table list. Each message carries a TableType. It first either clears the stored
 * table (when afreshSelectTime is set) or reloads it, then filters the list by type id and
 * rebuilds the adapter. Grid taps reset every click flag, toggle the tapped cell and store or
 * clear the chosen table. Messages must arrive only after onCreateView, because the handler writes
 * to the grid.
 */
package com.zalrarex.juju.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.zalrarex.R;
import com.zalrarex.juju.adapter.FragmentTableRightAdapter;
import com.zalrarex.juju.api.IShop;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.model.ShopTable;
import com.zalrarex.juju.model.TableType;
import com.zalrarex.juju.sharedpreferences.Tablesp;
import com.zalrarex.juju.ui.activity.SelectTableActivity;
import com.zalrarex.util.DisplayMetricsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the tables of one table type in a grid. All state is static, so it is shared by every
 * instance; the grid, its adapter and the activity are dropped in onDestroy.
 */
@SuppressLint({"ValidFragment","SimpleDateFormat","HandlerLeak"})
public class SelectTableRightFragment extends Fragment{
 private static  GridView selectTable_grid;
 private static  List<ShopTable>listdata;
 private static  BaseAdapter adapter;
 private static  Activity context;
 private static   List<ShopTable> classifylist;
 private static  ShopTable table;
  private static TableType tabletype;
 // -1 means no cell is selected; reset on attach and on every type message, then set to the index
 // of a flagged cell.
 private  static  int laseposition;//记录上一次选中的Position
 static IShop mShop =  EngineITF.get(IShop.class);
 @Override
       public void onAttach(Activity activity) {
  	   super.onAttach(activity);
  	   SelectTableActivity ta=(SelectTableActivity) activity;
  	   // The activity sends table types to this Handler, so filtering happens only when the
  	   // activity posts a message.
  	   ta.setHandler(mHandler);
  	   // The activity's list object itself is kept, so click flags cleared in onItemClick are
  	   // visible to the activity too.
  	   listdata=ta.listdata;
  	   laseposition=-1;
  } 
 // Set to true by SelectTimeFragment when the stored time slot has already passed; while true,
 // every type message wipes the stored table.
 public static  boolean  afreshSelectTime=false;
 public Handler mHandler= new Handler(){
   public void handleMessage(Message msg) {
	   if(afreshSelectTime==true){
	     Tablesp.clear(getActivity());
	     table=null;
	   }else{
	     table=Tablesp.gettable(getActivity());
	   }
	   // msg.obj must be a TableType, or the cast throws; its id selects the rows below.
	   tabletype=(TableType)msg.obj;	 
	   laseposition=-1;   
	   classifylist=new ArrayList<ShopTable>();
    	 if(listdata!=null&&listdata.size()>0){
    		 for(int i=0;i<listdata.size();i++){
    			 if(listdata.get(i).typeId==tabletype.id){
    				 // The stored object replaces the listed one so its isclick flag carries over.
    				 // Example: type 2 has tables 5 and 6 and stored table 6 gives [listed 5,
    				 // stored 6].
    				 if(table!=null&&table.tableId==listdata.get(i).tableId){
    					 classifylist.add(table);
    				 }else{
    					  classifylist.add(listdata.get(i));
    				 }    			
    			 }
    		 }
    	 }
    	 // An empty type gets one column and a non-empty one three.
    	 if(classifylist.size()==0){
    		 selectTable_grid.setNumColumns(1);
    	 }else{
    		 selectTable_grid.setNumColumns(3);
    	 }   	
    	 // If more than one cell is flagged, the last one's index wins.
    	 for(int i=0;i<classifylist.size();i++){
    		 if(classifylist.get(i).isclick){
    			  laseposition=i;
         	 }
    	 }
    	// Uses the context captured in onCreateView plus the screen width from
    	// DisplayMetricsUtils.
    	adapter=new FragmentTableRightAdapter(context,classifylist,(int)DisplayMetricsUtils.getScreenWidthDpi(getActivity()));
    	selectTable_grid.setAdapter(adapter);
   };
 };
 @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
  	  View view=inflater.inflate(R.layout.fragment_selecttable_right,null);
  	  context = getActivity();
  	  initUi(view);    	  
       return view;
	}
 private void initUi(View view) {
		
	 selectTable_grid=(GridView) view.findViewById(R.id.selectTable_grid);
	 selectTable_grid.setOnItemClickListener(listener);
	}
 @Override
public void onResume() {
	 super.onResume();
	  MobclickAgent.onPageStart("SelectTableRightFragment");
}
 @Override
public void onPause() {
	 super.onPause();
	 MobclickAgent.onPageEnd("SelectTableRightFragment");
} 
 @Override
public void onDestroy() {
	 super.onDestroy();
	 // These statics are shared by all instances, so nulling them here also affects any other live
	 // instance.
	 selectTable_grid=null;
	 adapter=null;
	 context=null;
}
private AdapterView.OnItemClickListener listener=new AdapterView.OnItemClickListener() {			
		 @Override
		 public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			 // Taps on an empty grid change nothing, stored table included.
			 if(classifylist.size()==0){
				 return;
			 }
			 // Cleared before every change, so a deselect leaves no stored table.
			 Tablesp.clear(getActivity());
			  // Both lists are reset because classifylist may hold the stored object, which is not
			  // in listdata.
			  for(int i=0;i<listdata.size();i++){
				 listdata.get(i).isclick=false;
			   }
			   for(int i=0;i<classifylist.size();i++){
				   classifylist.get(i).isclick=false;
			  }
			  // A second tap on the selected cell deselects it instead of reselecting.
			  if(laseposition==position){
				  classifylist.get(position).isclick=false;
				  laseposition=-1;
			  }else{
				   classifylist.get(position).isclick=true;
				   laseposition=position;
				   Tablesp.writetable(getActivity(),classifylist.get(position));
			  }		 
			  adapter.notifyDataSetChanged();
		  }
};  
}
