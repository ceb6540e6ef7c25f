/*
 * Lets the user pick or create a delivery address and, in order flows, choose a time before
 * OrderConfirmActivity opens. onStart calls getdata, which either requests the address list
 * through mAddress or sends the user to LoginActivity. getAddresshandler then fills list, mirrors
 * each entry into AddressSp and uses v_view to switch between the saved list and an inline
 * new-address form. The confirm button either opens the time dialog built in initDialog, saves the
 * fixed default date and time, or posts a new address whose reply goes to addhandler. The hour and
 * minute spinners share hList, mList, hour and minute with dialogclick, which writes Dtime to
 * GiveTimeSp and forwards positions, type and the shop extras.
 */
package com.zalrarex.juju.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.action.ActionMgr;
import com.zalrarex.juju.adapter.AddressAdapter;
import com.zalrarex.juju.adapter.HourAdapter;
import com.zalrarex.juju.adapter.MinuteAdapter;
import com.zalrarex.juju.api.IAddress;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.AddAddressModel;
import com.zalrarex.juju.app.MainApplication;
import com.zalrarex.juju.model.Address;
import com.zalrarex.juju.model.DistributionTime;
import com.zalrarex.juju.model.OrderTime;
import com.zalrarex.juju.model.Time;
import com.zalrarex.juju.model.vo.AddAddressVo;
import com.zalrarex.juju.model.vo.AddressVo;
import com.zalrarex.juju.sharedpreferences.AddressSp;
import com.zalrarex.juju.sharedpreferences.GiveTimeSp;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.juju.sharedpreferences.RemindQuarterBell;
import com.zalrarex.juju.sharedpreferences.Timesp;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.LocalData;
import com.zalrarex.util.MessageUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The lint suppression covers the SimpleDateFormat built without a locale in getCurrentDate.
 */
@SuppressLint("SimpleDateFormat")
public class SetAddressActivity extends Activity implements View.OnClickListener {
	
	private Button top_in;
	private RelativeLayout my_address; //地址列表
	private RelativeLayout new_address; //新地址
	private ListView addlist; 
	private List<Address> list;
	private AddressAdapter adapter;
	private AddAddressModel model;
	private EditText edit_sex; //性别
	private EditText edit_add;
	private EditText edit_phone;
	private LinearLayout edit_address;
	private RelativeLayout layout;
	private LinearLayout layout_add;	//揽件时间
	/**
	 * Static and public, so it is shared across instances; onCreate replaces it, and the dialog or
	 * default branches fill date and time before GiveTimeSp.writetime stores it.
	 */
	public static DistributionTime Dtime;
	/**
	 * Holds the result of Timesp.gettime for shopId; set in initDialog and again in getRemindTime.
	 */
	private Time t;
	IAddress mAddress =EngineITF.get(IAddress.class);
	/**
	 * Stays -1 until something is chosen, and -1 makes the confirm button toast. getAddresshandler
	 * sets it to the last entry whose isDefault is "Y", a row tap sets the tapped index,
	 * v_view(false) sets 0, and onPause resets it to -1.
	 */
	private int positions = -1;//选择的地址下标
	private LinearLayout layout_content;//数据没加载出来之前显示的布局
	private LinearLayout Address_main;	//有数据要显示的布局
	/**
	 * Once login has been launched, a return here while still logged out makes getdata close this
	 * screen instead of opening login again.
	 */
	private boolean islogin = false;    //是否已跳转到登录页
	@SuppressWarnings("unused")
	private String date, hour, minute;	//日期，小时，分钟
	private AlertDialog dialog;
	private Spinner sp_hour;
	private Spinner sp_minute;
	/**
	 * Each entry is one selectable hour with its own minute strings, built by getTimes; null when
	 * building failed, which showd checks for types other than 1.
	 */
	private List<OrderTime> hList = null;
	/**
	 * Minutes of the hour last chosen in sp_hour; only HourListear assigns this field, and
	 * MinuteListear indexes into it, so it must match the adapter on sp_minute.
	 */
	private List<String> mList = null;
	/**
	 * Appended to the typed name when the linkman text is built; the radio group listener replaces
	 * it with the checked button's label.
	 */
	private String linkMan = "先生"; //性别
	/**
	 * Intent extra, -1 when absent. -1 means outside the purchase flow; 1 selects the takeout time
	 * list and dialog title, and any other value uses the stored reminder time.
	 */
	private int type;	
	private long shopId;	//店铺ID
	private String shopName;	//用来显示店铺名称用的
	private String shopLogo;
	private String mPageName = "SetAddressActivity";
	private MinuteAdapter mAdapter = null;
	
