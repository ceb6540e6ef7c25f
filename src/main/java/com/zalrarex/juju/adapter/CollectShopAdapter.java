/*
 * Renders the user's collected shops, one row each, or a single no-data row when the list is null
 * or empty. Each row offers two actions: tapping the body opens the shop, and the delete button
 * removes it from the collection. The delete button stores its row position in currentPos and
 * opens a confirmation dialog. Confirming sends a delete request through the IShop engine, and the
 * shared reply handler removes the row at currentPos when the reply carries data. The detail page
 * is opened with shop.shopId, while deletion is keyed by shop.id.
 */
package com.zalrarex.juju.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.zalrarex.juju.api.params.DeleteCollectionShopModel;
import com.zalrarex.juju.model.Function;
import com.zalrarex.juju.model.Shop;
import com.zalrarex.juju.model.vo.DeleteCollectionShopVo;
import com.zalrarex.juju.ui.activity.CollectionActivity;
import com.zalrarex.juju.ui.activity.ShopDetailActivity;
import com.zalrarex.upyun.UpYunClient;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.MessageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CollectShopAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
    public List<Shop> list;
    /**
     * Engine used by onDeleteCollect to send the delete request. It is fetched once, when the
     * adapter is created.
     */
    private IShop mShop = EngineITF.get(IShop.class);
    /**
     * Position of the row whose delete button was pressed last. The asynchronous reply handler
     * removes this index, so it is what links a click to its response.
     */
    private int currentPos=0;
	public CollectShopAdapter(Context context,List<Shop> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Reports 1 for a null or empty list so that getView draws the single no-data row. For
		// example, an empty list gives a count of 1, and position 0 takes getView's else branch.
		if (list != null && list.size() != 0) {
			return list.size();
		} else {
			return 1;

		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		mInflater = LayoutInflater.from(context);
		if (list != null && list.size() > 0) {
			// A new row is inflated on every call and convertView is not reused, so the holder
			// tagged at the end is not read back here.
			convertView = mInflater.inflate(R.layout.item_collect_shop, null);
			holder.layout_collect = (LinearLayout) convertView
					.findViewById(R.id.layout_collect);
			holder.tv_shop_name = (TextView) convertView
					.findViewById(R.id.tv_shop_name);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);
			holder.tv_praise_amount = (TextView) convertView
					.findViewById(R.id.tv_praise_amount);
			holder.iv_yu = (ImageView) convertView.findViewById(R.id.iv_yu);
			holder.iv_ding = (ImageView) convertView.findViewById(R.id.iv_ding);
			holder.iv_wai = (ImageView) convertView.findViewById(R.id.iv_wai);
			holder.iv_queue = (ImageView) convertView
					.findViewById(R.id.iv_queue);
			holder.iv_logo = (ImageView) convertView
					.findViewById(R.id.iv_shop_logo);
			holder.layout_delete_collect=(LinearLayout) convertView.findViewById(R.id.layout_delete_collect);
			if (list != null && list.size() > 0) {
				Shop shop = list.get(position);
				ImageLoader loader = ImageLoader.getInstance();
				if (shop != null) {
					holder.layout_delete_collect.setOnClickListener(new DeleteColletListenear(shop.id,position));
					holder.tv_shop_name.setText(shop.shopName);
					holder.tv_address.setText(shop.shopAddr);
					holder.tv_tel.setText(shop.telephone);
					holder.tv_praise_amount.setText(shop.praiseAmount
							+ "");
					List<Function> funcList = shop.list;
					if (funcList != null && funcList.size() > 0) {
						// Joins all function codes into one string and searches it for each
						// service. For example, codes YUYUE and WAIMAI give "YUYUEWAIMAI", which
						// shows iv_yu and iv_wai and hides iv_ding.
						String funs = "";
						for (Function function : funcList) {
							funs += function.funcCode;
						}
						if (funs.indexOf("YUYUE") != -1) {
							holder.iv_yu.setVisibility(View.VISIBLE);
						} else {
							holder.iv_yu.setVisibility(View.GONE);
						}
						if (funs.indexOf("WAIMAI") != -1) {
							holder.iv_wai.setVisibility(View.VISIBLE);
						} else {
							holder.iv_wai.setVisibility(View.GONE);
						}
						if (funs.indexOf("DINGCAN") != -1) {
							holder.iv_ding.setVisibility(View.VISIBLE);
						} else {
							holder.iv_ding.setVisibility(View.GONE);
						}
					}else{
						// With no function codes, all three service icons are hidden. iv_queue has
						// its visibility set only in this branch.
						holder.iv_yu.setVisibility(View.GONE);
						holder.iv_wai.setVisibility(View.GONE);
						holder.iv_ding.setVisibility(View.GONE);
						holder.iv_queue.setVisibility(View.GONE);
					}
					// The suffix "!logo" is appended to the URL that UpYunClient builds from
					// shopLogo.
					loader.displayImage(UpYunClient.getURL(shop.shopLogo)
							+ "!logo", holder.iv_logo);
					holder.layout_collect
							.setOnClickListener(new CollectClick(position));
				}
			}
		} else {
			// Empty state: the row shows the msg_no_collect text, and the holder tagged below
			// keeps all of its fields null.
			convertView = mInflater.inflate(R.layout.view_no_data_item, null);
			TextView tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
			tv_msg.setText(context.getResources().getString(
			R.string.msg_no_collect));
		}
		convertView.setTag(holder);
		return convertView;
	}
	class DeleteColletListenear implements View.OnClickListener{
        private long collectionShopId;
        private int pos;
		public DeleteColletListenear(long collectionShopId,int position) {
			this.collectionShopId=collectionShopId;
			pos=position;
		}

		@Override
		public void onClick(View v) {
			// The position is recorded before the dialog opens so the reply handler knows which
			// row to drop.
			currentPos=pos;
			showDeleteCollect(collectionShopId);
		}
		
	}
	 /**
	  * Only the positive button goes on to send the delete request; the negative button just
	  * closes the dialog.
	  */
	 private void showDeleteCollect(final long collectionShopId) {
		 new AlertDialog.Builder(context).setTitle("温馨提示")
			  .setMessage("您确定要删除收藏吗？")
			  .setPositiveButton("确定",
			   new DialogInterface.OnClickListener()
			   {
		    @Override
		    public void onClick(DialogInterface dialog,
		      int which) {
		   	 onDeleteCollect(collectionShopId);	
		    
		    }
			   }).setNegativeButton("取消", null).show();
	 }

	    /**
	     * One handler is shared by every delete request. It toasts success and updates the list on
	     * data, or shows the server error from the error code and message on null data.
	     */
	    OnReceivedHandler<DeleteCollectionShopVo> deleteCollectionhandler = new OnReceivedHandler<DeleteCollectionShopVo>() {
		@Override
		public void onReceived(DeleteCollectionShopVo data, int error, String msg) {
			if (data != null) {
				AndroidUtil.myToast(context, "删除成功！");
				if(list != null && list.size() >0){
					// Removes by currentPos, not by id, so the row dropped is the one whose delete
					// was tapped last. When the list becomes empty, the context is cast to
					// CollectionActivity and told through upListView(0), so the hosting context
					// must be that activity.
					list.remove(currentPos);
					if(list.size() == 0){
						((CollectionActivity)context).upListView(0);	
					}	
				}
				// After the refresh an emptied list reports a count of 1, so the no-data row
				// appears.
				CollectShopAdapter.this.notifyDataSetChanged();
			} else {
				MessageUtil.showErrorToast(context, error, msg);
			}
		}
	};
	private void onDeleteCollect(long collectionShopId) {
		DeleteCollectionShopModel model = new DeleteCollectionShopModel();
		// The request carries only the shop's id field as collectionShopId.
		model.collectionShopId = collectionShopId;
		mShop.DeleteCollectionShop(model, deleteCollectionhandler);
	}
	class CollectClick implements View.OnClickListener {
		private int position = 0;

		public CollectClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Reads the list at click time, using the position captured when the row was drawn.
			Shop shop = list.get(position);
			if (shop != null) {
				context.startActivity(ShopDetailActivity.createIntent(context,
						shop.shopId, 0));
			}
		}

	}

	public final class ViewHolder {
		private TextView tv_shop_name;
		private TextView tv_address;
		private TextView tv_tel;
		private TextView tv_praise_amount;
		private ImageView iv_yu;
		private ImageView iv_ding;
		private ImageView iv_wai;
		private ImageView iv_queue;
		private ImageView iv_logo;
		private LinearLayout layout_collect;
		private LinearLayout layout_delete_collect;
	}
}
