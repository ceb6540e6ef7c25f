/*
 * Wraps ShareSDK so that one stored set of content (title, links, text and image URL) can be
 * shared to WeChat, QQ, Weibo and SMS. A constructor or factory first initialises the SDK and
 * writes a cached launcher-icon file. Then setdata, setapp and setPlatformActionListener fill the
 * fields that the share methods read. OnShare and OnShareChat build a OnekeyShare grid in which
 * no() hides the SDK's own platform entries and custom logo entries take their place. Each click
 * handler builds platform-specific ShareParams from the fields, while OnSharePYQ shares straight
 * to WechatMoments without opening any grid.
 */
package com.zalrarex.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import com.zalrarex.R;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * 
 *    分享类
 
 */
public class Share { //快速集成
	/**
	 * Enable flags that OnShare reads at indexes 0 to 2; it must be set through setapp before
	 * OnShare is called.
	 */
	private int[] apps; //微信 空间 微博    
	/**
	 * Holds the cache path of the written icon file, or null if writing it failed.
	 */
	private String iconPath = "";
	private Context c;
	/**
	 * Attached to each Platform just before it shares; when it is null, no listener is set here.
	 */
	private PlatformActionListener listener;
	private String Title = ""; //标题
	private String TitleUrl = ""; //标题 超链接
	private String SiteName = ""; //分享站点名称
	private String SiteUrl = ""; //分享站点链接
	private String ImageUrl = ""; //图片地址
	private String Text = ""; //分享内容
	/**
	 * When this is empty, the Moments entry falls back to Title; it must not be null, because
	 * equals is called on it.
	 */
	private String friendText = ""; //朋友圈内容
	private static final String FILE_NAME = "ICON.png";
    /**初始化 */
	public Share(Context c){
		// The context must be set before initImagePath, which reads its resources and cache path.
		this.c = c;
		initImagePath();
		ShareSDK.initSDK(c);
		// Both timeouts are given in milliseconds, so 20000 is 20 seconds; only this constructor
		// sets them.
		ShareSDK.setConnTimeout(20000); 
		ShareSDK.setReadTimeout(20000); 
	} 
	/**
	 * Leaves friendText empty, so Moments shares use Title; it also sets BypassApproval to false
	 * for both WeChat platforms and sets no timeouts.
	 */
	public Share(Context c,String Title,String TitleUrl,String SiteName,String SiteUrl,String Text,String ImageUrl){
		this.Title = Title;
		this.TitleUrl = TitleUrl;
		this.SiteName = SiteName;
		this.SiteUrl = SiteUrl;
		this.Text = Text;
		this.ImageUrl = ImageUrl;
		this.c = c;
		initImagePath();
		ShareSDK.initSDK(c);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("BypassApproval", false);
		ShareSDK.setPlatformDevInfo("Wechat", map);
		ShareSDK.setPlatformDevInfo("WechatMoments", map);
	}
	/**初始化 */
	public static Share init(Context c,String Title,String TitleUrl,String SiteName,String SiteUrl,String Text,String ImageUrl){
		return new Share(c,Title,TitleUrl,SiteName,SiteUrl,Text,ImageUrl);
	}
	
	/**监听 */
	public void setPlatformActionListener(PlatformActionListener listener){
		// Takes effect on later clicks, because each handler reads the field when it runs.
		this.listener = listener;
		
	}
	/**初始化 */
	public static Share intivoid(Context c){
		return new Share(c);
	}
	/**
	 * 第几项启用 为1表示启用，0表示不启用
	 * 
	 * */
	public void setapp(int[] apps){
		// A value of {1,0,1} shows WeChat friend, Moments, Weibo and SMS, and hides QQ and QZone;
		// the array needs at least three entries.
		this.apps = apps;
	}
	/**分享的内容 */
	public void setdata(String Title,String TitleUrl,String SiteName,String SiteUrl,String Text,String friendText,String ImageUrl){
		// Overwrites every content field, including friendText, which the seven-argument
		// constructor never sets.
		this.Title = Title;
		this.TitleUrl = TitleUrl;
		this.SiteName = SiteName;
		this.SiteUrl = SiteUrl;
		this.Text = Text;
		this.ImageUrl = ImageUrl;
		this.friendText = friendText;
	}
	/**stop the sdk */ 
	public void stopSDK(){
		ShareSDK.stopSDK();
	}
	
