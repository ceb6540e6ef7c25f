/*
 * Binds point-exchange offers to list rows, each showing the offer description, the points it
 * needs and its voucher amount. Rows reuse a holder kept in the view tag, and only the first row
 * shows the extra layout_gone block. The exchange button is active only when the stored point
 * balance from LoginUtil covers the offer's cost. A click sends the offer id back to the hosting
 * IntegralActivityActivity through sendMsg.
 */
package com.zalrarex.juju.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.model.UserExchangeIntegral;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.juju.ui.activity.IntegralActivityActivity;

import java.util.List;

public class ActivityIntegralAdapter extends BaseAdapter {
    private List<UserExchangeIntegral> list;
    private LayoutInflater flater;
    private Context context;

    public ActivityIntegralAdapter(Context context, List<UserExchangeIntegral> list) {

        this.list = list;
        this.context = context;
        flater = LayoutInflater.from(context);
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
        return list.hashCode();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        HolderView hv;
        // The item is read before the recycling check, so every bind uses the data at this
        // position whether or not the view is reused.
        final UserExchangeIntegral data = list.get(position);
        if (view == null) {
            hv = new HolderView();
            view = flater.inflate(R.layout.item_activity_integral, null);
            hv.layout_gone = (LinearLayout) view.findViewById(R.id.layout_gone);
            hv.tv_description = (TextView) view.findViewById(R.id.tv_description);
            hv.btn_duihuan = (Button) view.findViewById(R.id.btn_duihuan);
            hv.tv_v = (TextView) view.findViewById(R.id.tv_v);
            hv.tv_i = (TextView) view.findViewById(R.id.tv_i);
            view.setTag(hv);
        } else {
            // A recycled row already carries the holder set when it was first inflated, so the
            // findViewById lookups run only once per row view.
            hv = (HolderView) view.getTag();
        }

        // Visibility is set in both branches because a recycled view may have been row 0 before.
        // Without the else, a reused header block would show again on a later row.
        if(position == 0){
            hv.layout_gone.setVisibility(View.VISIBLE);
        }else{
            hv.layout_gone.setVisibility(View.GONE);
        }
        hv.tv_description.setText(data.description);
        // For example, a balance of 80 against an offer costing 100 shows the ic_got_quan image
        // and clears the listener. A balance of 100 or more gets the pink-red style and a live
        // listener. The listener is cleared because a recycled row may have been enabled earlier.
        if(Integer.valueOf(LoginUtil.getIntegral(context))<data.integral){
            hv.btn_duihuan.setBackgroundResource(R.drawable.ic_got_quan);
            hv.btn_duihuan.setOnClickListener(null);
        }else{
            hv.btn_duihuan.setBackgroundResource(R.drawable.button_pinkred);
            hv.btn_duihuan.setOnClickListener(click(context,data));
        }
        hv.tv_i.setText(data.integral + "积分");
        hv.tv_v.setText(data.voucherAmount + "元红包");
        return view;
    }

    /**
     * 兑换
     *
     * @param context
     * @param data
     * @return
     */
    private View.OnClickListener click(Context context, final UserExchangeIntegral data) {
        // The cast requires the adapter's context to be an IntegralActivityActivity. Any other
        // context throws ClassCastException as soon as an affordable row is bound.
        final IntegralActivityActivity activity = (IntegralActivityActivity) context;
        View.OnClickListener clicks = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_duihuan:
                        activity.sendMsg(0, data.id);
                        break;
                }
            }
        };
        return clicks;
    }

    class HolderView {
        private LinearLayout layout_gone;
        private TextView tv_description;
        private Button btn_duihuan;
        private TextView tv_v;
        private TextView tv_i;
    }
}
