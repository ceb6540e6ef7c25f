/*
 * Builds rows for a dish's reviews, each showing the reviewer's avatar, name, time, text and a
 * count of users who found the review useful. Useful marks are kept locally per user through
 * LocalDataManage. getDrlist loads the reviews this user has already marked for the dish, and
 * getView compares each row's id against that list to decide whether the mark is shown as on and
 * whether it can be clicked. Marking a review writes it locally, reloads drlist, raises the shown
 * count and asks the hosting BaseActivity to send it to the server. A separate button switches the
 * text between three lines and full length, and the choice is kept in the review's isclicktext.
 */
package com.zalrarex.juju.adapter;

import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.db.LocalDataManage;
import com.zalrarex.juju.model.DishDedaiRate;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.juju.ui.activity.BaseActivity;
import com.zalrarex.upyun.UpYunClient;
import com.zalrarex.util.AndroidUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DishDetailRateAdapter extends BaseAdapter {

	private BaseActivity context;
	public List<DishDedaiRate> list;
	/**
	 * Reviews this user has marked useful for dishId. It is filled only by getDrlist, and getView
	 * loops over it for a logged-in user, so getDrlist must run before rows are drawn while logged
	 * in.
	 */
	private List<DishDedaiRate> drlist;
	private LayoutInflater later;
	
	private int dp = 0;
	
	private DisplayImageOptions options;
	private Long dishId;

	public DishDetailRateAdapter(BaseActivity context, List<DishDedaiRate> list,int dp,Long dishid) {
		this.list = list;
		this.context = context;
		this.dp = dp;
		this.dishId = dishid;
		later = LayoutInflater.from(context);
		// Display options built from dish_default are passed to each avatar load.
		options=AndroidUtil.getDisplayImageOptions(R.drawable.dish_default);
	}
	public void getDrlist() {
		drlist = LocalDataManage.getDishGoodUseByDishId(context, dishId, LoginUtil.getUserName(context));
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup paren) {
		final DishDedaiRate data = list.get(position);
		final ViewHolder vh = new ViewHolder();
		// A fresh row is inflated on every call; the recycled view argument is not reused.
		View rowView = later.inflate(R.layout.item_dish_rate2, null);
		vh.rate_user_image = (ImageView) rowView.findViewById(R.id.rate_user_image);
		vh.rate_name_tv = (TextView) rowView.findViewById(R.id.rate_name_tv);
		vh.send_time_tv = (TextView) rowView.findViewById(R.id.send_time_tv);
		vh.good_count_tv = (TextView) rowView.findViewById(R.id.good_count_tv);
		vh.dish_rate_gooduse = rowView.findViewById(R.id.dish_rate_gooduse);
		vh.rate_tv = (TextView) rowView.findViewById(R.id.rate_tv);
		vh.btn_down = rowView.findViewById(R.id.rate_down_btn);
		ImageLoader loader = ImageLoader.getInstance();
		// The suffix "!logo100" is added to userLogo before UpYunClient builds the URL.
		loader.displayImage(UpYunClient.getURL(data.userLogo + "!logo100"), vh.rate_user_image,options);
		vh.rate_name_tv.setText(data.nickName);
		vh.send_time_tv.setText(AndroidUtil.longTime3DateString(data.appraisalTime));
		vh.good_count_tv.setText(data.useful + "");
		vh.rate_tv.setText(data.remark);
		// Restores an expanded review when its row is redrawn, because each row is newly inflated.
		// Collapsed rows keep the line limit of the inflated layout.
		if (data.isclicktext) {
			vh.rate_tv.setMaxLines(99);
			vh.btn_down.setBackgroundResource(R.drawable.ic_rate_up);
		}
		
		// Show the expand button only when the text runs past three lines
		vh.rate_tv.post(new Runnable() {
            @Override 
            public void run() { 
                // Runs after layout, when the line count and Layout become available. For example,
                // 2 lines hides the button, and 3 lines with no ellipsis on the third also hides
                // it. Three lines with the third ellipsized, or more than 3 lines, shows it.
                int lineCount = vh.rate_tv.getLineCount();
				if (lineCount < 3) {
					vh.btn_down.setVisibility(View.GONE);
				} else {
					Layout layout = vh.rate_tv.getLayout();
					if (lineCount == 3 && layout.getEllipsisCount(lineCount - 1) == 0)
						vh.btn_down.setVisibility(View.GONE);
					else
						vh.btn_down.setVisibility(View.VISIBLE);
				}
            } 
        });
		
		// True when this review's id appears in drlist. A logged-out user always gets the unmarked
		// state.
		boolean is_heve = false;
		if (LoginUtil.isLogin(context)) {
			for (DishDedaiRate ddr : drlist) {
				if (data.id.equals(ddr.id)) {
					is_heve = true;
					break;
				}
			}
		}

		if (is_heve) {
			vh.dish_rate_gooduse.setBackgroundResource(R.drawable.ic_youyong);
		} else {
			vh.dish_rate_gooduse.setBackgroundResource(R.drawable.ic_youyong_n);
			// Only unmarked reviews get a listener, so an already marked review cannot be marked
			// again from its row.
			vh.dish_rate_gooduse.setOnClickListener(new clickGood(vh.good_count_tv, data,dishId));
		}
		vh.btn_down.setOnClickListener(new click(vh.rate_tv, data,dp));
		return rowView;
	}

	class clickGood implements View.OnClickListener {
		private TextView good_count_tv;
		private DishDedaiRate data;
		private Long dishId;
		public clickGood(TextView good_count_tv, DishDedaiRate data,Long dishId) {
			this.data = data;
			this.dishId=dishId;
			this.good_count_tv = good_count_tv;
		}

		@Override
		public void onClick(View v) {
			if (LoginUtil.isLogin(context)) {
				// Checks the local store by orderNo, dishId and user before writing, so a repeat
				// tap does nothing. The review is saved once for this dish and once, converted
				// with the activity's dishName and dishLogo, for the shop.
				List<DishDedaiRate> ddrs = LocalDataManage.getDishGoodUseByDishIdAndNo(context, data.orderNo, dishId, LoginUtil.getUserName(context));
				if(ddrs.size() == 0) {
					LocalDataManage.insertDishGoodUse(context, data,dishId, LoginUtil.getUserName(context));
					LocalDataManage.insertShopDishGoodUse(context, DishDedaiRate.covet(data,context.dishName,context.dishLogo), LoginUtil.getUserName(context));
					// Reloads drlist so that later redraws show this review as marked.
					getDrlist();
					v.setBackgroundResource(R.drawable.ic_youyong);
					// Displays one more than the server count, and data.useful is raised to match.
					data.useful++;
					good_count_tv.setText(data.useful+"");
					context.sendUseful(data.id);
				}
			} else {
				// Not logged in: the activity shows its prompt and nothing is stored.
				context.Toast();
			}
		}
	}
	class click implements View.OnClickListener {
		private TextView tv;
		private DishDedaiRate data;
		private int dp = 0;
		public click(TextView tv, DishDedaiRate data,int dp) {
			this.tv = tv;
			this.data = data;
			this.dp = dp - 95;
		}

		@Override
		public void onClick(View v) {
			// Toggles on the flag stored in the review itself. Expanded text goes to 3 lines with
			// the down icon; collapsed text goes to 99 lines with the up icon. getView reads the
			// same flag when the row is drawn again.
			if (data.isclicktext) {
				tv.setMaxLines(3);
				v.setBackgroundResource(R.drawable.ic_rate_down);
				data.isclicktext = false;
			} else {
                tv.setMaxLines(99);
				data.isclicktext = true;
				v.setBackgroundResource(R.drawable.ic_rate_up);
			}
		}
	}

	class ViewHolder {
		ImageView rate_user_image;//用户头像
		TextView rate_name_tv;//用户名称
		TextView send_time_tv;//评论时间
		LinearLayout image_list_layout;//图片列表
		TextView good_count_tv;//有用人数
		View rate_is_ok;
		TextView rate_tv;
		View dish_rate_gooduse;
		View btn_down;
	}
}