    /**
     * Writes the launcher icon into the SDK cache directory once, so that its path can be handed
     * out later.
     */
    private void initImagePath() {
    
        try {
            String cachePath = com.mob.tools.utils.R.getCachePath(c, null);
            iconPath = cachePath + FILE_NAME;

            File file = new File(iconPath);
            // If the file already exists it is reused as it is, so the bitmap is only written the
            // first time.
            if (!file.exists()) {
                   file.createNewFile();
                   Bitmap pic = BitmapFactory.decodeResource(c.getResources(),
                           R.drawable.ic_launcher);
                   FileOutputStream fos = new FileOutputStream(file);
                   pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                   fos.flush();
                   fos.close();
            }
        } catch(Throwable t) {
            t.printStackTrace();
            // A null path marks that no usable icon file exists.
            iconPath = null;
        }
    }
    /**分享朋友圈*/
    public void OnSharePYQ(){
    	OnekeyShare oks = new OnekeyShare(); 
    	no(oks);
    	oks.setDialogMode();
		// 令编辑页面显示为Dialog模式
		oks.disableSSOWhenAuthorize();
        oks.setCallback(new OneKeyShareCallback()); 
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
        // Shares as a webpage card built from Title, Text, ImageUrl and SiteUrl straight through
        // the WechatMoments platform.
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(Title);
		sp.setText(Text);
		sp.setImageUrl(ImageUrl);
		sp.setUrl(SiteUrl);
		Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
		if(listener!=null){
		   wechat.setPlatformActionListener(listener); 
		}
	// 执行分享
		wechat.share(sp);
    }

