/*
 * Builds half-hour booking slots for one date from the shop's opening ranges passed in the
 * arguments, shows them in a morning and/or afternoon grid, and stores the tapped slot through
 * Timesp keyed by shop id. onCreate reads the arguments and the stored slot. onCreateView samples
 * the clock, and initlist expands each range into slots, marks which slots are still selectable on
 * today's page and copies the stored slot's flags. It then adds one or two grid sections, or a
 * no-data view. Taps clear the stored slot, ask SelectTimeActivity to refresh, then flag and store
 * the new slot. If the stored slot on today's page is already past, it is cleared and
 * SelectTableRightFragment.afreshSelectTime is set.
 */
package com.zalrarex.juju.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.adapter.TimeGridAdapter;
import com.zalrarex.juju.model.ShopTime;
import com.zalrarex.juju.model.Time;
import com.zalrarex.juju.model.vo.ShopTimeVo;
import com.zalrarex.juju.sharedpreferences.Timesp;
import com.zalrarex.juju.ui.activity.SelectTimeActivity;
import com.zalrarex.util.AndroidUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class SelectTimeFragment extends Fragment {
	/**
	 * Taken from the activity; compared as a string with date and parsed as yyyy-MM-dd by pkdata.
	 */
	private String today;
	private ShopTimeVo vo;// 商店营业时间数据
	private String date = "";
	private Time selectTime;
	private SelectTimeActivity sa;
	/**
	 * Compared with pkdata(today, stored date), a difference in milliseconds, to decide whether
	 * the stored slot belongs to this page.
	 */
	private int dateV;
	private long shopId;
	private LinearLayout selecttime_layout;
	private int currentHour;
	private int currentmin;
	/**
	 * Holds zero, one or two lists from partList, with morning first when both exist.
	 */
	private List<List<Time>> parttimearray;
	/**
	 * When only afternoon slots exist, part1 holds them and part2 stays null.
	 */
	private List<Time> part1;
	private List<Time> part2;
	private BaseAdapter madpter;
	private BaseAdapter aadpter;
	private int lastposition_m = -1;// 记录morning上一次选中的Position
	private int lastposition_a = -1;// 记录afternoon上一次选中的Position
	private View no_data_view;
	private TextView tv_msg;

	@Override
	public void onStop() {
		// vo is dropped here. A view rebuilt later without a new onCreate reloads it from the
		// arguments.
		vo = null;
		super.onStop();
	}

	/***
	 * 初始化数据
	 */
	private void initlist() {
		// With no ranges parttimearray stays unset; onCreateView checks vo before touching it.
		if (vo == null || vo.list.size() < 1) {
			return;
		}
		List<Time> timearray = new ArrayList<Time>();
		for (int i = 0; i < vo.list.size(); i++) {
			// Slots from all ranges are joined in order, so overlapping ranges yield repeated
			// times.
			List<Time> list = computingTime(vo.list.get(i));
			timearray.addAll(list);
		}
		for (int i = 0; i < timearray.size(); i++) {
			if (selectTime != null) {
				// Flags are copied only when the stored slot's date is dateV milliseconds before
				// today.
				if (pkdata(today, selectTime.date) == dateV) {
					Log.e("aaaa", "aaaaaaaaaaa");
					// Slots are matched by their "HH:mm" string alone.
					if (selectTime.time.equals(timearray.get(i).time)) {
						timearray.get(i).ischerk = selectTime.ischerk;
						timearray.get(i).isView = selectTime.isView;
					}
				}
			}
			if (date.equals(today)) {// 判断时间是否为今天,不是今天的不执行这条逻辑;
				if (selectTime != null) {
					// Minutes are not zero-padded, so at 14:05 this is date + " 14:5". pktime
					// returns true if the stored slot is earlier than that, or if either string
					// fails to parse.
					String time1 = date + " " + currentHour + ":" + currentmin;
					String time2 = selectTime.date + " " + selectTime.time;
					// The check runs once per slot, so when the stored slot is past, each slot's
					// check flag is cleared as the loop reaches it.
					if (pktime(time1, time2)) {
						Timesp.clear(getActivity());
						timearray.get(i).ischerk = false;
						SelectTableRightFragment.afreshSelectTime = true;// 判断时间失败清除三个选择的数据;
					}
				}
				// A slot is made selectable if its hour is later than now, or the hour is the same
				// and its minute is not earlier. At 10:15, 10:00 stays as is while 10:30 and 11:00
				// are marked.
				if (Integer.valueOf(timearray.get(i).time.substring(0,timearray.get(i).time.indexOf(":"))) == currentHour) {// 比较当前时间的小时
					if (Integer.valueOf(timearray.get(i).time.substring(timearray.get(i).time.indexOf(":") + 1,timearray.get(i).time.length())) >= currentmin) {// 比较当前时间的分钟
						timearray.get(i).isView = true;
					}
				} else if (Integer.valueOf(timearray.get(i).time.substring(0,timearray.get(i).time.indexOf(":"))) > currentHour) {
					timearray.get(i).isView = true;
				}
			}
			// Each slot is stamped with the page date, so a stored slot carries its date for later
			// comparisons.
			timearray.get(i).date = date;
		}
		parttimearray = partList(timearray);
		if (parttimearray.size() == 2) {
			part1 = parttimearray.get(0);
			part2 = parttimearray.get(1);
			initmorningview(part1);
			initafternoonview(part2);
		} else if (parttimearray.size() == 1) {
			part1 = parttimearray.get(0);
			//处理时间状况.日初1:00,日末13:00,即判断他的分钟数是否在0:00-12:00
			String str=part1.get(0).time;
			String str1=str.substring(0,str.indexOf(":"));
			if(Integer.valueOf(str1)<=12&&!str.equals("12:30")){
				initmorningview(part1);
			}else{
				initafternoonview(part1);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		sa = (SelectTimeActivity) activity;
		today = sa.today;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundl = getArguments();
		dateV = bundl != null ? bundl.getInt("dateV") : 0;
		date = bundl != null ? bundl.getString("date") : "";
		shopId = bundl != null ? bundl.getLong("shopId") : 0;
		vo = (ShopTimeVo) (bundl != null ? bundl.getSerializable("timevo"): null);
		selectTime = Timesp.gettime(getActivity(), shopId);// 获取Timesp中的数据
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_selecttime, null);
		selecttime_layout = (LinearLayout) view.findViewById(R.id.selecttime_layout);
		Date currentTime = new Date();
		// The clock is read once per view creation, so slot availability is fixed until the view
		// is rebuilt.
		currentHour = currentTime.getHours();
		currentmin = currentTime.getMinutes();
		if (vo == null && getArguments() != null) {
			vo = (ShopTimeVo) getArguments().getSerializable("timevo");
		}
		initlist();
		initNoDataView();
		// The no-data view is added when there are no ranges or the ranges produced no slots.
		if (vo == null || vo.list.size() < 1 || parttimearray.size() == 0) {
			selecttime_layout.addView(no_data_view);
		}
		return view;
	}

	private void initNoDataView() {
		no_data_view = LayoutInflater.from(getActivity()).inflate(R.layout.view_no_data, null);
		tv_msg = (TextView) no_data_view.findViewById(R.id.tv_msg);
		tv_msg.setText(getResources().getString(R.string.msg_no_appoitment_time));
	}

	/**
	 * Rounds a positive value up: 1.25 gives 2, 2.0 stays 2.
	 */
	private int floatToInt(double time) {
		if (time > (int) time) {
			return (int) (1 + time);
		} else {
			return (int) time;
		}
	}

	// 午前
	private void initmorningview(List<Time> time) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_selecttime, null);
		TextView c_text = (TextView) view.findViewById(R.id.chinese_noon);
		TextView e_text = (TextView) view.findViewById(R.id.english_noon);
		ImageView time_image = (ImageView) view.findViewById(R.id.time_image);
		GridView selecttime_gridview = (GridView) view
				.findViewById(R.id.selecttime_gridview);
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) selecttime_gridview.getLayoutParams();
		// The grid height is one 44dp row per four slots, rounded up; six slots give two rows, or
		// 88dp.
		linearParams.height = (int) AndroidUtil.dp2px(floatToInt(time.size()/4.0f)*44, getActivity());
		selecttime_gridview.setLayoutParams(linearParams);
		time_image.setBackgroundResource(R.drawable.morning);
		c_text.setText(getResources().getString(R.string.text_chinese_morning));
		e_text.setText(getResources().getString(R.string.text_english_morning));
		madpter = new TimeGridAdapter(getActivity(), time, today);
		selecttime_gridview.setAdapter(madpter);
		selecttime_gridview.setOnItemClickListener(mlistener);
		selecttime_layout.addView(view);
	}

	// 午后
	private void initafternoonview(List<Time> time) {
		View view = null;
		while (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.view_selecttime, null);
		}
		TextView c_text = (TextView) view.findViewById(R.id.chinese_noon);
		TextView e_text = (TextView) view.findViewById(R.id.english_noon);
		ImageView time_image = (ImageView) view.findViewById(R.id.time_image);
		GridView selecttime_gridview = (GridView) view.findViewById(R.id.selecttime_gridview);
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) selecttime_gridview.getLayoutParams();
		linearParams.height = (int) AndroidUtil.dp2px(floatToInt(time.size()/4.0f)*44, getActivity());
		selecttime_gridview.setLayoutParams(linearParams);
		time_image.setBackgroundResource(R.drawable.afternoon);
		c_text.setText(getResources().getString(R.string.text_chinese_afternoon));
		e_text.setText(getResources().getString(R.string.text_english_aftrnoon));
		aadpter = new TimeGridAdapter(getActivity(), time, today);
		selecttime_gridview.setAdapter(aadpter);
		selecttime_gridview.setOnItemClickListener(alistener);
		selecttime_layout.addView(view);
	}

	AdapterView.OnItemClickListener mlistener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> adapter, View view, int position,long id) {
			// 规则:如果时间等于今天并且不能够选择的时间设置为空,则不进行选中设置;
			if (date.equals(today)) {
				if (part1 != null) {
					if (part1.get(position).isView == false) {
						return;
					}
				}
			}
			// A second tap on the selected slot clears the stored slot and leaves nothing
			// selected.
			if (lastposition_m == position) {// 判断是否为二次联动，是则设置为非联动
				Timesp.clear(getActivity());
				lastposition_m = -1;
				sa.upAdapter();// 刷新Fragment
			} else {
				// The stored slot is cleared and the activity refreshed first; only then is the
				// tapped slot flagged and written.
				Timesp.clear(getActivity());
				sa.upAdapter();
				part1.get(position).ischerk = true;
				Timesp.writetime(getActivity(), part1.get(position), shopId);
				lastposition_m = position;
				// Resetting the other grid's index makes the next tap there count as a new choice.
				lastposition_a = -1;
				if (madpter != null) {
					madpter.notifyDataSetChanged();
				}
			}
		}
	};
	AdapterView.OnItemClickListener alistener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
			// 今天已过去的下午时间不可选
			if (date.equals(today)) {
				// With only one section, the afternoon grid is backed by part1, so indexes go
				// there.
				if ((parttimearray.size() == 2 ? part2 : part1).get(position).isView == false) {
					return;
				}
			}
			if (lastposition_a == position) {// 判断是否为二次联动，是则设置为非联动
				Timesp.clear(getActivity());
				lastposition_a = -1;
				sa.upAdapter();// 刷新Fragment
			} else {
				Timesp.clear(getActivity());
				sa.upAdapter();
				// The same split applies when the slot is written: part2 if both sections exist,
				// otherwise part1.
				if (parttimearray.size() == 2) {
					part2.get(position).ischerk = true;
					Timesp.writetime(getActivity(), part2.get(position), shopId);
				} else {
					part1.get(position).ischerk = true;
					Timesp.writetime(getActivity(), part1.get(position), shopId);
				}
				lastposition_a = position;
				lastposition_m = -1;
				if (aadpter != null) {
					aadpter.notifyDataSetChanged();
				}
			}
		}
	};
	/**
	 * Turns a "yyyyMMdd:HH:mm" string into epoch milliseconds; a parse failure prints the stack
	 * and returns 0.
	 */
	private static long getmillionseconds(String time) {
		long millionseconds = 0;
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd:HH:mm");
		Date date;
		try {
			date = format.parse(time);
			millionseconds = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return millionseconds;
	}

	private static String misec2string(long time) {
		Date date = new Date(time);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd:HH:mm");
		String str = format.format(date);
		return str;
	}

	// 分割时间戳
	private static List<Time> computingTime(ShopTime timearray) {
		String today = "20140101:";// 定义一个字符串今天的时间
		String timeslot = timearray.shopBookedtime;// 营业时间段
		long shopId = timearray.shopId;
		long Id = timearray.id;
		List<Time> timelist = new ArrayList<Time>();
		if (timeslot != null && !timeslot.equals("")) {
			// The range is split at the first "-". For example, "08:00-10:00" yields 08:00, 08:30,
			// 09:00, 09:30 and 10:00, with the end included.
			String time1 = timeslot.substring(0, timeslot.indexOf("-"));// 截取字符串
			String time2 = timeslot.substring(timeslot.indexOf("-") + 1,
					timeslot.length());
			// 早上08:00-13;00
			long newtime1 = getmillionseconds(today + time1);
			long newtime2 = getmillionseconds(today + time2);
			long timedifference = newtime1;
			while (timedifference <= newtime2) {// 判断两个数据的插值
				String datetime = misec2string(timedifference);
				// Skips the nine characters of "yyyyMMdd:", leaving "HH:mm".
				String time = datetime.substring(9, datetime.length());
				Time t = new Time();
				t.time = time;
				t.shopId = shopId;
				t.Id = Id;
				timelist.add(t);
				// 1800000 ms is 30 minutes.
				timedifference = timedifference + 1800000;
			}
		}
		return timelist;
	}

	// 分割时间段
	private static List<List<Time>> partList(List<Time> data) {
		List<List<Time>> datelist = new ArrayList<List<Time>>();
		List<Time> morningtime = new ArrayList<Time>();
		List<Time> afternoontime = new ArrayList<Time>();

		for (int i = 0; i < data.size(); i++) {
			String time = data.get(i).time;
			String timestring = time.substring(0, time.indexOf(":"));
			// Hours up to 12 count as morning except "12:30", so 12:00 is morning while 12:30 and
			// 13:00 are afternoon.
			if (Integer.valueOf(timestring) <= 12&&!time.equals("12:30")) {
				morningtime.add(data.get(i));
			} else {
				afternoontime.add(data.get(i));
			}
		}
		// Empty halves are left out, so the result has zero, one or two lists.
		if (morningtime.size() > 0) {
			datelist.add(morningtime);
		}
		if (afternoontime.size() > 0) {
			datelist.add(afternoontime);
		}
		return datelist;
	}

	/**
	 * Clears every check flag in both sections, then invalidates both adapters so the grids
	 * redraw.
	 */
	public void upFragment() {
		uplist();// 初始化数据
		if (madpter != null) {
			madpter.notifyDataSetInvalidated();
		}
		if (aadpter != null) {
			aadpter.notifyDataSetInvalidated();
		}
	}

	// 初始化数据
	private void uplist() {
		if (part1 != null) {
			for (Time t : part1) {
				t.ischerk = false;
			}
		}
		if (part2 != null) {
			for (Time t : part2) {
				t.ischerk = false;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SelectTimeFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SelectTimeFragment");
	}

	// 测试两个时间的大小通过返回数字判断;
	private long pkdata(String date1, String date2) {
		Long time = (long) 0;
		try {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
			if (date1 == null) {
				date1 = "0";
			}
			if (date2 == null) {
				date2 = "0";
			}
			java.util.Date d1 = sf.parse(date1);
			java.util.Date d2 = sf.parse(date2);
			time = d1.getTime() - d2.getTime();

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * Returns false when date2 is the same as date1 or later, and true when it is earlier or
	 * either string fails to parse.
	 */
	private boolean pktime(String date1, String date2) {
		Long time = (long) 0;
		try {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			java.util.Date d1 = sf.parse(date1);
			java.util.Date d2 = sf.parse(date2);
			time = d2.getTime() - d1.getTime();
			if (time >= 0) {
				return false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return true;
	}
}
