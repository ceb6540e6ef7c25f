/*
 * Base activity that shares a loading dialog, a not-logged-in prompt that routes to LoginActivity,
 * and a helper that opens SeeBigImageActivity with image URLs and a starting position.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.zalrarex.juju.action.ActionMgr;
import com.zalrarex.util.AndroidUtil;

public class BaseActivity extends Activity{
	/**对话框*/
	private AlertDialog d;
	public String dishName="";
	public String dishLogo="";
	

	public void openDialog(String msg){
		// Only the latest dialog is kept; offDialog dismisses that one.
		d = AndroidUtil.showLoadingDialog(this, msg);
	}
	public void offDialog(){
		if(d !=null){
			d.dismiss();
		}
	}
	
	public void Toast() {
		AndroidUtil.myToast(this, "您未登陆，请先登陆！");
		ActionMgr.getInstance().actionTo(this, LoginActivity.class);
	}
	
	public void intent(String[] urls, int position) {
		Intent i = new Intent();
		i.putExtra("URLS", urls);
		// The extra keys "URLS" and "position" are what the receiving screen must read.
		i.putExtra("position", position);
		ActionMgr.getInstance().actionTo(this, SeeBigImageActivity.class, i);
	}
	// 最有用评论点击事件
	public void sendUseful(Long id) {
		
	}
	public void setitem(int positon){
		
	}
	
}
