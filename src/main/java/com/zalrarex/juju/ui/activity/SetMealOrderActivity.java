/*
 * Shows a paged, pull-to-refresh list of combo shops filtered by a tag string taken from the
 * launching intent. onCreate reads the tag, sets up the list with a loading view placed in the
 * layout_add container, and sends the first request. request builds a FirstSubSidyModel from the
 * page, tag and stored location and passes mHandler to IShop.GetComboDish. mHandler's onReceived
 * swaps the container to the list or to a no-data view, appends results and completes both
 * indicators. page and isRefresh are shared by the refresh, load-more, retry and response paths:
 * failures past page one roll page back, and a short first page or any empty page stops further
 * loading.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrarex.R;
import com.zalrarex.components.PullRefreshAndLoadMoreListView;
import com.zalrarex.components.PullToRefreshListView;
import com.zalrarex.juju.adapter.SetMealOrderAdapter;
import com.zalrarex.juju.api.IShop;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.FirstSubSidyModel;
import com.zalrarex.juju.model.FirstSubsidyShop;
import com.zalrarex.juju.model.vo.FirstSubShopVo;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.LocalData;
import com.zalrarex.util.MessageUtil;

import java.util.ArrayList;
import java.util.List;

/** 套餐分类列表 */
public class SetMealOrderActivity extends Activity {
    private RelativeLayout layout_back;
    private Button btn_back;
    private TextView tv_title;

    /**
     * Key of the Bundle nested in the intent extras; createIntent and getIntentData must use the
     * same keys.
     */
    private static String BundleName = "FIRSTORDER";
    /**
     * Key of the tag string inside that nested Bundle.
     */
    private static String TAG = "TAG";

    IShop mShop = EngineITF.get(IShop.class);
    private LinearLayout layout_add;

    private View loadView, noDataView;
    private PullRefreshAndLoadMoreListView list;
    private SetMealOrderAdapter adapter;

    /**
     * Backing list handed to the adapter; it is cleared and appended in place, so
     * notifyDataSetChanged must follow each change.
     */
    private List<FirstSubsidyShop> listdata = new ArrayList<FirstSubsidyShop>();

    /**
     * True while load-more may request another page; set false by a short first page or an empty
     * response.
     */
    private boolean isRefresh = true;
    /**
     * 1-based page sent as currentPage; onLoadMore increments it before requesting, and a failure
     * on a later page decrements it back.
     */
    private int page = 1;
    /**
     * Threshold for a short first page, not the page size, which getModel sends as 10.
     */
    private final int NUM = 5;

