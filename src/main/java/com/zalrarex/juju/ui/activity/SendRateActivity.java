/*
 * Lets a user rate a finished order. It shows the shop and order from an OrderDetailVo passed in
 * the intent bundle, and collects four star scores, a text remark, per-dish remarks from
 * SendRateDishAdapter, and up to five photos. Photos chosen through PopupWindows come back in
 * onActivityResult, where they are scaled, saved as JPEGs and held in the static mDataList that
 * the image grid adapter also reads. On send the input is checked, each photo is uploaded on its
 * own AsyncTask, and once the count of finished uploads equals the photo count the rating is sent
 * through IRate, whose reply arrives in mHandler.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.adapter.ImagePublishAdapter;
import com.zalrarex.juju.adapter.SendRateDishAdapter;
import com.zalrarex.juju.api.IRate;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.SendRateModel;
import com.zalrarex.juju.model.DishRate;
import com.zalrarex.juju.model.ImageItem;
import com.zalrarex.juju.model.OrderDish;
import com.zalrarex.juju.model.OrderSub;
import com.zalrarex.juju.model.dishAppraisal;
import com.zalrarex.juju.model.vo.OrderDetailVo;
import com.zalrarex.juju.ui.popup.PopupWindows;
import com.zalrarex.upyun.UpYunClient;
import com.zalrarex.upyun.resetApi.UpYun;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.MessageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 去评价的activity
 */
public class SendRateActivity extends Activity implements View.OnClickListener {
    private RelativeLayout layout_back;
    private Button btn_back, btn_send;
    private ListView dish_list_view;// 订单信息

    private ImageView sendRate_shop_iv;// 图片
    private TextView shop_name_tv, order_no_tv, order_pay_tv;// 消费金额
    private LinearLayout dish_rate_layout, round_room_layout;// 评论的标签

    private RatingBar star_room_ratingbar, around_room_ratingbar,
            service_room_ratingbar, flavor_room_ratingbar;


    private EditText ed_rate;// 评论内容
    /**
     * Obtained from EngineITF when the activity is constructed; its SendRate call reports back
     * through mHandler.
     */
    private IRate mRate = EngineITF.get(IRate.class);// 发表评论
    /**
     * Created at the start of each onSend call, shown only after the input passes every check, and
     * dismissed in mHandler.
     */
    private AlertDialog loadingDialog = null;

    private TextView ratingbar_tv_1, ratingbar_tv_2, ratingbar_tv_3,
            ratingbar_tv_4;// 评价分
    // 添加图片的网格
    private GridView sendrate_gridview;
    private ImagePublishAdapter mAdapter;
    /**
     * Static, so the picked images outlive this activity and are shared with any other instance.
     * They are cleared in onDestroy after a back exit, and when a send succeeds.
     */
    public static List<ImageItem> mDataList = new ArrayList<ImageItem>();
    /**
     * Set when a thumbnail opens ImageZoomActivity, so onResume refreshes the grid adapter once on
     * return and then clears the flag.
     */
    private Boolean isImageZoomActivity = false;
    /**
     * True only after the back key or one of the two back buttons; onDestroy then closes mHandler
     * and empties the shared photo list, which other kinds of destruction keep.
     */
    private Boolean backActivity = false;
    private SendRateDishAdapter dishAdapter;
    /**
     * Dishes shown in the list, each dishId at most once, filled in setView and shared with
     * dishAdapter.
     */
    private List<OrderDish> dishes = new ArrayList<OrderDish>();

    private String rate = "";// 评论内容
    /**
     * Scores start at 1 and are overwritten by the rating listeners with the integer part of the
     * bar value, so 3.5 stars is stored as 3.
     */
    private int point1 = 1, point2 = 1, point3 = 1, point4 = 1;// 各类评价分

    private static String BundleName = "SendRate";
    private static String DATA = "DATA";

    private OrderDetailVo data;
    /**
     * Remote paths of the photos that uploaded successfully; it is recreated on each send and
     * becomes picPathList, so failed uploads are simply left out.
     */
    private List<String> imagePath;// 要上传图片路径
    private String orderType;
    /**
     * Counts finished uploads, failed ones included, so sending still goes ahead when some photos
     * fail.
     */
    private int upOk = 0;// 上传的图片数
    private int gotype = 0;// 大于0时关闭页面后发送订单更新广播