    /**分享*/
	public void  OnShare(){
		// Builds a grid of custom entries; the hidden built-in entries keep each platform from
		// appearing twice.
		OnekeyShare oks = new OnekeyShare(); 
    	no(oks);
		oks.setDialogMode();
		// 令编辑页面显示为Dialog模式
		oks.disableSSOWhenAuthorize();
		// Labels and logos are paired by number with listeners; the 6 is skipped throughout.
		String label1 = "微信好友";
		String label2 = "朋友圈";
		String label3 = "QQ好友";
		String label4 = "QQ空间";
		String label5 = "新浪微博";
		String label7 = "短信";
		Bitmap logo1 = BitmapFactory.decodeResource(c.getResources(), R.drawable.logo_wechat);
		Bitmap logo2 = BitmapFactory.decodeResource(c.getResources(), R.drawable.logo_wechatmoments);
		Bitmap logo3 = BitmapFactory.decodeResource(c.getResources(), R.drawable.logo_qq);
		Bitmap logo4 = BitmapFactory.decodeResource(c.getResources(), R.drawable.logo_qzone);
		Bitmap logo5 = BitmapFactory.decodeResource(c.getResources(), R.drawable.logo_sinaweibo);
		Bitmap logo7 = BitmapFactory.decodeResource(c.getResources(), R.drawable.logo_shortmessage);
		oks.setTheme(OnekeyShareTheme.CLASSIC); // 设置为经典的格子布局（带滚动效果）
		// Each handler reads the fields when it is clicked, so calling setdata after show but
		// before a click changes what is shared.
		View.OnClickListener listener1 = new View.OnClickListener() {
			public void onClick(View v) {
				Wechat.ShareParams sp = new Wechat.ShareParams();
				sp.setShareType(Platform.SHARE_WEBPAGE);
				sp.setTitle(Title);
				sp.setText(Text);
				sp.setImageUrl(ImageUrl);
				sp.setUrl(SiteUrl);
				Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
				if(listener!=null){
				    wechat.setPlatformActionListener(listener); 
				}
				// 执行分享
          		wechat.share(sp);
			}
        };
		 View.OnClickListener listener2 = new View.OnClickListener() {
	          public void onClick(View v) {
	    		   WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
					sp.setShareType(Platform.SHARE_WEBPAGE);
					// A non-empty friendText replaces Title only for Moments; the Text, image and
					// URL are the same as for WeChat friends.
					if(friendText.equals("")){
						sp.setTitle(Title);
					}else{
						sp.setTitle(friendText);
					}
					
					sp.setText(Text);
					sp.setImageUrl(ImageUrl);
					sp.setUrl(SiteUrl);
					Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
					if(listener!=null){
					  wechat.setPlatformActionListener(listener); 
					}
					// 执行分享
					wechat.share(sp);
	          }
	      };
	      // QQ uses TitleUrl as the link and ignores SiteName and SiteUrl.
	      View.OnClickListener listener3 = new View.OnClickListener() {
	          public void onClick(View v) {
	        	  QQ.ShareParams sp = new QQ.ShareParams();
	   			sp.setTitle(Title);
	   			sp.setTitleUrl(TitleUrl); // 标题的超链接
	   			sp.setText(Text);
	   			sp.setImageUrl(ImageUrl);
	   			Platform qq = ShareSDK.getPlatform(QQ.NAME);
	   			if(listener!=null){
	            Log.e("qqqqqqqqqqqqqqqqqqqqqqqqqqqq","qqqqqqqqqqqqqqqqqqqqqqqqqqqq");
	   			  qq.setPlatformActionListener(listener); 
	   			}
	   			// 执行图文分享
	   			qq.share(sp);
	          }
	      };
	      // QZone is the only target that also receives SiteName and SiteUrl.
	      View.OnClickListener listener4 = new View.OnClickListener() {
	          public void onClick(View v) {
	        	  QZone.ShareParams sp = new QZone.ShareParams();
     			sp.setTitle(Title);  //标题
     			sp.setTitleUrl(TitleUrl); // 标题的超链接
     			sp.setText(Text);
     			sp.setImageUrl(ImageUrl);
     			sp.setSite(SiteName);
     			sp.setSiteUrl(SiteUrl);
     			Platform qzone = ShareSDK.getPlatform (QZone.NAME);
     			if(listener!=null){
     			Log.e("qzoneqzoneqzoneqzoneqzone","qzoneqzoneqzoneqzoneqzone");
     			  qzone.setPlatformActionListener(listener); 
     			}
     			// 执行图文分享
     			qzone.share(sp);
	          }
	      };
	      // Weibo gets only Text and ImageUrl, with no title or link.
	      View.OnClickListener listener5 = new View.OnClickListener() {
	          public void onClick(View v) {
	        	  SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
	        	  	sp.setText(Text);
		    		sp.setImageUrl(ImageUrl);
		    		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		    		// SSO授权，传false默认是客户端授权，没有客户端授权或者不支持客户端授权会跳web授权
		    		weibo.SSOSetting(true);
		    		if(listener!=null){
		    		  weibo.setPlatformActionListener(listener); 
		    		}
		    		// 执行分享
		    		weibo.share(sp);
	          }
	      };
	      
	      // SMS sends Text alone.
	      View.OnClickListener listener7 = new View.OnClickListener() {
	          public void onClick(View v) {
	        	  ShortMessage.ShareParams sp = new ShortMessage.ShareParams();
	  			sp.setText(Text);
	  			Platform SMS = ShareSDK.getPlatform(ShortMessage.NAME);
	  			if(listener!=null){
	  			SMS.setPlatformActionListener(listener); 
	  			}
	  			// 执行图文分享
	  			SMS.share(sp);
	          }
	      };
		// Index 0 adds two entries (WeChat friend and Moments), index 1 adds QQ and QZone, and
		// index 2 adds Weibo; a value other than 1 leaves them out.
		if(apps[0]==1){
			oks.setCustomerLogo(logo1, logo1, label1, listener1);
			oks.setCustomerLogo(logo2, logo2, label2, listener2);
		}
		if(apps[1]==1){
			oks.setCustomerLogo(logo3, logo3, label3, listener3);
			oks.setCustomerLogo(logo4, logo4, label4, listener4);
		}
		if(apps[2]==1){
			oks.setCustomerLogo(logo5, logo5, label5, listener5);
		}
		// SMS is added whatever the flags say, so the grid is never empty.
		oks.setCustomerLogo(logo7, logo7, label7, listener7);
    	oks.setCallback(new OneKeyShareCallback()); 
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		// Entries appear in the order they were added, and nothing is shared until one is clicked.
		oks.show(c);
	}
	/**
	 * Shows only the two WeChat entries, so it does not read apps and works without setapp.
	 */
	public void  OnShareChat(){
		OnekeyShare oks = new OnekeyShare(); 
    	no(oks);
		oks.setDialogMode();
		// 令编辑页面显示为Dialog模式
		oks.disableSSOWhenAuthorize();
		String label1 = "微信好友";
		String label2 = "朋友圈";
		Bitmap logo1 = BitmapFactory.decodeResource(c.getResources(), R.drawable.logo_wechat);
		Bitmap logo2 = BitmapFactory.decodeResource(c.getResources(), R.drawable.logo_wechatmoments);
		oks.setTheme(OnekeyShareTheme.CLASSIC); // 设置为经典的格子布局（带滚动效果）
		View.OnClickListener listener1 = new View.OnClickListener() {
			public void onClick(View v) {
				Wechat.ShareParams sp = new Wechat.ShareParams();
				sp.setShareType(Platform.SHARE_WEBPAGE);
				sp.setTitle(Title);
				sp.setText(Text);
				sp.setImageUrl(ImageUrl);
				sp.setUrl(SiteUrl);
				Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
				if(listener!=null){
				    wechat.setPlatformActionListener(listener); 
				}
				// 执行分享
          		wechat.share(sp);
			}
        };
		 View.OnClickListener listener2 = new View.OnClickListener() {
	          public void onClick(View v) {
	    		   WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
					sp.setShareType(Platform.SHARE_WEBPAGE);
					if(friendText.equals("")){
						sp.setTitle(Title);
					}else{
						sp.setTitle(friendText);
					}
					sp.setText(Text);
					sp.setImageUrl(ImageUrl);
					sp.setUrl(SiteUrl);
					Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
					if(listener!=null){
					  wechat.setPlatformActionListener(listener); 
					}
					// 执行分享
					wechat.share(sp);
	          }
	      };
		oks.setCustomerLogo(logo1, logo1, label1, listener1);
		oks.setCustomerLogo(logo2, logo2, label2, listener2);
    	oks.setCallback(new OneKeyShareCallback()); 
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		oks.show(c);
	}
	
