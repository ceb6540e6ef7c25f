/*
 * Lists push notifications with send time, title, description, an unread marker and a cover image
 * sized from a dp width given at construction. A null or empty list yields a single placeholder
 * row with the no-message text. While binding, the adapter records each row's layout_b and
 * layout_l views by position. Callers fetch those views through getbl and getll, and cleanList
 * empties both records.
 */
package com.zalrarex.juju.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.model.BaiduPushNotification;
import com.zalrarex.util.AndroidUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BDMessageListAdapter extends BaseAdapter{

    public List<BaiduPushNotification> list;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Width in dp of the cover image; the height is derived from it at 9/16.
     */
    private int phoneDp;
    /**
     * Row views indexed by position, filled only as getView binds rows; ll runs in parallel with
     * the same indexes.
     */
    private List<RelativeLayout> rl;
    private List<LinearLayout> ll;
    private ImageLoader loader;

    public BDMessageListAdapter(Context context,List<BaiduPushNotification> list , int dp){
        this.context = context;
        this.list = list;
        this.phoneDp = dp;
        mInflater = LayoutInflater.from(context);
        loader = ImageLoader.getInstance();
        rl = new ArrayList<RelativeLayout>();
        ll = new ArrayList<LinearLayout>();
    }

    @Override
    public int getCount() {
        // Returns 1 for a null or empty list, so that getView has one position to draw the
        // placeholder row in.
        return (null == list || list.size() == 0) ? 1 : list.size();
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
        // convertView is ignored and each call inflates a new row, so the holder is built fresh
        // rather than read from a tag.
        if(null!=list && list.size()>0){
          view = mInflater.inflate(R.layout.item_bdmessage, null);
          ViewHolder holder = new ViewHolder(view);
          BaiduPushNotification msg = list.get(position);
          if(msg!=null){
              // A read value of 0 shows the unread marker, and any other value hides it.
              if(msg.getRead()==0){
                  holder.iv_readed.setVisibility(View.VISIBLE);
              } else {
                  holder.iv_readed.setVisibility(View.GONE);
              }
              holder.tv_time.setText(AndroidUtil.longTimeToString(msg.getSendTime()));
              holder.tv_message_title.setText(msg.getTitle());
              holder.tv_message_content.setText(msg.getDescription());

              // For example, a phoneDp of 320 gives 320*9/16 = 180 dp. Integer division drops
              // fractions, so a width of 100 gives a height of 56 rather than 56.25.
              int phoneDpH = phoneDp * 9 / 16;
              RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams((int)AndroidUtil.dp2px(phoneDp, context), (int)AndroidUtil.dp2px(phoneDpH, context));
              int MarginsV = (int)AndroidUtil.dp2px(2, context);
              param.setMargins(MarginsV, MarginsV, MarginsV, MarginsV);
              holder.iv_activity.setLayoutParams(param);

              loader.displayImage(msg.getCoverUrl(), holder.iv_activity, AndroidUtil.getDisplayImageOptions(R.drawable.df_message));
              // An already recorded position is overwritten with the newest views. Otherwise add
              // at that position appends, which requires the position to equal the current size,
              // so rows must first be bound in order from zero.
              if (position < rl.size()) {
                  rl.set(position, holder.layout_b);
                  ll.set(position, holder.layout_l);
              } else {
                  rl.add(position, holder.layout_b);
                  ll.add(position, holder.layout_l);
              }
          }
        }else{
            view = mInflater.inflate(R.layout.view_no_data_item, null);
            TextView tv_msg = (TextView)view.findViewById(R.id.tv_msg);
            tv_msg.setText(context.getResources().getString(R.string.msg_no_message));
        }
        return view;
    }

    public RelativeLayout getbl(int position){
        // The null check covers the field, not the index. A position that has not been recorded
        // yet makes get throw IndexOutOfBoundsException.
        return (null!=rl)?rl.get(position):null;
    }

    public LinearLayout getll(int position){
        return (null!=ll)?ll.get(position):null;
    }

    /**
     * Empties both positional records; later binds refill them starting from index 0.
     */
    public void cleanList(){
        rl.clear();
        ll.clear();
    }

    public final class  ViewHolder{
        private LinearLayout layout_message;
        private TextView tv_time;
        private ImageView iv_readed;
        private ImageView iv_activity;
        private TextView tv_message_title;
        private TextView tv_message_content;
        private RelativeLayout layout_b;
        private LinearLayout layout_l;

        public ViewHolder(View view){
            layout_message = (LinearLayout) view.findViewById(R.id.layout_message);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            iv_readed = (ImageView) view.findViewById(R.id.iv_readed);
            iv_activity = (ImageView) view.findViewById(R.id.iv_activity);
            tv_message_title = (TextView) view.findViewById(R.id.tv_message_title);
            tv_message_content = (TextView) view.findViewById(R.id.tv_message_content);
            layout_b = (RelativeLayout)view.findViewById(R.id.layout_b);
            layout_l = (LinearLayout)view.findViewById(R.id.layout_l);
        }
    }
}
