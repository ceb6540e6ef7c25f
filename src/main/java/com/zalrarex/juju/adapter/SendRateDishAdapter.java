/*
 * Lists the dishes of an order for rating, with each row showing a logo, a name, a button that
 * opens a text box, and a praise toggle. etList holds one DishRate per dish at the same index as
 * list, carrying the typed text, dish id, praise flag and the EditText currently showing that
 * entry. Because rows are recycled, getView first saves text from whichever entry last held the
 * row's EditText, then binds the box to the new position. getET copies the live text from bound
 * boxes before returning the entries.
 */
package com.zalrarex.juju.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.model.DishRate;
import com.zalrarex.juju.model.OrderDish;
import com.zalrarex.juju.ui.activity.SendRateActivity;
import com.zalrarex.upyun.UpYunClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SendRateDishAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater later;
	private List<OrderDish> list;
	/**
	 * Indexed like list; getView and click call etList.get(position), so it needs an entry for
	 * every dish, which setList provides.
	 */
	private List<DishRate> etList;


	public SendRateDishAdapter(Context context, List<OrderDish> list) {
		later = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
		etList = new ArrayList<DishRate>();
		setList();

	}

	/**
	 * Rebuilds one entry per dish with empty text and praise on, discarding earlier text and
	 * praise choices.
	 */
	public void setList() {
		etList.clear();
		for (OrderDish od : list) {
			DishRate dr = new DishRate();
			dr.et = "";
			dr.id = od.dishId;
			dr.isPraise = true;
			etList.add(dr);
		}
	}

	/**
	 * Returns the adapter's own list after refreshing each entry's text from the EditText still
	 * bound to it; entries whose box was unbound already hold the text saved in getView.
	 */
	public List<DishRate> getET() {
		if (etList != null) {
			// Copy the current text of each bound EditText into its rate entry
			for (int i = 0; i < etList.size(); i++) {
				if (etList.get(i) != null && etList.get(i).eview != null
						&& etList.get(i).eview.getText() != null) {
					etList.get(i).et = etList.get(i).eview.getText().toString();
				}
			}
			return etList;

		} else {
			etList = new ArrayList<DishRate>();
			setList();
			return etList;
		}

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int pt, View v, ViewGroup vg) {
		final OrderDish od = list.get(pt);
		final ViewHolder holder;
		if (v == null) {
			v = later.inflate(R.layout.item_rate_dish, null);
			holder = new ViewHolder(v);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(UpYunClient.getURL(od.dishLogo) + "!logo",
				holder.dish_logo_iv);
		holder.dish_name_tv.setText(od.dishName);
		// A new listener per bind captures this row's position and views, so clicks on a recycled
		// row act on the dish now shown.
		click Oclick = new click(holder.et_rate_layout, holder.ed_dish_rate, od, pt);
		holder.ratebtn.setOnClickListener(Oclick);
		holder.rate_dish_isPraise.setOnClickListener(Oclick);
		// Before the recycled EditText is given to position pt, any entry still pointing at it
		// saves its text and releases it; so if a box used for row 0 is rebound to row 8, entry 0
		// keeps its text and the box shows entry 8's text.
		if (etList.size() > 0) {
			for (DishRate dr : etList) {
				if (dr != null && dr.eview == holder.ed_dish_rate) {
					dr.et = holder.ed_dish_rate.getText().toString();
					dr.eview = null;
				}
			}
			etList.get(pt).eview = holder.ed_dish_rate;
			holder.ed_dish_rate.setText(etList.get(pt).et);
			holder.rate_dish_isPraise.setBackgroundResource(etList.get(pt).isPraise
					? R.drawable.icon_priased_active : R.drawable.icon_priased_normal);
		}
		// isClick on the OrderDish keeps each dish's expanded state across recycling; a collapsed
		// row clears its box, so the next save stores empty text for pt.
		if (od.isClick) {
			holder.et_rate_layout.setVisibility(View.VISIBLE);

			Drawable drawable = context.getResources().getDrawable(
					R.drawable.item_rate_dish_up);

			// setCompoundDrawables draws with the drawable's own bounds, so they are set from its
			// minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.ratebtn.setCompoundDrawables(null, null, drawable, null);

		} else {
			holder.et_rate_layout.setVisibility(View.GONE);

			Drawable drawable = context.getResources().getDrawable(
					R.drawable.item_rate_dish_dowm);

			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.ratebtn.setCompoundDrawables(null, null, drawable, null);
			holder.ed_dish_rate.setText("");
		}

		return v;
	}

	class ViewHolder {
		Button ratebtn;
		LinearLayout et_rate_layout;
		ImageView dish_logo_iv;
		EditText ed_dish_rate;

		TextView dish_name_tv;
		
		ImageView rate_dish_isPraise;

		public ViewHolder(View v) {
			et_rate_layout = (LinearLayout) v.findViewById(R.id.et_rate_layout);
			ratebtn = (Button) v.findViewById(R.id.reatdish_btn);
			ed_dish_rate = (EditText) v.findViewById(R.id.ed_dish_rate);
			dish_logo_iv = (ImageView) v.findViewById(R.id.dish_logo_iv);
			dish_name_tv = (TextView) v.findViewById(R.id.dish_name_tv);
			rate_dish_isPraise = (ImageView) v.findViewById(R.id.rate_dish_isPraise);
		}
	}

	/**
	 * One listener serves both the praise icon and the rate button of a row; any id other than the
	 * praise icon takes the rate-button branch.
	 */
	class click implements View.OnClickListener {
		LinearLayout editlayout;
		OrderDish order;
		EditText et;
		int pt;


		public click(LinearLayout editlayout, EditText et, OrderDish order, int pt) {
			this.et = et;
			this.pt = pt;
			this.editlayout = editlayout;
			this.order = order;
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.rate_dish_isPraise:
				if (etList.get(pt).isPraise)
				{
					 etList.get(pt).isPraise=false;
					 v.setBackgroundResource(R.drawable.icon_priased_normal);
				}
				else
				{
					etList.get(pt).isPraise=true;
					v.setBackgroundResource(R.drawable.icon_priased_active);
				}
				break;

			default:
				// Expanding shows the box, swaps the arrow and passes pt to
				// SendRateActivity.setitem, so context must be that activity for the cast to work;
				// collapsing hides the box and clears its text.
				if (!order.isClick) {
					editlayout.setVisibility(View.VISIBLE);

					Drawable drawable = context.getResources().getDrawable(
							R.drawable.item_rate_dish_up);

					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					((Button) v).setCompoundDrawables(null, null, drawable,
							null);
					order.isClick = true;
					((SendRateActivity)context).setitem(pt);
				} else {
					editlayout.setVisibility(View.GONE);

					Drawable drawable = context.getResources().getDrawable(
							R.drawable.item_rate_dish_dowm);

					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					((Button) v).setCompoundDrawables(null, null, drawable,
							null);
					order.isClick = false;

					et.setText("");
				}
				break;
			}
			

		}

	}



}