	/**调用测试 */
	public void test(){
		// Does not call no(), so the SDK's own platform entries appear and share the fixed test
		// content instead of the stored fields.
		OnekeyShare oks = new OnekeyShare(); 
		oks.setDialogMode();
		// 令编辑页面显示为Dialog模式
		oks.disableSSOWhenAuthorize();
		oks.setTheme(OnekeyShareTheme.CLASSIC); // 设置为经典的格子布局（带滚动效果）
		oks.setCallback(new OneKeyShareCallback());
		// title标题，在印象笔记、邮箱、信息、微信（包括好友、朋友圈和收藏）、人人网、QQ等使用
		oks.setTitle("标题分享");
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl("http://www.baidu.com");
		// text是分享文本，所有平台都需要这个字段
		oks.setText("测试文本内容"+"  "+"http://www.baidu.com");
		// imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
		oks.setImageUrl("http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg");
	
	// 启动分享
		oks.show(c);
	}
    /**
     * Hides every built-in entry for the platforms that OnShare replaces with custom entries.
     */
    private void no(OnekeyShare o){
    	o.addHiddenPlatform(SinaWeibo.NAME); 
    	o.addHiddenPlatform(WechatFavorite.NAME); 
    	o.addHiddenPlatform(QZone.NAME); 
    	o.addHiddenPlatform(Wechat.NAME); 
    	o.addHiddenPlatform(WechatMoments.NAME); 
    	o.addHiddenPlatform(QQ.NAME); 
    	o.addHiddenPlatform(ShortMessage.NAME); 
    }
}
