/*
 * Binds a list of Product entries to rows that show an image, a name, the current price, an
 * optional original price, a price tag and a quantity with add and minus buttons. Clicking minus
 * changes the product's buycount directly. Clicking add stores the product and the clicked view in
 * shared fields and posts two messages to the handler, which runs the cart animation and then
 * raises the count. Each count change passes the product to ShopProductSp.writeProduct, refreshes
 * the list and, when tag is 0, casts the context to SelectProductActivity, so with tag 0 the
 * context must be that activity.
 */
package com.zalrarex.juju.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.model.Product;
import com.zalrarex.juju.sharedpreferences.ShopProductSp;
import com.zalrarex.juju.ui.activity.ProductDetailActivity;
import com.zalrarex.juju.ui.activity.SelectProductActivity;
import com.zalrarex.upyun.UpYunClient;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.PriceMaths;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

public class ShopProductAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInfalater;
	public List<Product> list;

	private static String Position = "POSITION";
	private static String OrderType = "ORDERTYPE";
	private String ShopId = "SHOPID";
	private String BundleName = "DISHDETAIL";
	private String DishId = "DISHID";
	private String DishName = "DISHNAME";

	/**
	 * A type of 1 hides both the price tag and the original price; the value is also put in the
	 * detail bundle under ORDERTYPE.
	 */
	private int type;
	/**
	 * Only tag 0 runs the calls that cast the context to SelectProductActivity; any other value
	 * skips them.
	 */
	private int tag = 0;

	private int width = 0;
	private int height = 0;
	protected int positon;
	/**
	 * view and productCur are set by the latest click and read later by the handler, so a message
	 * acts on whichever product was clicked last.
	 */
	private View view;
	private Product productCur;

	public ShopProductAdapter(Context context, List<Product> list, int type,
			int tag) {
		mInfalater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
		this.type = type;
		this.tag = tag;

		// The image size is computed once and applied to every inflated row, so all dish images
		// share one size.
		this.width = AndroidUtil.getScreenWidth(context) - 80;
		this.height = AndroidUtil.getViewHeight(640, 360, width);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null || list.size() <= 0 ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final int c_position = position;

		if (convertView == null) {
			holder = new ViewHolder();
			if (list != null && list.size() > 0) {
				convertView = mInfalater.inflate(R.layout.item_select_product,
						null);
				holder.tv_dish_name = (TextView) convertView
						.findViewById(R.id.tv_dish_name);
				holder.tv_now_price = (TextView) convertView
						.findViewById(R.id.tv_now_price);
				holder.tv_old_money = (TextView) convertView
						.findViewById(R.id.tv_old_money);
				holder.tv_count = (TextView) convertView
						.findViewById(R.id.tv_count);

				holder.tv_tag = (TextView) convertView
						.findViewById(R.id.tv_tag);
				holder.tv_vip_price = (TextView) convertView
						.findViewById(R.id.tv_vip_price);

				holder.iv_dish = (ImageView) convertView
						.findViewById(R.id.iv_dish);
				// RelativeLayout params are used here, so the image's parent in
				// item_select_product must be a RelativeLayout.
				holder.iv_dish.setLayoutParams(new RelativeLayout.LayoutParams(
						width, height));

				holder.iv_add = (ImageView) convertView
						.findViewById(R.id.iv_add);
				holder.iv_minus = (ImageView) convertView
						.findViewById(R.id.iv_minus);

				holder.layout_select_dish_handle = (LinearLayout) convertView
						.findViewById(R.id.layout_select_dish_handle);
				holder.layout_tag = (LinearLayout) convertView
						.findViewById(R.id.layout_tag);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (list != null && list.size() > 0) {
			Product product = list.get(position);
			// An empty dishName hides the row with INVISIBLE, which still keeps its space in the
			// list.
			if (!product.dishName.equals("")) {
				convertView.setVisibility(View.VISIBLE);
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.displayImage(
						UpYunClient.getURL(product.dishLogo + "!detail43"),
						holder.iv_dish,
						AndroidUtil.getDisplayImageOptions(R.drawable.df));

				holder.tv_dish_name.setText(product.dishName);

				// A null price or nowPrice becomes 0.0, so the comparison and formatting below
				// never see null.
				BigDecimal price = null;
				if (product.price == null) {
					price = PriceMaths.build("0.0");
				} else {
					price = product.price;
				}
				BigDecimal nowPrice = null;
				if (product.nowPrice == null) {
					nowPrice = PriceMaths.build("0.0");
				} else {
					nowPrice = product.nowPrice;
				}

				String dishPriceTag = product.dishPriceTag;
				if (TextUtils.isEmpty(dishPriceTag) || type == 1) {
					holder.layout_tag.setVisibility(View.GONE);
				} else {
					holder.layout_tag.setVisibility(View.VISIBLE);
					holder.tv_tag.setText(dishPriceTag);
				}

				if (type == 1) {
					holder.tv_old_money.setVisibility(View.GONE);
				} else {
					// The original price shows only when it differs from the current price; for
					// example, a price of 12.345 against a nowPrice of 10 shows ¥12.35 after
					// half-up rounding to two places.
					if (PriceMaths.compare(price, nowPrice) == 0) {
						holder.tv_old_money.setVisibility(View.GONE);
					} else {
						holder.tv_old_money.setText("¥"
								+ price.setScale(2, BigDecimal.ROUND_HALF_UP));
						holder.tv_old_money.setVisibility(View.VISIBLE);
					}
				}

				holder.tv_vip_price.setVisibility(View.GONE);
				holder.tv_now_price.setText("¥"
						+ nowPrice.setScale(2, BigDecimal.ROUND_HALF_UP));

				// Minus and the count are made INVISIBLE rather than GONE at zero, so they keep
				// their space.
				if (list.get(c_position).buycount > 0) {
					holder.iv_minus.setVisibility(View.VISIBLE);
					holder.tv_count.setVisibility(View.VISIBLE);
				} else {
					holder.iv_minus.setVisibility(View.INVISIBLE);
					holder.tv_count.setVisibility(View.INVISIBLE);
				}
				holder.tv_count.setText(list.get(c_position).buycount + "");
				// A new listener is made on each bind, so a recycled row acts on its current
				// position; onClick tells the buttons apart by view id.
				holder.iv_minus.setOnClickListener(onclik(c_position));
				holder.iv_add.setOnClickListener(onclik(c_position));
			} else {
				convertView.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * list.get(position) runs at click time, so the list must still hold that index when the user
	 * taps.
	 */
	private View.OnClickListener onclik(final int position) {
		View.OnClickListener onclik = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Product product = list.get(position);
				if (product != null) {
					productCur = product;
					view = v;
					Intent intent;
					Bundle b;
					switch (v.getId()) {
					case R.id.iv_dish:
						if (list.size() != 0) {
							intent = new Intent();
							b = new Bundle();
							b.putLong(DishId, product.id);
							b.putLong(ShopId, product.shopId);
							b.putString(DishName, product.dishName);
							b.putInt(Position, product.position);
							b.putInt(OrderType, type);
							intent.putExtra(BundleName, b);
							intent.setClass(context,
									ProductDetailActivity.class);
							if (tag == 0) {
								((SelectProductActivity) context)
										.startActivityForResult(intent, 0);
							}

						}
						break;
					case R.id.iv_minus:
						// For example, a buycount of 1 drops to 0 and isCheck flips; minus is only
						// visible while buycount is above 0.
						product.buycount--;
						if (product.buycount == 0)
							product.isCheck = !product.isCheck;
						ShopProductSp.writeProduct(context, product,
								product.position);
						notifyDataSetChanged();
						if (tag == 0) {
							// 发送至SelectProductActivity，动态显示总件数，
							// 总价。
							((SelectProductActivity) context).sendUpView();
						}
						break;
					// Message 1 is posted before 3, so the animation is handled before the count
					// changes, both after this click returns.
					case R.id.iv_add:
						// 加入购物车动画
						handle.sendEmptyMessage(1);
						// 修改商品列表的数量
						handle.sendEmptyMessage(3);
						break;
					}
				}
			}
		};
		return onclik;
	}

	/**
	 * 购物车动画
	 * 
	 * @param v
	 */
	private void setAmin(View v) {
		// The clicked view's window coordinates become the animation start, and a new ImageView is
		// stored in the activity's buyImg before setShopCartAnim is called.
		int[] start_location = new int[2];
		v.getLocationInWindow(start_location);
		((SelectProductActivity) context).buyImg = new ImageView(context);
		((SelectProductActivity) context).buyImg
				.setImageResource(R.drawable.sign);
		((SelectProductActivity) context).setShopCartAnim(
				((SelectProductActivity) context).buyImg, start_location);
	}

	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (view != null && tag == 0) {
					setAmin(view);
				}
				break;
			case 2:
				if (productCur != null) {
					productCur.isCheck = !productCur.isCheck;
					productCur.buycount = 1;
					ShopProductSp.writeProduct(context, productCur,
							productCur.position);
					notifyDataSetChanged();
					if (tag == 0) {
						// 发送至SelectProductActivity，动态显示总件数，
						// 总价。
						((SelectProductActivity) context).sendUpView();
					}
				}
				break;
			case 3:
				// An unchecked product is marked checked and reset to 0 before the increment, so
				// the first add always gives 1; for example, an unchecked product with a leftover
				// 5 becomes 1, and a checked one at 2 becomes 3.
				if (!productCur.isCheck) {
					productCur.isCheck = !productCur.isCheck;
					productCur.buycount = 0;
				}
				productCur.buycount++;
				ShopProductSp.writeProduct(context, productCur,
						productCur.position);
				notifyDataSetChanged();
				if (tag == 0) {
					// 发送至SelectProductActivity，动态显示总件数，
					// 总价。
					((SelectProductActivity) context).sendUpView();
				}
				break;
			}
		}
	};

	class ViewHolder {
		private ImageView iv_add, iv_dish, iv_minus;
		private TextView tv_dish_name, tv_now_price, tv_old_money, tv_count,
				tv_vip_price, tv_tag;
		private LinearLayout layout_select_dish_handle, layout_tag;
	}

}
