/*
 * Shows the user's collected dishes with name, description, up to two tags, praise count, price
 * per unit and logo, or a single placeholder row when there are none. Tapping a row opens
 * ProductDetailActivity for the dish. Tapping delete asks for confirmation and then sends a delete
 * request through the IShop engine. The tapped position is stored in currentPos before the dialog
 * opens. The shared response handler removes that index on success, refreshes the rows and
 * notifies CollectionActivity when the list becomes empty.
 */
package com.zalrarex.juju.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.api.IShop;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.DeleteCollectionDishModel;
import com.zalrarex.juju.model.Dish;
import com.zalrarex.juju.model.vo.DeleteCollectionDishVo;
import com.zalrarex.juju.ui.activity.CollectionActivity;
import com.zalrarex.juju.ui.activity.ProductDetailActivity;
import com.zalrarex.upyun.UpYunClient;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.MessageUtil;
import com.zalrarex.util.PriceMaths;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

public class CollectDishAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    public List<Dish> list;
    /**
     * Engine obtained once per adapter; every delete request goes through it to
     * deleteCollectionhandler.
     */
    private IShop mShop = EngineITF.get(IShop.class);
    /**
     * Index of the row whose delete was tapped last. It is a single shared value, so the response
     * handler removes whichever row was tapped most recently.
     */
    private int currentPos = 0;

    public CollectDishAdapter(Context context, List<Dish> dishs) {
        this.context = context;
        list = dishs;
    }

    @Override
    public int getCount() {
        // Returns 1 for a null or empty list, so the placeholder row can be drawn.
        return null == list || list.size() == 0 ? 1 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A new holder and a new row are made on every call and convertView is ignored. The tag
        // set at the end only attaches this holder to the view.
        ViewHolder holder = new ViewHolder();
        mInflater = LayoutInflater.from(context);
        if (null != list && list.size() > 0) {
            view = mInflater.inflate(R.layout.item_collect_dish, null);
            holder.layout_collect = (LinearLayout) view.findViewById(R.id.layout_collect);
            holder.layout_tag = (LinearLayout) view.findViewById(R.id.layout_tag);
            holder.tv_dish_name = (TextView) view.findViewById(R.id.tv_dish_name);
            holder.tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            holder.tv_tag1 = (TextView) view.findViewById(R.id.tv_tag1);
            holder.tv_tag2 = (TextView) view.findViewById(R.id.tv_tag2);
            holder.tv_praise_amount = (TextView) view.findViewById(R.id.tv_praise_amount);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            holder.iv_logo = (ImageView) view.findViewById(R.id.iv_dish_logo);
            holder.layout_delete_collect = (LinearLayout) view.findViewById(R.id.layout_delete_collect);

            // The listener keeps the position from bind time but reads list only when clicked, so
            // it sees the list as it is at that moment.
            holder.layout_collect.setOnClickListener(new CollectClick(position));

            if (null != list && list.size() > 0) {
                final Dish dish = list.get(position);
                ImageLoader loader = ImageLoader.getInstance();
                if (dish != null) {
                    // dish.id is sent as the collection record id for deletion, while the detail
                    // screen is opened with dish.dishId.
                    holder.layout_delete_collect.setOnClickListener(new DeleteColletListenear(dish.id, position));
                    holder.tv_dish_name.setText(dish.dishName);
                    holder.tv_desc.setText(dish.dishDesc);
                    // Empty or null tag text hides the tag area. Otherwise the comma-separated
                    // text fills up to two labels, so "a,b,c" shows a and b and drops c, and a
                    // single tag hides the second label.
                    if (TextUtils.isEmpty(dish.dishTag)) {
                        holder.layout_tag.setVisibility(View.GONE);
                    } else {
                        String[] tags = dish.dishTag.split(",");
                        if (tags != null && tags.length > 0) {
                            holder.layout_tag.setVisibility(View.VISIBLE);
                            holder.tv_tag1.setText(tags[0]);
                            if (tags.length > 1) {
                                holder.tv_tag2.setVisibility(View.VISIBLE);
                                holder.tv_tag2.setText(tags[1]);
                            } else {
                                holder.tv_tag2.setVisibility(View.GONE);
                            }
                        }
                    }

                    holder.tv_praise_amount.setText(dish.praiseAmount + "");
                    // For example, a price of 12.5 with unit kg displays 12.5/kg. BigDecimal keeps
                    // its scale in the text, so 12.50 stays 12.50.
                    BigDecimal decimal = dish.price == null ? PriceMaths.build("0.0") : dish.price;
                    holder.tv_price.setText(decimal + "/" +dish.unit);
                    loader.displayImage(UpYunClient.getURL(dish.dishLogo)+"!logo", holder.iv_logo);
                }
            }
        } else {
            view = mInflater.inflate(R.layout.view_no_data_item, null);
            TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
            tv_msg.setText(context.getResources().getString(R.string.msg_no_collect));
        }

        view.setTag(holder);
        return view;
    }

    class CollectClick implements View.OnClickListener {
        private int position;

        public CollectClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Dish dish = list.get(position);
            if (dish != null) {
                // Starts the detail screen from the adapter's context with the dish's dishId and
                // name.
                context.startActivity(ProductDetailActivity.createIntent(context, dish.dishId, -1L, dish.dishName, -1, 0));
            }
        }
    }

    class DeleteColletListenear implements View.OnClickListener {
        private long collectionDishId;
        private int pos;

        public DeleteColletListenear(long collectionDishId, int position) {
            this.collectionDishId = collectionDishId;
            this.pos = position;
        }

        @Override
        public void onClick(View v) {
            // The row index is recorded before the dialog opens so the response handler knows
            // which entry to remove; only the id is sent in the request.
            currentPos = pos;
            showDeleteCollect(collectionDishId);
        }
    }

    /**
     * Nothing is sent unless the positive button is pressed, and the negative button only closes
     * the dialog.
     */
    private void showDeleteCollect(final long collectionDishId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("温馨提示").setMessage("您确定要删除收藏吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onDeleteCollect(collectionDishId);
            }
        }).setNegativeButton("取消", null).show();
    }

    private void onDeleteCollect(long collectionDishId) {
        DeleteCollectionDishModel model = new DeleteCollectionDishModel();
        model.collectionDishId = collectionDishId;
        // The reply arrives in deleteCollectionhandler, which uses currentPos as it stands when
        // the reply comes.
        mShop.DeleteCollectionDish(model, deleteCollectionhandler);
    }

    public final class ViewHolder {
        private LinearLayout layout_collect;
        private LinearLayout layout_tag;
        private TextView tv_dish_name;
        private TextView tv_desc;
        private TextView tv_tag1;
        private TextView tv_tag2;
        private TextView tv_praise_amount;
        private TextView tv_price;
        private ImageView iv_logo;
        private LinearLayout layout_delete_collect;
    }

    OnReceivedHandler<DeleteCollectionDishVo> deleteCollectionhandler = new OnReceivedHandler<DeleteCollectionDishVo>() {
        @Override
        public void onReceived(DeleteCollectionDishVo data, int error, String msg) {
            // A non-null result counts as success; otherwise the error code and message are shown
            // through MessageUtil.
            if (null != data) {
                AndroidUtil.myToast(context, "删除成功！");
                if (null != list && list.size() > 0) {
                    // The row is removed by currentPos, not by id. For example, with 3 dishes,
                    // deleting at index 1 leaves two. When the last one goes, context is cast to
                    // CollectionActivity for upListView(1), so emptying the list needs a
                    // CollectionActivity host.
                    list.remove(currentPos);
                    if (list.size() == 0) {
                        ((CollectionActivity) context).upListView(1);
                    }
                }
                // Refreshing redraws the remaining rows, or the placeholder when the list is now
                // empty, because getCount then returns 1.
                notifyDataSetChanged();
            } else {
                MessageUtil.showErrorToast(context, error, msg);
            }
        }
    };

}
