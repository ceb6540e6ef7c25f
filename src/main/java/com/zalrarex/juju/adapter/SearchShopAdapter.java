/*
 * Feeds a list of Shop records into search-result rows, and shows a single placeholder row when
 * the list is null or empty. getView picks one of two layouts, fills a ViewHolder kept in the
 * view's tag, and reuses that holder when a recycled row already has the right layout. The
 * placeholder's tag is an empty holder, so a null tv_shop_name marks it as the wrong layout once
 * data arrives. For each shop row it sets name, counts, discount, service icons, logo and a
 * five-star rating, and setSartSatus draws the stars through the holder field that getView has
 * just assigned.
 */
package com.zalrarex.juju.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.model.Function;
import com.zalrarex.juju.model.Shop;
import com.zalrarex.upyun.UpYunClient;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.PriceMaths;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class SearchShopAdapter extends BaseAdapter {


	private Context context;

	/**
	 * Read afresh on every getCount and getView call, so a null or empty list switches the adapter
	 * to its single placeholder row.
	 */
	public List<Shop> list;

	private LayoutInflater mInflater;

	/**
	 * Holder of the row currently being bound; setSartSatus writes through it, so getView must
	 * assign it before that call.
	 */
	private ViewHolder holder = null;

	public SearchShopAdapter(Context context, List<Shop> list1) {
		this.context = context;
		this.list = list1;
	}

	@Override
	public int getCount() {
		// An empty list still shows one "no data" row
		return list != null && list.size() != 0 ? list.size() : 1;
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
	public View getView(int position, View view, ViewGroup parent) {

		// Inflate a new view when there is none to reuse, or when data exists but the recycled
		// view is the placeholder, whose tag is an empty ViewHolder with a null tv_shop_name.
		if (null == view || (list != null && list.size() > 0
				&& ((ViewHolder) view.getTag()).tv_shop_name == null)) {
			holder = new ViewHolder();
			mInflater = LayoutInflater.from(context);

			if (list != null && list.size() > 0) {

				view = mInflater.inflate(R.layout.item_shop, null);
				holder.tv_shop_name = (TextView) view
						.findViewById(R.id.tv_shop_name);
				holder.iv_logo = (ImageView) view
						.findViewById(R.id.iv_shop_logo);
				holder.tv_appraisal = (TextView) view
						.findViewById(R.id.tv_appraisal);
				holder.tv_distance = (TextView) view
						.findViewById(R.id.tv_distance);
				holder.tv_discount = (TextView) view
						.findViewById(R.id.tv_discount);
				holder.tv_point = (TextView) view.findViewById(R.id.tv_point);
				holder.tv_praise = (TextView) view.findViewById(R.id.tv_praise);
				holder.iv_yu = (ImageView) view.findViewById(R.id.iv_yu);
				holder.iv_ding = (ImageView) view.findViewById(R.id.iv_ding);
				holder.iv_wai = (ImageView) view.findViewById(R.id.iv_wai);
				holder.iv_tuan = (ImageView) view.findViewById(R.id.iv_tuan);

				holder.iv1 = (ImageView) view
						.findViewById(R.id.iv1);
				holder.iv2 = (ImageView) view
						.findViewById(R.id.iv2);
				holder.iv3 = (ImageView) view
						.findViewById(R.id.iv3);
				holder.iv4 = (ImageView) view
						.findViewById(R.id.iv4);
				holder.iv5 = (ImageView) view
						.findViewById(R.id.iv5);

				holder.layout_discount = (LinearLayout) view
						.findViewById(R.id.layout_discount);
			} else {
				view = mInflater.inflate(R.layout.view_no_data_item, null);
				TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
				tv_msg.setText(context.getResources().getString(
						R.string.msg_no_search_data));
			}
			// The tag is set in both branches; for the placeholder it is the empty holder that
			// later lets a data row detect the mismatch.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		if (list != null && list.size() > 0) {
			Shop shop = list.get(position);
			ImageLoader imageLoader = ImageLoader.getInstance();

			if (shop != null) {
				holder.tv_shop_name.setText(shop.shopName);
				holder.tv_appraisal.setText(shop.appraisalAmount + "");
				holder.tv_praise.setText(shop.praiseAmount + "");

				// A rate that compares equal to 100 hides the discount box; any other non-null
				// rate shows it, divided by 10 through PriceMaths before formatting, so a rate of
				// 85 is shown on a scale of ten.
				if (shop.shopDiscountRate != null
						&& PriceMaths.compare(shop.shopDiscountRate, "100") != 0) {
					holder.layout_discount.setVisibility(View.VISIBLE);
					holder.tv_discount
							.setText(shop.shopDiscountRate != null
									&& PriceMaths.compare(
											shop.shopDiscountRate, "100") != 0 ? PriceMaths
									.getPriceString(PriceMaths
											.divide(shop.shopDiscountRate,
													PriceMaths.build("10"))) : "");
				} else {
					// Hidden explicitly because the row may be recycled from a shop that had a
					// discount.
					holder.layout_discount.setVisibility(View.GONE);
				}

				// All function codes are joined into one string and searched by substring, so an
				// icon appears if any code contains its keyword; each icon is set both ways to
				// clear state left by a recycled row.
				List<Function> listFun = shop.list;
				if (listFun != null && listFun.size() > 0) {
					String str = "";
					for (Function f : listFun) {
						str += f.funcCode;
					}
					if (str.indexOf("YUYUE") != -1) {
						holder.iv_yu.setVisibility(View.VISIBLE);
					} else {
						holder.iv_yu.setVisibility(View.GONE);
					}
					if (str.indexOf("WAIMAI") != -1) {
						holder.iv_wai.setVisibility(View.VISIBLE);
					} else {
						holder.iv_wai.setVisibility(View.GONE);
					}
					if (str.indexOf("DINGCAN") != -1) {
						holder.iv_ding.setVisibility(View.VISIBLE);
					} else {
						holder.iv_ding.setVisibility(View.GONE);
					}
					if (str.indexOf("TUANGOU") != -1) {
						holder.iv_tuan.setVisibility(View.VISIBLE);
					} else {
						holder.iv_tuan.setVisibility(View.GONE);
					}
				} else {
					holder.iv_yu.setVisibility(View.GONE);
					holder.iv_wai.setVisibility(View.GONE);
					holder.iv_ding.setVisibility(View.GONE);
					holder.iv_tuan.setVisibility(View.GONE);
				}
				imageLoader.displayImage(UpYunClient.getURL(shop.shopLogo)
						+ "!logo169", holder.iv_logo,
						AndroidUtil.getDisplayImageOptions(R.drawable.df));

			}
			// Splits the average into whole stars and a fraction; the cast truncates, so 3.5 gives
			// b = 3 and c = 0.5, meaning three full stars and a half star.
			float avg = shop.overallAvgStar;

			// 满值
			int b = (int) avg;
			// 小数
			double c = avg - b;
			setSartSatus(b, c);

			DecimalFormat df = new DecimalFormat(".0");//格式化小数，不足的补0

			String str = df.format(avg);
			// An average of exactly 0 is shown as 5.0, in line with setSartSatus drawing b = 0 and
			// c = 0 as five down stars.
			if(avg == 0 ){
				str = "5.0";
			}
			
			holder.tv_point.setText(str);

		}
		return view;
	}

	/**
	 * The stars iv1 to ivb get ic_star_down and the rest get ic_star_up. If c > 0, star iv(b+1)
	 * gets ic_star_half. For example, 3.5 gives iv1 to iv3 down, iv4 half and iv5 up. A b of 0 with
	 * no fraction is drawn like 5, with all stars down. Values outside 0 to 5 leave the images as
	 * they were.
	 */
	private void setSartSatus(int b, double c) {

		// Every branch assigns all five images before any half star, because the holder may belong
		// to a recycled row still showing another shop's stars.
		if (b == 1) {
			holder.iv5.setImageResource(R.drawable.ic_star_up);
			holder.iv4.setImageResource(R.drawable.ic_star_up);
			holder.iv3.setImageResource(R.drawable.ic_star_up);
			holder.iv2.setImageResource(R.drawable.ic_star_up);
			holder.iv1.setImageResource(R.drawable.ic_star_down);

			if (c > 0) {
				holder.iv2.setImageResource(R.drawable.ic_star_half);
			}

		} else if (b == 2) {
			holder.iv5.setImageResource(R.drawable.ic_star_up);
			holder.iv4.setImageResource(R.drawable.ic_star_up);
			holder.iv3.setImageResource(R.drawable.ic_star_up);
			holder.iv2.setImageResource(R.drawable.ic_star_down);
			holder.iv1.setImageResource(R.drawable.ic_star_down);
			if (c > 0) {
				holder.iv3.setImageResource(R.drawable.ic_star_half);
			}
		} else if (b == 3) {
			holder.iv5.setImageResource(R.drawable.ic_star_up);
			holder.iv4.setImageResource(R.drawable.ic_star_up);
			holder.iv3.setImageResource(R.drawable.ic_star_down);
			holder.iv2.setImageResource(R.drawable.ic_star_down);
			holder.iv1.setImageResource(R.drawable.ic_star_down);

			if (c > 0) {
				holder.iv4.setImageResource(R.drawable.ic_star_half);
			}
		} else if (b == 4) {
			holder.iv5.setImageResource(R.drawable.ic_star_up);
			holder.iv4.setImageResource(R.drawable.ic_star_down);
			holder.iv3.setImageResource(R.drawable.ic_star_down);
			holder.iv2.setImageResource(R.drawable.ic_star_down);
			holder.iv1.setImageResource(R.drawable.ic_star_down);
			if (c > 0) {
				holder.iv5.setImageResource(R.drawable.ic_star_half);
			}
		} else if (b == 5 ||  b == 0) {
			holder.iv5.setImageResource(R.drawable.ic_star_down);
			holder.iv4.setImageResource(R.drawable.ic_star_down);
			holder.iv3.setImageResource(R.drawable.ic_star_down);
			holder.iv2.setImageResource(R.drawable.ic_star_down);
			holder.iv1.setImageResource(R.drawable.ic_star_down);

			if ( b == 0 && c > 0) {
				holder.iv5.setImageResource(R.drawable.ic_star_up);
				holder.iv4.setImageResource(R.drawable.ic_star_up);
				holder.iv3.setImageResource(R.drawable.ic_star_up);
				holder.iv2.setImageResource(R.drawable.ic_star_up);
				holder.iv1.setImageResource(R.drawable.ic_star_half);
			}
		}

	}

	/**
	 * Views looked up once per inflated shop row and kept in its tag; an instance with every field
	 * null marks the placeholder row.
	 */
	public final class ViewHolder {
		private TextView tv_shop_name;
		private ImageView iv_logo;
		private TextView tv_appraisal;
		private TextView tv_distance;
		private TextView tv_discount;
		private TextView tv_point;
		private TextView tv_praise;

		private ImageView iv_yu;
		private ImageView iv_ding;
		private ImageView iv_wai;
		private ImageView iv_tuan;

		private ImageView iv1, iv2, iv3, iv4, iv5; // 五星评价

		private LinearLayout layout_discount;

	}

}