    /**
     * Stays "" when the intent carries no nested bundle.
     */
    private String tag = ""; //标签
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setmeal_order);

        // Must run before request, since getModel reads tag.
        getIntentData();
        initView();
        request();
    }

    private void initView() {
        layout_back = (RelativeLayout) findViewById(R.id.layout_back);
        layout_back.setOnClickListener(click);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(click);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.title_combo));

        layout_add = (LinearLayout) findViewById(R.id.add_layout);
        loadView = AndroidUtil.showRequestDataView(this);

        list = (PullRefreshAndLoadMoreListView) findViewById(R.id.list_first_order);
        list.setOnRefreshListener(mOnHeaderRefreshListener);
        list.setOnLoadMoreListener(mOnFooterRefreshListener);
        adapter = new SetMealOrderAdapter(this, listdata);
        list.setAdapter(adapter);

        // The container starts with only the loading view; the list is put in once a response with
        // data arrives.
        layout_add.removeAllViews();
        layout_add.addView(loadView);
    }

    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.btn_back:
                finish();
                break;
            // Any other view reaching this listener, which is also handed to showNoDataView, acts
            // as a retry: it clears items, shows the loading view and requests page 1.
            default:
                layout_add.removeAllViews();
                layout_add.addView(loadView);

                listdata.clear();
                page = 1;
                request();
                break;
            }
        }
    };

    private FirstSubSidyModel getModel() {   // 请求参数
        FirstSubSidyModel model = new FirstSubSidyModel();
        model.currentPage = page;
        // Asks for 10 items per page, while the end-of-list check in onReceived compares against
        // NUM, which is 5.
        model.maxResult = 10;
        model.tag = tag;
        model.lat = LocalData.latitude;
        model.lon = LocalData.longitude;
        return model;
    }

    private void request() {
        // The request is sent if either check passes; results arrive later through mHandler.
        if (AndroidUtil.isNetworkConnected(this) || AndroidUtil.isWifiConnected(this)) {
            mShop.GetComboDish(getModel(), mHandler);
            list.setRemoveViewData();  // 滚动条划走
            list.setAddListViewData();
        } else {
            // Offline on page 1 replaces the container with a retry view. Offline on a later page
            // undoes onLoadMore's increment, so the next load-more asks for the same page: page 3
            // offline goes back to 2 and shows a toast.
            if (page == 1) {
                layout_add.removeAllViews();
                noDataView = AndroidUtil.showNoDataView(this, getResources().getString(R.string.msg_no_data_click_me),
                        click);
                layout_add.addView(noDataView);
            } else{
                page -= 1;
                AndroidUtil.myToast(this, getResources().getString(R.string.msg_no_data_click_me));
            }
            // Both indicators are completed here because no response will arrive to complete them.
            list.onRefreshComplete();
            list.onLoadMoreComplete();
        }
    }

    OnReceivedHandler<FirstSubShopVo> mHandler = new OnReceivedHandler<FirstSubShopVo>() {

        @Override
        public void onReceived(FirstSubShopVo data, int error, String msg) {
            // Non-null data means a response arrived; null means failure, described by error and
            // msg.
            if (data != null) {   // 有数据
                layout_add.removeAllViews();
                layout_add.addView(list);  
                if (data.list != null && data.list.size() > 0) {    // 有数据
                    // Page 1 replaces old items and re-enables loading. A first page with fewer
                    // than NUM items, such as 3 of the 10 requested, marks the end at once. Old
                    // items are cleared only when fresh ones arrive, so a failed refresh leaves
                    // them shown.
                    if (page == 1) {
                        listdata.clear();
                        isRefresh = true;
                        
                        if (data.list.size() < NUM && isRefresh) {
                            isRefresh = false;
                            list.setEndAddListViewData();  // 滚动加载
                        }
                    }
                    listdata.addAll(data.list);
                    adapter.notifyDataSetChanged();
                } else {     // 无数据
                    // An empty first page shows the no-nearby-shop view; an empty later page keeps
                    // the current items. Either way, loading stops.
                    if (page == 1) {
                        layout_add.removeAllViews();
                        noDataView = AndroidUtil.showNoDataView(SetMealOrderActivity.this,
                                getResources().getString(R.string.msg_no_near_shop), click);
                        layout_add.addView(noDataView);
                    }
                    list.setEndAddListViewData();
                    isRefresh = false;
                }
            } else {
                // Same page rollback as the offline case in request.
                if (page == 1) {
                    layout_add.removeAllViews();
                    noDataView = AndroidUtil.showNoDataView(SetMealOrderActivity.this,
                            MessageUtil.getErrorMsg(error, msg), click);
                    layout_add.addView(noDataView);
                } else {
                    page -= 1;
                    AndroidUtil.myToast(SetMealOrderActivity.this, MessageUtil.getErrorMsg(error, msg));
                }
            }

            // Runs on every path, so neither indicator stays visible after a response.
            list.onRefreshComplete();
            list.onLoadMoreComplete();
        }
    };

    private PullToRefreshListView.OnRefreshListener mOnHeaderRefreshListener = new PullToRefreshListView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // Does not reset isRefresh; that happens only when page 1 returns items.
            page = 1;
            request();
        }
    };

    private PullRefreshAndLoadMoreListView.OnLoadMoreListener mOnFooterRefreshListener = new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {

        @Override
        public void onLoadMore() {
            // Once loading has stopped, the footer is completed without a request so its indicator
            // does not hang.
            if (isRefresh) {
                page += 1;
                request();
            } else {
                list.onLoadMoreComplete();
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish runs first, then the superclass still handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            mHandler.doClose();
        }
        super.onDestroy();
    }

    /*************** 传递参数 ******************/
    private void getIntentData() {
        Intent intent = getIntent();
        // The tag lives in a Bundle nested under BundleName, not directly in the intent extras. If
        // that bundle lacks the TAG key, getString returns null and tag becomes null.
        Bundle bundle = intent.getBundleExtra(SetMealOrderActivity.BundleName);
        if (bundle != null) {
            tag = bundle.getString(SetMealOrderActivity.TAG);
        }
    }

    public static Intent createIntent(Context activity, String tag) {
        Intent intent = new Intent(activity, SetMealOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(TAG, tag);
        intent.putExtra(BundleName, bundle);
        return intent;
    }
    
    /**
     * Can be called from a background thread, because runOnUiThread moves the Toast onto the UI
     * thread.
     */
    public void toast(final String text) {

        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