	/**
	 * 地址列表
	 */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener(){

		// Clears isclick on every row, marks the tapped one, stores that address in AddressSp
		// under its index and redraws. The loop runs to arg0.getCount(), so list and the adapter
		// data must have the same size.
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			positions = position;
			for(int i=0;i<arg0.getCount();i++){
				list.get(i).isclick = false;
			}
			list.get(position).isclick = list.get(position).isclick?false:true;
			AddressSp.writeaddress(SetAddressActivity.this, list.get(positions),positions);
			adapter.notifyDataSetChanged();
		}

	};

	
	AdapterView.OnItemSelectedListener selecttime = new AdapterView.OnItemSelectedListener(){

		@Override
		public void onItemSelected(AdapterView<?> parent,
				View arg1, int position, long arg3) {
			// Copies the chosen item's text straight into Dtime.time.
			Dtime.time = parent.getItemAtPosition(position).toString();
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
		
	};
	

	
	@Override
	protected void onPause() {
		super.onPause();
		// After a pause a selection exists again only if getAddresshandler, rerun from onStart,
		// finds a default entry or the user taps a row.
		positions = -1;		//选择的地址下标
		// Ends the analytics page started in onResume.
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setaddress);
		// Missing extras come back as -1 for type and shopId and as null for the two strings.
		type = getIntent().getIntExtra("type", -1);
		shopId = getIntent().getLongExtra("shopId", -1);
		shopName = getIntent().getStringExtra("shopName");
		shopLogo = getIntent().getStringExtra("shopLogo");
		// Adds this activity to the shared MainApplication.finish list, creating the list on first
		// use.
		if(type!=-1){	//type=-1，则表示此页面不是购买流程中的一个节点，type != -1 则需要保存此Activity
			if(MainApplication.finish==null){
				MainApplication.finish = new ArrayList<Activity>();
			}
			MainApplication.finish.add(this);
		}
		// A fresh Dtime for each creation, so a time chosen during an earlier visit is not carried
		// over.
		Dtime = new DistributionTime();
		initTopUI();
		// The time dialog and its spinners are built only when a shopId extra was given; otherwise
		// dialog stays null.
		if(shopId!=-1) initDialog();
		initUI();
		
	}

	/**
	 * Shows a loading view in layout_content, then either requests the addresses, whose answer
	 * arrives in getAddresshandler, or handles the logged-out case. It runs on every onStart, so
	 * the list reloads each time the screen becomes visible again, such as after
	 * EditAddressActivity.
	 */
	private void getdata() {
		layout_content.removeAllViews();
		layout_content.addView(AndroidUtil.showRequestDataView(this));
		if(LoginUtil.isLogin(this)){
			mAddress.GetAddress(getAddresshandler);
		}else{
			// Reaching here logged out after login was already launched ends the screen with the
			// slide-right animation.
			if(islogin){
				SetAddressActivity.this.finish();
				SetAddressActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}else{
				Intent intent = new Intent(this, LoginActivity.class);
				Bundle b = new Bundle();
				b.putInt("send", 101);
				intent.putExtras(b);
				startActivity(intent);
				islogin = true;   
			}
		} 
	}

	/**
	 * 页面标题处理
	 * */
	private void initTopUI() {
		Button top_return = (Button)findViewById(R.id.juyiju_top_return);
		top_return.setText(getResources().getString(R.string.waimaiaddress));
		top_return.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(type>=2){//如果大于等于2就其他页面返回，等于1就是自己页面返回
					SetAddressActivity.this.finish();
					SetAddressActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}else{
					SetAddressActivity.this.finish();
					SetAddressActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			}
		});
		
		top_in = (Button)findViewById(R.id.juyiju_top_in);
		top_in.setBackgroundColor(getResources().getColor(R.color.transparent));
		top_in.setText(getResources().getString(R.string.title_edit));
		top_in.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//编辑地址
				if(list.size()==0){
					AndroidUtil.myToast(getApplicationContext(), getResources().getString(R.string.msg_no_select_add));
				}else{
					// Opens the editor with the current positions, which is -1 when no row is
					// selected.
					ActionMgr.getInstance().actionTo(SetAddressActivity.this, EditAddressActivity.class, new Intent().putExtra("position", positions));
				}
			}
			
		});
	}
	
	/**
	 * Builds hours from the current hour through 23; only the current hour starts at the current
	 * minute, later hours run 00 to 59. Example at 22:47: hour "22" gets 47 to 59 and hour "23"
	 * gets 00 to 59, all padded to two digits.
	 */
	private List<OrderTime> getTakeoutTime(){
		try {
			Calendar c = Calendar.getInstance();	
			int hour = 0;
			hour = c.get(Calendar.HOUR_OF_DAY);		//获取24小时内的小时数
			int minute = c.get(Calendar.MINUTE);
			List<OrderTime> listHour = new ArrayList<OrderTime>();
			for(int i=hour ; i < 24; i++){
				int index = 0;
				if(i==hour){	//如果为当前时间的小时，分钟的开启点设置为现在时间的分钟数
					index = minute;
				}
				List<String> listMinute = new ArrayList<String>();
				for (int j = index; j < 60; j++) {
					if(j<10){
						listMinute.add("0"+j);
					}else{
						listMinute.add(j+"");
					}
				}
				String h;
				if(i<10) h = "0" + i;
				else h = i + "";
				OrderTime t = new OrderTime(h,listMinute);
				listHour.add(t);
			}
			return listHour;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when building threw; callers treat null as having no times.
		return null;
	}
	
	/**
	 * Reads the stored hour:minute for shopId and lists the times from now up to it. When the
	 * stored date is not today, hour and minute stay 0, so the range starts at 00:00. A null t, a
	 * value without ':' or a non-number all land in the catch and give null.
	 */
	private List<OrderTime> getRemindTime(){
		//查询提醒时间,设单的提醒时间
		try {
			t = Timesp.gettime(this, shopId);		//获取指定店铺的期望送达时间
			String aTime = t.time;			//提醒时间
			String date = t.date;			//提醒日期
			int aHour = Integer.parseInt(aTime.split(":")[0]);		//提醒取单时间的小时
			int aMinute = Integer.parseInt(aTime.split(":")[1]);	//提醒取单时间的分钟
			Calendar c = Calendar.getInstance();
			int hour = 0;
			int minute = 0;
			if (date.equals(getCurrentDate())) {
				hour = c.get(Calendar.HOUR_OF_DAY);
				minute = c.get(Calendar.MINUTE);
			}
			List<String> listMinute;
			List<OrderTime> listHour = new ArrayList<OrderTime>();
			// Once the current hour is past the stored hour, the only choice is the stored hour
			// and minute, both unpadded.
			if (hour > aHour) { // 时间已经过了提醒的时间,只提供指定的分钟
				listMinute = new ArrayList<String>();
				listMinute.add(aMinute+"");
				OrderTime t = new OrderTime(aHour+"",listMinute);
				listHour.add(t);
				
			}else {
				// Each hour gets a minute range: the first hour from now to 59, middle hours 0 to
				// 59, the last hour 0 to aMinute, and when both fall in one hour from now to
				// aMinute, or just aMinute if that minute has passed. Example at 10:50 with 12:15:
				// 10 gets 50 to 59, 11 gets 00 to 59, 12 gets 00 to 15.
				for(int i=hour; i<=aHour; i++){
						int sMinute = 0;
						int eMinute = 0;
						listMinute = new ArrayList<String>();
						if (i==hour && hour < aHour) {
							sMinute = minute;
							eMinute = 59;
						}else if(i>hour && i<aHour){
							sMinute = 0;
							eMinute = 59;
						}else if (i==aHour && hour<aHour) {
							sMinute = 0;
							eMinute = aMinute;
						}else if (hour==aHour) {
							if (aMinute < minute) {
								sMinute = aMinute;
								eMinute = aMinute;
							}else{
								sMinute = minute;
								eMinute = aMinute;
							}
						}
							for(int j=sMinute; j<=eMinute; j++){
								if(j<10){
									listMinute.add("0"+j);
								}else{
									listMinute.add(j+"");
								}
							}
							String h = "";
							if(i<10) h = "0" + i;
							else h = i + "";
						OrderTime t = new OrderTime(h,listMinute);
						listHour.add(t);
					
				}
			}
			return listHour;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Type 1 offers the rest of today; every other type offers the range up to the stored time for
	 * shopId.
	 */
	private List<OrderTime> getTimes(){
		List<OrderTime> list = null;
		if(type == 1){
			list = getTakeoutTime();
		}else{//需要提醒取单的时间dialog的显示逻辑
			list = getRemindTime();
		}
		return list;
	}
	
	/**
	 * Inflates the time dialog, shows its date row and sets date to today for type 1 or to the
	 * stored date otherwise, then fills both spinners from getTimes and preselects the first hour
	 * and its first minute into hour and minute. With no times the spinners get no adapters.
	 */
	private void initDialog(){
		LinearLayout view = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.dialog_takeout, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		
		dialog = builder.create();
		sp_hour = (Spinner) view.findViewById(R.id.select_hour);
		sp_minute = (Spinner) view.findViewById(R.id.select_minute);
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.select_date_layout);
		TextView tvdate = (TextView) view.findViewById(R.id.select_date_textview);
		ll.setVisibility(View.VISIBLE);
		if(type == 1){
			TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
			dialog_title.setText(getResources().getString(R.string.tv_dialog_title));
			tvdate.setText(getCurrentDate());
			date = getCurrentDate();
		}else{
			t = Timesp.gettime(SetAddressActivity.this, shopId);
			// Without a stored time, the date label and date stay unset.
			if(t != null){
				tvdate.setText(t.date);
				date = t.date;
			}
			
		}
		hList = getTimes();
		if(hList != null && hList.size()>0){//小时，分钟选择  ，当前时间(小时，分钟)
			HourAdapter hAdapter = new HourAdapter(SetAddressActivity.this,hList);
			// This local list shadows the mList field; the field is set only by HourListear.
			List<String> mList = hList.get(0).getMinute();
			mAdapter = new MinuteAdapter(SetAddressActivity.this,mList);
			sp_hour.setAdapter(hAdapter);
			sp_hour.setOnItemSelectedListener(new HourListear());
			sp_minute.setAdapter(mAdapter);
			sp_minute.setOnItemSelectedListener(new MinuteListear());
			hour = hList.get(0).getHour();
			minute = mList.get(0);
		}
		Button dialog_esc = (Button) view.findViewById(R.id.dialog_esc);
		Button dialog_ok = (Button) view.findViewById(R.id.dialog_ok);
		// For type 1 the cancel button gets fixed text, and dialogclick only dismisses it for that
		// type.
		if(type ==1) dialog_esc.setText("取消");
		dialog_ok.setOnClickListener(dialogclick);
		dialog_esc.setOnClickListener(dialogclick);
	}
	
	private void initUI() {
		new_address = (RelativeLayout)findViewById(R.id.new_address);
		new_address.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				// At ten or more addresses the editor is not opened; a new address is requested by
				// passing position -1.
				if(list.size()>=10){
					AndroidUtil.myToast(SetAddressActivity.this, getResources().getString(R.string.msg_no_create_out3));
				}else{
					ActionMgr.getInstance().actionTo(SetAddressActivity.this, EditAddressActivity.class, new Intent().putExtra("position", -1));
				}
			}
			
		});
		
		my_address = (RelativeLayout)findViewById(R.id.my_address);
		addlist = (ListView)findViewById(R.id.address_list);
		layout = (RelativeLayout)findViewById(R.id.relativelayout_ok);
		layout_add = (LinearLayout)findViewById(R.id.layout_add);
		// In the purchase flow the list gets a 45dp bottom margin, converted to pixels.
		if(type != -1){
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParam.setMargins(0, 0, 0, (int)AndroidUtil.dp2px(45, getApplicationContext()));
			addlist.setLayoutParams(layoutParam);
		}
		
		edit_address = (LinearLayout)findViewById(R.id.edit_address);
		
				layout_content = (LinearLayout)findViewById(R.id.layout_content);
				Address_main = (LinearLayout)findViewById(R.id.Address_main);
		edit_sex = (EditText)findViewById(R.id.edit_sex);
		edit_phone = (EditText)findViewById(R.id.edit_phone);
		edit_add = (EditText)findViewById(R.id.edit_add);
		// The address field is prefilled from LocalData.address when that is non-empty, otherwise
		// with a fixed default text.
		if(LocalData.address!=null&&!LocalData.address.equals("")){
			edit_add.setText(LocalData.address);
		}
		else{
			edit_add.setText("柳州");
		}
		edit_phone.setText(LoginUtil.getUserMobile(this));
		RadioGroup group = (RadioGroup)this.findViewById(R.id.radioGroup);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// Reads the checked button's label into linkMan for use when the address is saved.
				int radioButtonId = arg0.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton)SetAddressActivity.this.findViewById(radioButtonId);
				linkMan = rb.getText().toString();
			}
		});
		
		Button seting_ok = (Button)findViewById(R.id.seting_ok);
		seting_ok.setOnClickListener(this);
	}
	
	/**
	 * True shows the saved list and the edit button; false shows the inline form for a first
	 * address and sets positions to 0, the index under which addhandler stores the new entry and
	 * which is forwarded. The confirm layout shows only when type is not -1.
	 */
	private void v_view(Boolean i){
		if(i){
			new_address.setVisibility(View.VISIBLE);
			my_address.setVisibility(View.VISIBLE);
			addlist.setVisibility(View.VISIBLE);
			top_in.setVisibility(View.VISIBLE);
			edit_address.setVisibility(View.GONE);
		}else{
			positions=0;		//重新设置为新地址的下标
			top_in.setVisibility(View.GONE);
			edit_address.setVisibility(View.VISIBLE);
			new_address.setVisibility(View.GONE);
			my_address.setVisibility(View.GONE);
			addlist.setVisibility(View.GONE);
			// The pickup-time area appears in the form only for type 1.
			if(type == 1){
				layout_add.setVisibility(View.VISIBLE);
			}
		}
		if(type!=-1){	//在购物车过来的显示
			layout.setVisibility(View.VISIBLE);
		}else{
			layout.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		getdata();
	}
	
	@Override
	protected void onDestroy() {
		getAddresshandler.doClose();
		addhandler.doClose();
		super.onDestroy();
	}
	
	/** 返回按钮的处理 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes with the slide-right animation and still passes the key on to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(type>=2){	//表示是从其他界面返回
				this.finish();
				this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}else{
				this.finish();
				this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * With addresses loaded it goes straight to the time step. With none, it either validates the
	 * form and posts a first address, or, when AddressSp already holds index 0, goes to the time
	 * step. The time step shows the dialog for type 1 or when RemindQuarterBell is set; otherwise
	 * it saves the fixed default date and time and opens OrderConfirmActivity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.seting_ok:
			if(positions==-1){//表示没有选择地址
				AndroidUtil.myToast(getApplicationContext(), getResources().getString(R.string.msg_no_select_add));
			}else{
				if(list!=null&&list.size()>0){
					if(type == 1){
						showd();
					}else if(RemindQuarterBell.get(this)){
						showd();
					}else{
						Dtime.date = "2999-01-01";
						Dtime.time = "00:00";
						//不选择时间，直接使用默认值
						GiveTimeSp.writetime(getApplicationContext(), Dtime);
						ActionMgr.getInstance().actionTo(SetAddressActivity.this, OrderConfirmActivity.class, new Intent().putExtra("position", positions).
								putExtra("shopLogo", shopLogo).putExtra("type", type).putExtra("shopId", shopId).putExtra("shopName", shopName));
						this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
					
				}else{
					// A stored entry at index 0 skips the form and continues to the time step
					// without posting again.
					if(AddressSp.getaddress(this, 0)==null){
						String name = edit_sex.getText().toString();
						String address = edit_add.getText().toString();
						String phone = edit_phone.getText().toString();
						// Checks run in order: name present, name of Chinese or English letters
						// only, phone present, address present, address without emoji; the first
						// failure shows its toast and nothing is posted.
						if(TextUtils.isEmpty(name)){
							AndroidUtil.myToast(getApplicationContext(), getResources().getString(R.string.msg_right_name));
						}else if(!AndroidUtil.isChineseCharAndEnglish(name)){
							AndroidUtil.myToast(getApplicationContext(), getResources().getString(R.string.msg_right_root_name));
						}else if(TextUtils.isEmpty(phone)){
							AndroidUtil.myToast(getApplicationContext(), getResources().getString(R.string.msg_true_phoneno));
						}else if(TextUtils.isEmpty(address)){
							AndroidUtil.myToast(getApplicationContext(), getResources().getString(R.string.msg_right_address));
						}else if(AndroidUtil.isEmoji(address)){
							AndroidUtil.myToast(getApplicationContext(), getResources().getString(R.string.msg_right_address_no_emoji));
						}else{
							// linkman is the typed name plus the gender suffix; the address is
							// posted as the default, and the reply goes to addhandler.
							model = new AddAddressModel();
							model.linkman = edit_sex.getText().toString()+linkMan;
							model.address = edit_add.getText().toString();
							model.telephone = edit_phone.getText().toString();
							model.guid = LoginUtil.getUserGuid(this);
							model.isDefault="Y";
							mAddress.AddAddress(model, addhandler);
						}
					}else{
						
						if(type == 1){
							showd();
						}else if(RemindQuarterBell.get(this)){
							showd();
						}else{
							Dtime.date = "2999-01-01";
							Dtime.time = "00:00";
							//不选择时间，直接使用默认值
							GiveTimeSp.writetime(getApplicationContext(), Dtime);
							ActionMgr.getInstance().actionTo(SetAddressActivity.this, OrderConfirmActivity.class, new Intent().putExtra("position", positions).
									putExtra("shopLogo", shopLogo).putExtra("type", type).putExtra("shopId", shopId).putExtra("shopName", shopName));
							this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						}
						
					}
				}
			}
			break;
		default:
			break;
		}
		
	}
	/**
	 * Type 1 always opens the dialog; other types open it only when getTimes produced hours, and
	 * otherwise show a toast.
	 */
	private void showd(){
		if(type == 1){	//外卖，立刻显示时间选择窗口
			dialog.show();
		}else{	//其他，需要加载完毕送达时间才可显示
			if(hList != null && hList.size()>0){
				dialog.show();
			}else{
				AndroidUtil.myToast(getApplicationContext(), getResources().getString(R.string.msg_no_select_timed) );
			}
		}
		
	}
	
	/**
	 * On data, it swaps the loading view for Address_main, rebuilds the AddressSp cache from the
	 * server list, and selects the entry marked "Y", the last one if several are. An empty list
	 * shows the first-address form when a shopId was given, else the empty list. Error 3000 opens
	 * login and sets islogin; other errors show their message in layout_content.
	 */
	OnReceivedHandler<AddressVo> getAddresshandler =new OnReceivedHandler<AddressVo>(){
		public void onReceived(AddressVo data, int error, String msg) {
			if(data!=null){
				layout_content.removeAllViews();
				layout_content.addView(Address_main);
				AddressSp.clear(SetAddressActivity.this);	//重新加载时清除原有的地址数据，避免与服务器不一致
				list = data.list;
				if(list.size()>0){
					for(int i=0;i<list.size();i++){
						if(list.get(i).isDefault.equals("Y")){
							list.get(i).isclick = true;
							positions = i;
						}
						AddressSp.writeaddress(SetAddressActivity.this, list.get(i),i);
					}
					top_in.setVisibility(View.VISIBLE);
					adapter = new AddressAdapter(getApplicationContext(),data.list);
					addlist.setAdapter(adapter);
					addlist.setOnItemClickListener(listener);
					v_view(true);
				}else{		
					if(shopId!=-1)							
						v_view(false);				
					else{
						adapter = new AddressAdapter(getApplicationContext(),data.list);
						addlist.setAdapter(adapter);
						addlist.setOnItemClickListener(listener);
						v_view(true);
					}
				}
				
				
			}else{
				if(error==3000){
					AndroidUtil.myToast(SetAddressActivity.this, MessageUtil.getErrorMsg(error, msg));
					Intent intent = new Intent(SetAddressActivity.this, LoginActivity.class);
					Bundle b = new Bundle();
					b.putInt("send", 101);
					intent.putExtras(b);
					startActivity(intent);
					islogin = true;              
				}else{
					MessageUtil.showErrorToast(SetAddressActivity.this, error, msg);
					layout_content.removeAllViews();
					layout_content.addView(AndroidUtil.showRequestDataView(SetAddressActivity.this, MessageUtil.getErrorMsg(error, msg)));
				}
					
				
				
			}
		}
		
	};
	
	OnReceivedHandler<AddAddressVo> addhandler =new OnReceivedHandler<AddAddressVo>(){
		public void onReceived(AddAddressVo data, int error, String msg) {
			if(data!=null){
				// The new address replaces the whole cache and is stored at positions as selected
				// and default. As on every other path, type 1 or the reminder setting opens the
				// time dialog here.
				AddressSp.clear(SetAddressActivity.this);	//清除地址
				// The stored entry combines the server-returned id with the current form fields,
				// and its linkman is built the same way as the one posted from onClick.
				Address ad = new Address();
					ad.isclick = true;
					ad.id = data.id;
					ad.address = edit_add.getText().toString();
					ad.linkman = edit_sex.getText().toString()+linkMan;
					ad.telephone = edit_phone.getText().toString();
					ad.isDefault="Y";
				AddressSp.writeaddress(SetAddressActivity.this, ad,positions);
				if(type == 1 || RemindQuarterBell.get(SetAddressActivity.this)){
					showd();
				}else{
					Dtime.date = "2999-01-01";
					Dtime.time = "00:00";
					//不选择时间，直接使用默认值
					GiveTimeSp.writetime(getApplicationContext(), Dtime);
					ActionMgr.getInstance().actionTo(SetAddressActivity.this, OrderConfirmActivity.class, new Intent().putExtra("position", positions).putExtra("shopLogo", shopLogo)
							.putExtra("type", type).putExtra("shopId", shopId).putExtra("shopName", shopName));
					SetAddressActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
				
			}else{
				MessageUtil.showErrorToast(SetAddressActivity.this, error, msg);
			}
		}
		
	};
	
	/**
	 * Cancel only closes the dialog for type 1; for other types it also stores the fixed default
	 * date and time and continues to OrderConfirmActivity. OK stores date and hour:minute, e.g.
	 * "09" and "05" give "09:05"; the single-entry case of getRemindTime yields unpadded values
	 * such as "9:5".
	 */
	private View.OnClickListener dialogclick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.dialog_esc:
				dialog.dismiss();
				if(type!=1 ){
					Dtime.date = "2999-01-01";
					Dtime.time = "00:00";
					//不选择时间，直接使用默认值
					GiveTimeSp.writetime(getApplicationContext(), Dtime);
					ActionMgr.getInstance().actionTo(SetAddressActivity.this, OrderConfirmActivity.class, new Intent().putExtra("position", positions)
							.putExtra("shopLogo", shopLogo).putExtra("type", type).putExtra("shopId", shopId).putExtra("shopName", shopName));
					SetAddressActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
				break;
			case R.id.dialog_ok:
				dialog.dismiss();
				Dtime.date = date;
				Dtime.time = hour+":"+minute;
				GiveTimeSp.writetime(getApplicationContext(), Dtime);
					ActionMgr.getInstance().actionTo(SetAddressActivity.this, OrderConfirmActivity.class, new Intent().putExtra("position", positions)
									.putExtra("shopLogo", shopLogo).putExtra("type", type).putExtra("shopId", shopId).putExtra("shopName", shopName));
					SetAddressActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			}
			
		}
		
	};
	/**
	 * Today as yyyy-MM-dd, used for the dialog label and compared with the stored reminder date.
	 */
	private String getCurrentDate(){
		Calendar c = Calendar.getInstance();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
	    return f.format(c.getTime());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Starts the analytics page ended in onPause.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
	
	
	/**
	 * On an hour change, reloads the minute spinner with that hour's minutes and resets minute to
	 * the first one, so hour and minute always form a listed pair.
	 */
	class HourListear implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			if (hList == null || hList.size() == 0) {
				return;
			}
			
			hour = hList.get(arg2).getHour();
			mList = (List<String>) hList.get(arg2).getMinute();
			if (mList == null || mList.size() == 0) {
				return;
			}
			mAdapter = new MinuteAdapter(SetAddressActivity.this,mList);
			sp_minute.setAdapter(mAdapter);
			minute = mList.get(0);
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	}
	
	/**
	 * Reads from the mList field, which HourListear keeps in step with the adapter on sp_minute.
	 */
	class MinuteListear implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			if (mList == null || mList.size() == 0) {
				return;
			}
			minute = mList.get(arg2);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}

	}
}
