package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.adapter.VoucherListAdpater;
import com.zalrarex.juju.api.IVoucherOrder;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.model.OrderSub;
import com.zalrarex.juju.model.Voucher;
import com.zalrarex.juju.model.vo.OrderDetailVo;
import com.zalrarex.juju.model.vo.VouchersOrderDetailVo;
import com.zalrarex.juju.ui.popup.SelectPicPopupWindow;
import com.zalrarex.juju.ui.reciver.upBroadcastReciver;
import com.zalrarex.share.Share;
import com.zalrarex.upyun.UpYunClient;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.MessageUtil;
import com.zalrarex.util.PriceMaths;
import com.zalrarex.util.VoucherOrderConst;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own View.OnClickListener, so it can be passed directly as the click listener
 * for its views, and it also implements upBroadcastReciver.BRInteraction.
 */
public class VoucherOrderDetailActivity extends Activity  implements View.OnClickListener,upBroadcastReciver.BRInteraction{
	/**
	 * These fields have no initializer, so each stays null until assigned; any use before that
	 * throws a NullPointerException.
	 */
	private LinearLayout layout_shop,layout_content,layout_handle_unused_placeholder_removed;
}
