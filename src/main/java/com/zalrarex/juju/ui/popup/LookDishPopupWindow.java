/*
 * Shows a full-screen cart popup listing the stored products that are checked and have a buycount
 * above zero. PopLookDishAdapter renders them, and the list is capped at five 51dp rows. Releasing
 * a tap above or below the list dismisses the popup. The clear bar asks for confirmation, zeroes
 * and saves each listed product, refreshes the adapter, and on the main-order screen tells
 * SelectProductActivity to update. Each dismiss calls offliner on the context, so the context must
 * implement popinterface.
 */
package com.zalrarex.juju.ui.popup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.adapter.PopLookDishAdapter;
import com.zalrarex.juju.model.Product;
import com.zalrarex.juju.sharedpreferences.ShopProductSp;
import com.zalrarex.juju.ui.activity.SelectProductActivity;
import com.zalrarex.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class LookDishPopupWindow extends PopupWindow {
    private ListView lv_popdish;
    private LinearLayout layout_clear;
    private PopLookDishAdapter adapter = null;

    private Context mContext;
    private TextView tv_select_bug_car;
    private int mType;
    // 購物車列表数据,
    private List<Product> dlists;
    /**
     * This is the pixel height of one list row (51dp), used as the unit for sizing the list.
     */
    public float itemHeight;
    public static final int MAINORDER = 0;
    public static final int SUBORDER = 1;
    private SelectProductActivity sActivity;
    /**
     * This holds the tag passed to the constructor and is compared with MAINORDER in clearData.
     */
    private int activityTag = 0;

    /**
     * 初始化dishPopupWindow
     *
     * @param context 調用dishPopupWindow的activity
     * @param tag     activity標識符, 0 直接new訂單; 1 添加子訂單
     */
    public LookDishPopupWindow(Context context, int tag, int type) {
        super(context);
        activityTag = tag;
        this.mContext = context;
        this.mType = type;
        itemHeight = AndroidUtil.dp2px(51, context);
        // dlists must be filled before the adapter is built on the next lines, because the adapter
        // receives this same list.
        getdata(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mMenuView = inflater.inflate(R.layout.view_popupdish, null);
        lv_popdish = (ListView) mMenuView.findViewById(R.id.lv_popdish);
        layout_clear = (LinearLayout) mMenuView.findViewById(R.id.layout_clear);
        tv_select_bug_car = (TextView) mMenuView.findViewById(R.id.tv_select_bug_car);
        adapter = new PopLookDishAdapter(context, this, dlists, tag, type);
        lv_popdish.setAdapter(adapter);
        // The height is written into the list's existing LayoutParams object rather than passed
        // through setLayoutParams, so it is picked up at the first layout.
        android.view.ViewGroup.LayoutParams params = lv_popdish.getLayoutParams();
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // For example, 3 products give 3 × itemHeight, and 8 give 5 × itemHeight, after which the
        // list scrolls. An empty cart gives a list of height 0.
        if (dlists.size() > 5) {
            params.height = (int) (itemHeight * 5);
        } else {
            params.height = (int) (itemHeight * dlists.size());
        }
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x70000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The list's top and height are in the root view's coordinates, the same frame as
                // event.getY(). With a top of 400 and a height of 255, a release at 300 or 700
                // dismisses, but one at 500 does not.
                int height = mMenuView.findViewById(R.id.lv_popdish).getTop();
                int MStop = mMenuView.findViewById(R.id.lv_popdish).getHeight();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height || y > (height + MStop)) {
                        off();
                    }
                }
                // Consuming every event keeps taps from passing through to the activity behind the
                // full-screen popup.
                return true;
            }
        });
        layout_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearData();
            }
        });
    }

    private void clearData() {
        new AlertDialog.Builder(mContext)
                .setTitle("温馨提示")
                .setMessage("您确定要清空购物车吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On an empty cart the dialog closes but the popup stays open.
                        if (dlists == null || dlists.size() == 0) {
                            return;
                        }
                        for (Product product : dlists) {
                            product.buycount = 0;
                            // Each product is saved back under its own position, so stored entries
                            // keep their slots with a count of zero.
                            ShopProductSp.writeProduct(mContext, product, product.position);
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // Only the main-order screen is refreshed, and the cast assumes that
                        // screen's context is a SelectProductActivity.
                        if (activityTag == MAINORDER) {
                            sActivity = (SelectProductActivity) mContext;
                            sActivity.sendUpView();
                            sActivity.upRightFragment();
                        }

                        // This dismiss goes through the override below, so offliner also runs
                        // after clearing.
                        dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 从本地取出数据,将数量大于0的列表项放入dlists
     *
     * @param context
     */
    private void getdata(Context context) {
        dlists = new ArrayList<Product>();
        List<Product> lists = ShopProductSp.getProductList(context);
        // Null entries, unchecked products and products with a zero count are skipped.
        for (Product data : lists) {
            if (data != null && data.isCheck && data.buycount > 0) {
                dlists.add(data);
            }
        }
    }

    @Override
    public void dismiss() {
        // The window closes first, then the host is notified through the cast to popinterface.
        super.dismiss();
        ((popinterface) mContext).offliner();
    }

    public void off() {
        dismiss();
    }

    public interface popinterface {
        void offliner();
    }

    // 设置textview
    public void setCarView(String str) {
        // This updates the text view found in the layout at construction.
        tv_select_bug_car.setText(str);
    }

    /**
     * This repeats the constructor's five-row cap using the current size of dlists, changing the
     * list's LayoutParams in place.
     */
    public void setPopupWindowH() {
        android.view.ViewGroup.LayoutParams params = lv_popdish.getLayoutParams();
        if (dlists.size() > 5) {
            params.height = (int) (itemHeight * 5);
        } else {
            params.height = (int) (itemHeight * dlists.size());
        }
    }
}
