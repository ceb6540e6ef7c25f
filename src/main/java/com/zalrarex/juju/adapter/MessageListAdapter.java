/*
 * Shows messages in rows wrapped by SliderView, each with an unread marker, content, an order-type
 * label and send time. Clicking a row's holder view removes that message from list, clears it
 * through MessageMgr by id, resets the slider and refreshes the list. A null or empty list gives
 * one placeholder row with a no-message text. Every getView call inflates a new row rather than
 * reusing contentView.
 */
package com.zalrarex.juju.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.components.SliderView;
import com.zalrarex.server.aidl.model.Message;
import com.zalrarex.server.mgr.MessageMgr;
import com.zalrarex.util.AndroidUtil;

import java.util.List;

/**
 *	消息列表
 */
public class MessageListAdapter extends BaseAdapter {
	
	//系统消息
	private final static String MQTT_MSG_TYPE_SYSTEM="0";
	//订单消息
	private final static String MQTT_MSG_TYPE_ORDER="1";
	//卡券 消息
	private final static String MQTT_MSG_TYPE_CARD="5";

	private Context context;
	/**
	 * Public and shared: the delete listener removes entries from it directly, so any other holder
	 * of this list sees the removal.
	 */
	public List<Message> list;
	private LayoutInflater mInflater;

	public MessageListAdapter(Context context, List<Message> list) {
		this.context = context;
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list == null || list.size() == 0 ? 1 : list.size();
	}

	public Object getItem(int position) {
		// Returns the position, not the Message.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View contentView, ViewGroup parent) {

		SliderView sliderView;
		if(list != null && list.size() > 0 ){
			ViewHolder holder;
			sliderView = (SliderView) contentView;
			View view = mInflater.inflate(R.layout.item_message, null);
			sliderView = new SliderView(context);
			 sliderView.adjust(true);
			sliderView.setContentView(view);
			// Built after setContentView so its view lookups run while the inflated row is
			// attached to the slider.
			holder = new ViewHolder(sliderView);
			final Message msg = list.get(position);
			
			sliderView.shrink();
			if (msg != null) {
				// iRead 0 shows the unread marker; any other value hides it.
				if(msg.iRead==0){
					holder.iv_readed.setVisibility(View.VISIBLE);
				}else{
					holder.iv_readed.setVisibility(View.GONE);
				}
				holder.tv_message_content.setText(msg.msgContens);
				
				String orderType = msg.orderType;
                 // orderType is parsed in each test, so null or non-numeric text throws
                 // NumberFormatException; "-1" fails the tests for 0 to 4 and reaches the last
                 // branch, and a value like 7 leaves the label as inflated.
                 if(Integer.parseInt(orderType)==0){
                	 
                	 holder.tv_order_type.setText("订单类型：排队");
                	 
                 }else if(Integer.parseInt(orderType)==1){
                	 
                	 holder.tv_order_type.setText("订单类型：外卖");
                	 
                 }else if(Integer.parseInt(orderType)==2) {
                	 
                	 holder.tv_order_type.setText("订单类型：预约");
                	 
                 }else if(Integer.parseInt(orderType)==3){
                	 
                	 holder.tv_order_type.setText("订单类型：订餐");
                	 
                 }else if(Integer.parseInt(orderType)==4){
                	 
                	 holder.tv_order_type.setText("订单类型：散单");
                	 
                 }else if("-1".equals(orderType)){
                	 holder.tv_order_type.setVisibility(View.GONE);
                 }
				
				holder.tv_time.setText(AndroidUtil.longTimeToString(msg.sendTime));
				//删除
				holder.deleteHolder.setTag(position);
				// The position tag is how removeData finds the message; rows are rebuilt after
				// each removal, so tags follow the shifted list.
				holder.deleteHolder.setOnClickListener(Click);
			}

		}else{
			sliderView = (SliderView) contentView;
			View view = mInflater.inflate(R.layout.view_no_data_item, null);
			sliderView = new SliderView(context);
			sliderView.adjust(false);
			sliderView.setContentView(view);
			
			TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
			tv_msg.setText(context.getResources().getString(R.string.msg_no_message));
		}
		return sliderView;
	}

	private View.OnClickListener Click =new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// One listener serves every row and reacts only to the holder view.
			if(v.getId()==R.id.holder){
				Log.e("aaaaaaaaaaaaaaaaaaaaa", "onClick v="+v);
				removeData(v);
			}
		}
		
		private void removeData(View v) {
			// The holder's direct parent must be the SliderView, since it is cast for reset below.
			ViewGroup vG=(ViewGroup) v.getParent();
			Integer position = (Integer) v.getTag();
			Message item = list.get(position);
			list.remove(item);
			ClearMsgByID((int) item.id);
			((SliderView)vG).reset();
			// Refreshing rebuilds rows so positions and tags match the shortened list.
			notifyDataSetChanged();

		}
	};

	/**
	 * 根据消息ID清除消息内容
	 */
	public void ClearMsgByID(int id){
		MessageMgr.getInstance().clearMessageById(id);
	}
	
	
	public final class ViewHolder {
		public ViewHolder(View view) {
			layout_message=(LinearLayout) view.findViewById(R.id.layout_message);
			tv_message_content=(TextView) view.findViewById(R.id.tv_message_content);
			tv_order_type=(TextView) view.findViewById(R.id.tv_order_type);
			tv_time=(TextView) view.findViewById(R.id.tv_time);
			iv_readed=(ImageView) view.findViewById(R.id.iv_readed);
			deleteHolder = (ViewGroup)view.findViewById(R.id.holder);
		}
		
		private LinearLayout layout_message;
		private TextView tv_message_content;
		private TextView tv_order_type;
		private TextView tv_time;
		private ImageView iv_readed;
		private ViewGroup deleteHolder;
	}
}
