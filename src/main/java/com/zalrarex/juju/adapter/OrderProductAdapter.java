/*
 * Renders ordered products in a list, reusing rows through a ViewHolder stored as each row's tag.
 * Each row shows the logo, the name, a short price-rule label from OrderConst, the discounted line
 * total and the count with a "份" suffix. The undiscounted total is shown only when it differs from
 * the discounted one. Prices go through PriceMaths: a null price becomes zero, both unit prices
 * are multiplied by the amount, and the two totals are compared.
 */
package com.zalrarex.juju.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.model.OrderProduct;
import com.zalrarex.upyun.UpYunClient;
import com.zalrarex.util.OrderConst;
import com.zalrarex.util.PriceMaths;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

public class OrderProductAdapter extends BaseAdapter {

	public List<OrderProduct> list;
	private LayoutInflater mFlater;
	private Context context;

	public OrderProductAdapter(Context context,
			List<OrderProduct> list) {
		this.list = list;
		mFlater = LayoutInflater.from(context);
		this.context = context;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		// Returns the position, not the OrderProduct.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View mView, ViewGroup parent) {
		OrderProduct data = list.get(position);
		ViewHolder mHolder;
		// A row is inflated and its views looked up only when mView is null. A recycled row
		// carries its holder in its tag, so every view below is set again on each bind.
		if (mView == null) {
			mHolder = new ViewHolder();
			mView = mFlater.inflate(R.layout.item_shop_order, null);
			mHolder.imageview = (ImageView) mView
					.findViewById(R.id.order_image);
			mHolder.text_name = (TextView) mView
					.findViewById(R.id.shop_order_name);
			mHolder.text_money = (TextView) mView
					.findViewById(R.id.shop_order_money);
			mHolder.text_count = (TextView) mView
					.findViewById(R.id.shop_order_count);
			mHolder.tv_unit = (TextView) mView.findViewById(R.id.tv_unit);
			mHolder.tv_vouchor = (TextView) mView.findViewById(R.id.tv_vouchor);
			mHolder.tv_old_price = (TextView) mView.findViewById(R.id.tv_old_price);
			mHolder.tv_rule_name = (TextView) mView.findViewById(R.id.tv_rule_name);
			mView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) mView.getTag();
		}

		ImageLoader imageLoader = ImageLoader.getInstance();

		imageLoader.displayImage(
				UpYunClient.getURL(data.dishLogo) + "!logo",
				mHolder.imageview);
		mHolder.text_name.setText(data.dishName);
		
		String priceRuleCode=data.priceRuleCode;
		String ruleStr=OrderConst.getProductPriceRuleShortName(priceRuleCode);
		// TextUtils.isEmpty also covers a null label. An empty label hides the view with
		// INVISIBLE, which still keeps its space.
		if(!TextUtils.isEmpty(ruleStr)){
			mHolder.tv_rule_name.setVisibility(View.VISIBLE);
			mHolder.tv_rule_name.setText(ruleStr);
		}
		else{
			mHolder.tv_rule_name.setVisibility(View.INVISIBLE);
		}
		
		int count = data.amount;
		// A missing price counts as zero, so neither multiplication below receives null.
		BigDecimal dishPrice=data.dishPrice==null?PriceMaths.build("0"):data.dishPrice;
		BigDecimal dishDiscountPrice=data.dishDiscountPrice==null?PriceMaths.build("0"):data.dishDiscountPrice;
		BigDecimal muc = PriceMaths.muc(dishDiscountPrice, String.valueOf(count));
		BigDecimal muOld = PriceMaths.muc(dishPrice, String.valueOf(count));
		// A zero total prints a bare "¥0" instead of going through getPriceString.
		if(PriceMaths.compare(muc, "0")==0){
			mHolder.text_money.setText("¥" + "0");
		}else{
			mHolder.text_money.setText("¥" + PriceMaths.getPriceString(muc));
		}
		mHolder.text_count.setText(data.amount + "份");
		// For example, a list price of 20 and a discount price of 15 with amount 2 give totals of
		// 40 and 30, so the old-price view appears and shows the 40 total. Equal totals hide it
		// with GONE.
		if(PriceMaths.compare(muc, muOld)==0){
			mHolder.tv_old_price.setVisibility(View.GONE);
		}
		else{
			mHolder.tv_old_price.setVisibility(View.VISIBLE);
			mHolder.tv_old_price.setText("¥" + PriceMaths.getPriceString(muOld));
		}
		return mView;
	}

	public class ViewHolder {
		public TextView text_name; // 菜品名字
		public TextView text_count;// 份数
		public TextView text_money;// 金额
		public ImageView imageview;// 图片
		public TextView tv_unit;
		public TextView tv_vouchor;
		public TextView tv_old_price;
		public TextView tv_rule_name;
	}
}
