/*
 * Turns the hot-shop list carried by a HomeData2Vo into list rows, each showing a remote logo,
 * name, counts, discount, function badges and a star rating. getView builds a new row on every
 * call and stores its ViewHolder in the shared holder field. It then calls setSartSatus, which
 * paints the five star images through that field, so holder must be set before the star call.
 */
package com.zalrarex.juju.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.model.MainFunc;
import com.zalrarex.juju.model.MainHotShop;
import com.zalrarex.juju.model.vo.HomeData2Vo;
import com.zalrarex.upyun.UpYunClient;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.PriceMaths;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class FragmentMainListAdapter extends BaseAdapter {
	private LayoutInflater layoutinflater;
	/**
	 * dishList is copied from data.listHotShop once, in the constructor, so reassigning this field
	 * or that list field later does not change which list the rows read.
	 */
	public HomeData2Vo data;
	private List<MainHotShop> dishList;
	private DisplayImageOptions options;
	/**
	 * Holds the ViewHolder of the row that getView built most recently; setSartSatus reads and
	 * writes only through this field.
	 */
	private ViewHolder holder = null;

	public FragmentMainListAdapter(Activity context, HomeData2Vo data) {
		layoutinflater = LayoutInflater.from(context);
		this.data = data;
		this.dishList = data.listHotShop;
		options = AndroidUtil.getDisplayImageOptions(R.drawable.df);
	}

	@Override
	public int getCount() {
		// A null hot-shop list gives zero rows instead of an exception.
		return dishList == null ? 0 : dishList.size();
	}

	@Override
	public Object getItem(int position) {
		return dishList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// This local shadows the data field; everything below reads the shop at this position.
		MainHotShop data = dishList.get(position);
		holder = new ViewHolder();
			// The passed-in view is never reused and a new row is inflated on every call. Each row
			// therefore starts from the layout's own visibility and star images, and the badge
			// loop below only has to switch views on.
			v = layoutinflater.inflate(R.layout.item_fragment_main_shop, null);
			holder.shopname = (TextView) v.findViewById(R.id.main_shop_name);
			holder.tv_appraisal = (TextView) v.findViewById(R.id.tv_appraisal);
			holder.shopimage = (ImageView) v
					.findViewById(R.id.main_item_shopimage);
			holder.starlayout = (LinearLayout) v
					.findViewById(R.id.main_star_layout);
			holder.rebate_layout = (RelativeLayout) v
					.findViewById(R.id.rebate_layout);
			holder.tv_discount = (TextView) v.findViewById(R.id.tv_discount);
			holder.tv_praise = (TextView) v.findViewById(R.id.tv_praise);
			holder.tv_point = (TextView) v.findViewById(R.id.tv_point);
			holder.yu = (View) v.findViewById(R.id.iv_yu);
			holder.ding = (View) v.findViewById(R.id.iv_ding);
			holder.wai = (View) v.findViewById(R.id.iv_wai);
			holder.tuan = (View) v.findViewById(R.id.iv_tuan);
			holder.iv1 = (ImageView) v.findViewById(R.id.iv1);
			holder.iv2 = (ImageView) v.findViewById(R.id.iv2);
			holder.iv3 = (ImageView) v.findViewById(R.id.iv3);
			holder.iv4 = (ImageView) v.findViewById(R.id.iv4);
			holder.iv5 = (ImageView) v.findViewById(R.id.iv5);
			holder.layout_discount = (LinearLayout) v
					.findViewById(R.id.layout_discount);
			v.setTag(holder);
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The "!logo169" suffix is added to the logo path before UpYunClient builds the full URL;
		// the options from the constructor show R.drawable.df.
		String url = UpYunClient.getURL(data.shopView + "!logo169");
		imageLoader.displayImage(url, holder.shopimage, options);
		holder.shopname.setText(data.shopName);
		// Concatenating with an empty string turns the numeric counts into text.
		holder.tv_appraisal.setText(data.appraisalAmount + "");
		holder.tv_praise.setText(data.praiseAmount + "");
		// The discount block appears only for a non-null rate that compares unequal to 100. The
		// rate is divided by 10 for display, so 85 becomes 8.5 before getPriceString formats it,
		// while a rate of 100 hides the block.
		if (data.shopDiscountRate != null
				&& PriceMaths.compare(data.shopDiscountRate, "100") != 0) {
			holder.layout_discount.setVisibility(View.VISIBLE);
			String ss = data.shopDiscountRate != null
					&& PriceMaths.compare(data.shopDiscountRate, "100") != 0 ? PriceMaths
					.getPriceString(PriceMaths.divide(data.shopDiscountRate,
							PriceMaths.build("10"))) : "";
			holder.tv_discount.setText((ss));
		} else {
			holder.layout_discount.setVisibility(View.GONE);
		}

		// Each matching function code switches on its own badge, so a shop can show several
		// badges; unknown codes are skipped. data.list has to be non-null for the loop to run.
		for (MainFunc f : data.list) {
			if (f.funcCode.equals("YUYUE")) {
				holder.yu.setVisibility(View.VISIBLE);
			}
			if (f.funcCode.equals("DINGCAN")) {
				holder.ding.setVisibility(View.VISIBLE);
			}
			if (f.funcCode.equals("WAIMAI")) {
				holder.wai.setVisibility(View.VISIBLE);
			}
			if (f.funcCode.equals("TUANGOU")) {
				holder.tuan.setVisibility(View.VISIBLE);
			}
		}

		// The rating is split into a whole part and a fraction. For 3.5, sta is 3 and a is 0.5, so
		// iv1 to iv3 get ic_star_down, iv4 gets ic_star_half and iv5 gets ic_star_up.
		float overallAvgStar = data.overallAvgStar;
		int sta = (int) overallAvgStar;
		double a = overallAvgStar - sta;
		setSartSatus(sta, a);
		// The ".0" pattern keeps one decimal and requires no integer digit, so 4.26 shows as "4.3"
		// and 0.5 shows as ".5".
		DecimalFormat df = new DecimalFormat(".0");

			Float st = data.overallAvgStar;
			String res = df.format(st);
			// An exact zero rating is shown as "5.0", in line with setSartSatus, which paints sta
			// 0 with no fraction the same as sta 5.
			if (st == 0f) {
				res = "5.0";
			} 
			holder.tv_point.setText(res);

		return v;
	}

	/**
	 * sta images counted from iv1 get ic_star_down and the rest get ic_star_up. A positive
	 * fraction turns the next image to ic_star_half. sta 5, and sta 0 with no fraction, set all
	 * five to ic_star_down; sta 0 with a fraction marks iv1 half and the rest ic_star_up. Any other
	 * sta leaves the images as inflated.
	 */
	private void setSartSatus(int sta, double a) {
		if (sta == 1) {
			holder.iv5.setImageResource(R.drawable.ic_star_up);
			holder.iv4.setImageResource(R.drawable.ic_star_up);
			holder.iv3.setImageResource(R.drawable.ic_star_up);
			holder.iv2.setImageResource(R.drawable.ic_star_up);
			holder.iv1.setImageResource(R.drawable.ic_star_down);
			if (a > 0) {
				holder.iv2.setImageResource(R.drawable.ic_star_half);
			}
		} else if (sta == 2) {
			holder.iv5.setImageResource(R.drawable.ic_star_up);
			holder.iv4.setImageResource(R.drawable.ic_star_up);
			holder.iv3.setImageResource(R.drawable.ic_star_up);
			holder.iv2.setImageResource(R.drawable.ic_star_down);
			holder.iv1.setImageResource(R.drawable.ic_star_down);
			if (a > 0) {
				holder.iv3.setImageResource(R.drawable.ic_star_half);
			}
		} else if (sta == 3) {
			holder.iv5.setImageResource(R.drawable.ic_star_up);
			holder.iv4.setImageResource(R.drawable.ic_star_up);
			holder.iv3.setImageResource(R.drawable.ic_star_down);
			holder.iv2.setImageResource(R.drawable.ic_star_down);
			holder.iv1.setImageResource(R.drawable.ic_star_down);
			if (a > 0) {
				holder.iv4.setImageResource(R.drawable.ic_star_half);
			}
		} else if (sta == 4) {
			holder.iv5.setImageResource(R.drawable.ic_star_up);
			holder.iv4.setImageResource(R.drawable.ic_star_down);
			holder.iv3.setImageResource(R.drawable.ic_star_down);
			holder.iv2.setImageResource(R.drawable.ic_star_down);
			holder.iv1.setImageResource(R.drawable.ic_star_down);
			if (a > 0) {
				holder.iv5.setImageResource(R.drawable.ic_star_half);
			}
		} else if (sta == 5 || sta == 0) {
			holder.iv5.setImageResource(R.drawable.ic_star_down);
			holder.iv4.setImageResource(R.drawable.ic_star_down);
			holder.iv3.setImageResource(R.drawable.ic_star_down);
			holder.iv2.setImageResource(R.drawable.ic_star_down);
			holder.iv1.setImageResource(R.drawable.ic_star_down);
			if (sta == 0 && a > 0) {
				holder.iv5.setImageResource(R.drawable.ic_star_up);
				holder.iv4.setImageResource(R.drawable.ic_star_up);
				holder.iv3.setImageResource(R.drawable.ic_star_up);
				holder.iv2.setImageResource(R.drawable.ic_star_up);
				holder.iv1.setImageResource(R.drawable.ic_star_half);
			}
		}
	}

	/**
	 * Holds the views of one row, looked up once in getView; the adapter keeps only the most
	 * recent holder, in its holder field.
	 */
	class ViewHolder {
		private ImageView dishimage;
		private TextView shopname;
		private TextView tv_appraisal;
		private LinearLayout starlayout;
		private TextView distancetv;
		private TextView rebatetv;
		private TextView tv_discount;
		private TextView tv_praise;
		private View yu;
		private View ding;
		private View wai;
		private View tuan;
		private RelativeLayout rebate_layout;
		private ImageView shopimage;
		private TextView tv_point;
		private LinearLayout layout_discount;
		private ImageView iv1;
		private ImageView iv2;
		private ImageView iv3;
		private ImageView iv4;
		private ImageView iv5;
	}

}