    private BigDecimal totolOrderPrice = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getIntentData must run before setView, which reads data and orderType, and initView must
        // run before setView, which fills the views it finds; with no order in the bundle the
        // header stays empty.
        super.onCreate(savedInstanceState);
        getIntentData();
        setContentView(R.layout.activity_send_rate);
        initView();
        if (data != null)
            setView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isImageZoomActivity) {
            notifyDataChanged();
            isImageZoomActivity = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (backActivity && mHandler != null)
            mHandler.doClose();// 解除引用
        if (backActivity && mDataList != null)
            mDataList.clear();
        // A positive type from createIntent makes the close broadcast an order update, whichever
        // way the activity ended.
        if (gotype > 0)
            sendMsgForOrder();

    }

    /**
     * Sends the uporder action with no extras to any registered receiver.
     */
    private void sendMsgForOrder() {
        Intent intent = new Intent();
        intent.setAction("com.zalrarex.action.uporder");
        sendBroadcast(intent);
    }

    private void setView() {
        ImageLoader mLoader = ImageLoader.getInstance();
        // The logo URL is the UpYun URL of shopLogo plus the "!logo" suffix, with R.drawable.df as
        // the default image.
        mLoader.displayImage(UpYunClient.getURL(data.shopLogo) + "!logo",
                sendRate_shop_iv,
                AndroidUtil.getDisplayImageOptions(R.drawable.df));
        shop_name_tv.setText(data.shopName);
        order_no_tv.setText(data.orderNo);
        order_pay_tv.setText(data.orderAmount + "元");
        // For order type "1" the environment row is hidden and its score fixed at 5, so the zero
        // check passes and the model still carries a value.
        if (orderType.equals("1")) {
            round_room_layout.setVisibility(View.GONE);
            point2 = 5;
        }
        // Only dishes from sub-orders with payType 1 or 2 are collected; other sub-orders add
        // nothing.
        List<OrderDish> ddlist = new ArrayList<OrderDish>();
        if (data.subOrderList != null) {
            for (OrderSub order : data.subOrderList) {
                if (order.payType == 2 || order.payType == 1) {
                    for (int i = 0; i < order.dishList.size(); i++) {
                        ddlist.add(order.dishList.get(i));
                    }
                }
            }
        }
        // Adds a dish only if no dish already in the list has the same dishId; for example, two
        // sub-orders both holding dishId 7 contribute a single row, and the adapter is refreshed
        // after each addition.
        for (OrderDish odd : ddlist) {
            boolean ishave = true;
            for (OrderDish od : dishes) {
                if (odd.dishId == od.dishId) {
                    ishave = false;
                    break;
                } else
                    ishave = true;
            }
            if (ishave) {
                dishes.add(odd);
                dishAdapter.notifyDataSetChanged();
                dishAdapter.setList();
            }
        }
        // The header's dish section is hidden when no dish qualified.
        if (dishes.size() == 0) {
            dish_rate_layout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        layout_back = (RelativeLayout) this.findViewById(R.id.layout_back);
        layout_back.setOnClickListener(this);
        btn_back = (Button) this.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        btn_send = (Button) this.findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);
        dish_list_view = (ListView) findViewById(R.id.dish_list_view);

        // All the rating views live in this header, inflated without a parent and added to the
        // dish ListView, so they scroll with the dish rows; this is why setitem shifts positions
        // by one.
        View headerview = LayoutInflater.from(this).inflate(
                R.layout.view_sendrate_top, null);
        dish_rate_layout = (LinearLayout) headerview
                .findViewById(R.id.dish_rate_layout);
        round_room_layout = (LinearLayout) headerview
                .findViewById(R.id.round_room_layout);
        sendRate_shop_iv = (ImageView) headerview
                .findViewById(R.id.sendRate_shop_iv);
        shop_name_tv = (TextView) headerview.findViewById(R.id.shop_name_tv);
        order_no_tv = (TextView) headerview.findViewById(R.id.order_no_tv);
        order_pay_tv = (TextView) headerview.findViewById(R.id.order_pay_tv);

        star_room_ratingbar = (RatingBar) headerview
                .findViewById(R.id.star_room_ratingbar);
        around_room_ratingbar = (RatingBar) headerview
                .findViewById(R.id.around_room_ratingbar);
        service_room_ratingbar = (RatingBar) headerview
                .findViewById(R.id.service_room_ratingbar);
        flavor_room_ratingbar = (RatingBar) headerview
                .findViewById(R.id.flavor_room_ratingbar);

        ratingbar_tv_1 = (TextView) headerview.findViewById(R.id.ratingbar_tv_1);
        ratingbar_tv_2 = (TextView) headerview.findViewById(R.id.ratingbar_tv_2);
        ratingbar_tv_3 = (TextView) headerview.findViewById(R.id.ratingbar_tv_3);
        ratingbar_tv_4 = (TextView) headerview.findViewById(R.id.ratingbar_tv_4);

        star_room_ratingbar.setOnRatingBarChangeListener(new setRatingBarListener(
                1));
        around_room_ratingbar
                .setOnRatingBarChangeListener(new setRatingBarListener(2));
        service_room_ratingbar
                .setOnRatingBarChangeListener(new setRatingBarListener(3));
        flavor_room_ratingbar
                .setOnRatingBarChangeListener(new setRatingBarListener(4));

        ed_rate = (EditText) headerview.findViewById(R.id.ed_rate);

        sendrate_gridview = (GridView) headerview
                .findViewById(R.id.sendrate_gridview);
        // The grid starts one row high at 78dp; upDatalist raises it to 151dp once four or more
        // photos are held.
        ViewGroup.LayoutParams params = sendrate_gridview.getLayoutParams();
        params.height = (int) AndroidUtil.dp2px(78, this);
        sendrate_gridview.setLayoutParams(params);
        sendrate_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter reads the static list directly, so changes to it show after
        // notifyDataChanged.
        mAdapter = new ImagePublishAdapter(this, mDataList);
        sendrate_gridview.setAdapter(mAdapter);

        sendrate_gridview.setOnItemClickListener(new gridviewListener());

        // 配置listview
        dish_list_view.addHeaderView(headerview);
        dish_list_view.setHeaderDividersEnabled(false);
        dish_list_view.setFooterDividersEnabled(false);

        dishAdapter = new SendRateDishAdapter(this, dishes);
        dish_list_view.setAdapter(dishAdapter);
    }

    /**
     * GridView item 监听
     */
    class gridviewListener implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // getDataSize leaves out the "+" cell, so the position equal to the photo count is
            // that cell; with 2 photos, positions 0 and 1 open the zoom view and position 2 opens
            // PopupWindows with 3 free slots.
            if (position == getDataSize()) {// 点击"+"号添加图片
                new PopupWindows(SendRateActivity.this, sendrate_gridview,
                        getAvailableSize());
            } else {
                isImageZoomActivity = true;
                Intent intent = new Intent(SendRateActivity.this,
                        ImageZoomActivity.class);
                intent.putExtra("image_list", (Serializable) mDataList);
                intent.putExtra("current_img_position", position);
                startActivity(intent);

            }
        }

    }

    /**
     * 计算剩余的数量
     *
     * @return
     */
    private int getAvailableSize() {
        // Five photos at most; the result is clamped to 0 so a list that holds more never gives a
        // negative count.
        int availSize = 5 - mDataList.size();
        if (availSize < 0) {
            return 0;
        }
        return availSize;
    }

    /**
     * 获取数据，去了 "+"号
     *
     * @return
     */
    private int getDataSize() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 carries one picture whose file path PopupWindows keeps in its static
        // path; it is scaled and copied before being added, and only while fewer than five are
        // held. Code 1 only resizes the grid, and in every case the grid adapter is refreshed
        // afterwards.
        switch (requestCode) {
            case 0:
                if (mDataList.size() < 5) {
                    if (resultCode == RESULT_OK
                            && !TextUtils.isEmpty(PopupWindows.path)) {
                        String img_path = saveScalePhoto(getBitmapFromUrl(
                                PopupWindows.path, 640.0, 640.0));
                        // An empty path means no bitmap was produced or saved, for example after
                        // running out of memory, so nothing is added.
                        if (!img_path.equals("")) {
                            ImageItem item = new ImageItem();
                            item.sourcePath = img_path;
                            mDataList.add(item);
                        }
                        upDatalist();
                    }
                }
                break;
            case 1:
                if (mDataList.size() <= 5) {
                    upDatalist();
                }
                break;

        }
        notifyDataChanged();
    }

    // 从图片文件改变到bitmap
    private Bitmap getBitmapFromUrl(String url, double width, double height) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options optionsScale = new BitmapFactory.Options();
            optionsScale.inJustDecodeBounds = true;
            Bitmap originalBitmap = BitmapFactory.decodeFile(url);
            int originalWidth = originalBitmap.getWidth();
            int originalHeight = originalBitmap.getHeight();
            Matrix matrix = new Matrix();
            // Portrait and square images are stretched to exactly width by height; landscape ones
            // swap the targets, which with the equal 640 arguments used here gives the same size,
            // e.g. 1280x960 scales by 0.5 and about 0.667 to 640x640. Aspect ratio is not kept.
            if (originalWidth <= originalHeight) {
                float scaleWidth = (float) (width / originalWidth);
                float scaleHeight = (float) (height / originalHeight);
                matrix.postScale(scaleWidth, scaleHeight);
            } else {
                float scaleWidth = (float) (height / originalWidth);
                float scaleHeight = (float) (width / originalHeight);
                matrix.postScale(scaleWidth, scaleHeight);
            }
            bitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalWidth,
                    originalHeight, matrix, true);
            // The full-size original is recycled once the scaled copy exists, to free its memory.
            originalBitmap.recycle();
            optionsScale.inJustDecodeBounds = false;
        } catch (OutOfMemoryError e) {
            AndroidUtil.myToast(this, "内存过低，处理失败！");
        }
        return bitmap;
    }

    /**
     * 将图片保存到SD Card
     */
    private String saveScalePhoto(Bitmap bitmap) {
        // Writes the bitmap as a JPEG at quality 90 into DSMimage on external storage, named by
        // the current time in milliseconds, and returns the full path; it returns an empty string
        // when the bitmap is null or the file cannot be opened.
        String fileName = "";
        if (bitmap != null) {
            String pathUrl = Environment.getExternalStorageDirectory()
                    .getPath() + "/DSMimage/";
            String imageName = System.currentTimeMillis() + ".jpg";
            FileOutputStream fos = null;
            File file = new File(pathUrl);
            file.mkdirs();
            fileName = pathUrl + imageName;
            try {
                fos = new FileOutputStream(fileName);
                if (fos != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);

                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                fileName = "";
            } finally {
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return fileName;
    }

    private void upDatalist() {
        // Four or more photos switch the grid to 151dp, fewer back to 78dp; only the height
        // changes.
        if (mDataList.size() >= 4) {
            ViewGroup.LayoutParams params = sendrate_gridview.getLayoutParams();
            params.height = (int) AndroidUtil.dp2px(151, this);
            sendrate_gridview.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = sendrate_gridview.getLayoutParams();
            params.height = (int) AndroidUtil.dp2px(78, this);
            sendrate_gridview.setLayoutParams(params);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Marks a back exit so that onDestroy releases the handler and clears the shared photos.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backActivity = true;
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                backActivity = true;
                finish();
                break;
            case R.id.btn_back:
                backActivity = true;
                finish();
                break;
            case R.id.btn_send:
                onSend();
                break;
            default:
                break;
        }
    }

    // 获取对菜品的评论值
    private List<dishAppraisal> getListET() {
        // Turns each DishRate entry of the dish adapter into a dishAppraisal carrying remark,
        // praise flag and dishId; an empty list is returned when the adapter or its entry list is
        // null.
        List<dishAppraisal> list = new ArrayList<dishAppraisal>();
        if (dishAdapter == null || dishAdapter.getET() == null) {
            return list;
        }
        for (DishRate view : dishAdapter.getET()) {
            dishAppraisal da = new dishAppraisal();
            da.remark = view.et;
            da.isPraise = view.isPraise;
            da.dishId = view.id;
            list.add(da);
        }
        return list;
    }

    // 上传到图片服务器
    private void updateFile(final String path, final File uploadFile,
                            final int position) {
        // Uploads one file to the given remote path; any exception counts as failure.
        // onPostExecute runs on the main thread, so imagePath and upOk are only changed there, and
        // position is 0-based but shown 1-based in the failure toast.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Boolean doInBackground(Void... params) {
                Boolean b;
                try {
                    b = UpYun.getInstance().writeFile(path, uploadFile, true);
                } catch (Exception e) {
                    b = false;
                }
                return b;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (!result) {
                    AndroidUtil.myToast(SendRateActivity.this, "第"
                            + (position + 1) + "张上传失败！");
                } else
                    imagePath.add(path);

                upOk++;
                isUpcoutn();
            }
        }.execute();

    }

    // 所有图片处理完后发表评论
    private void isUpcoutn() {

        // Compared with the list size when each upload finishes, so sendNet runs once, when the
        // last upload reports; e.g. 3 photos send after the third result, whatever their outcome.
        if (upOk == mDataList.size())
            sendNet();
    }

    // 调发表评论接口
    private void onSend() {
        loadingDialog = AndroidUtil.showSystemLoadingDialog(this, "信息提交中...");
        // Sending needs either a mobile or a Wi-Fi connection.
        if (!AndroidUtil.isNetworkConnected(this)
                && !AndroidUtil.isWifiConnected(this)) {
            AndroidUtil.myToast(this,
                    getResources().getString(R.string.msg_unnetwork_connected));
        } else {
            rate = ed_rate.getText().toString();
            if (TextUtils.isEmpty(rate)) {
                AndroidUtil.myToast(this, "请输入评论哟！");
            } else if (AndroidUtil.isEmoji(rate)) {
                AndroidUtil.myToast(this, "评论内容暂时不支持表情符号！");
            } else

            if (point1 < 1 || point2 < 1 || point3 < 1 || point4 < 1) {
                String s = "";
                if (point1 == 0)
                    s = "星级";
                if (point2 == 0) {
                    if (s.equals(""))
                        s = "环境";
                    else
                        s += ",环境";
                }
                if (point3 == 0) {
                    if (s.equals(""))
                        s = "服务";
                    else
                        s += ",服务";

                }
                if (point4 == 0) {
                    if (s.equals(""))
                        s = "口味";
                    else
                        s += ",口味";

                }
                AndroidUtil.myToast(this, s + "不能为0！");
            } else {

                loadingDialog.show();
                // A fresh list per send, so paths from an earlier attempt are not resent.
                imagePath = new ArrayList<String>();

                if (mDataList.size() != 0) {
                    /* 先上传图片，全部完成后发表评论 */
                    upOk = 0;
                    int i = 0;
                    // Each photo gets a random UUID path under the folder named by
                    // R.string.juyiju_appraisal; i is its index for the failure toast.
                    for (ImageItem itme : mDataList) {
                        File file = new File(itme.sourcePath);
                        if (file != null) {
                            updateFile(getResources().getString(
                                    R.string.juyiju_appraisal)
                                    + "/" + UUID.randomUUID().toString(), file, i);
                        }
                        i++;
                    }
                } else {
                    sendNet();
                }

            }
        }

    }

    // 发评论
    private void sendNet() {
        SendRateModel model = new SendRateModel();
        // Score mapping follows the listener numbering: 1 star is overall, 2 is environment, 3 is
        // service and 4 is taste.
        model.orderId = data.id;

        model.overallStar = point1;
        model.tasteStar = point4;
        model.serviceStar = point3;
        model.environmentStar = point2;
        model.remark = rate;
        model.picPathList = imagePath;
        model.dishAppraisalList = getListET();

        mRate.SendRate(model, mHandler);
    }

    // 通知图片改变
    private void notifyDataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the bundle written by createIntent; without it data stays null and orderType unset.
     */
    private void getIntentData() {
        Intent i = getIntent();
        Bundle b = i.getBundleExtra(BundleName);
        if (b != null) {
            data = (OrderDetailVo) b.getSerializable(DATA);
            gotype = b.getInt("type");
            if (data != null)
                orderType = data.orderType;
        }
    }

    /**
     * Builds the intent that opens this screen; a positive totype asks for the order-update
     * broadcast when it closes.
     */
    public static Intent createIntent(Context activity, OrderDetailVo data,
                                      int totype) {
        Intent i = new Intent(activity, SendRateActivity.class);
        Bundle b = new Bundle();
        b.putSerializable(DATA, data);
        b.putInt("type", totype);
        i.putExtra(BundleName, b);
        return i;
    }

    /**
     * type, 1 to 4, chooses which score and label a bar updates; the label shows the float, e.g.
     * "3.5分", while the score keeps 3.
     */
    class setRatingBarListener implements RatingBar.OnRatingBarChangeListener {
        private int type;

        public setRatingBarListener(int type) {
            super();
            this.type = type;
        }

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating,
                                    boolean fromUser) {

            switch (type) {
                case 1:
                    point1 = (int) rating;
                    ratingbar_tv_1.setText(rating + "分");
                    break;
                case 2:
                    point2 = (int) rating;
                    ratingbar_tv_2.setText(rating + "分");
                    break;
                case 3:
                    point3 = (int) rating;
                    ratingbar_tv_3.setText(rating + "分");
                    break;
                case 4:
                    point4 = (int) rating;
                    ratingbar_tv_4.setText(rating + "分");
                    break;
            }

        }

    }

    /**
     * Adds one to skip the header row, so dish index 0 scrolls to list row 1.
     */
    public void setitem(int positon) {
        dish_list_view.setSelection(positon + 1);
    }

    /**
     * Any non-null result counts as success, even false; success clears the shared photos and
     * closes the screen, and the loading dialog is dismissed in both cases.
     */
    OnReceivedHandler<Boolean> mHandler = new OnReceivedHandler<Boolean>() {
        @Override
        public void onReceived(Boolean data, int error, String msg) {
            if (data != null) {
                AndroidUtil.myToast(SendRateActivity.this, "发送成功！");
                mDataList.clear();
                finish();
            } else {
                AndroidUtil.myToast(SendRateActivity.this, MessageUtil.getErrorMsg(
                        error, msg));
            }
            if (loadingDialog != null)
                loadingDialog.dismiss();
        }
    };
}
