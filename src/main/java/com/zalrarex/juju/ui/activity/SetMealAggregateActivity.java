/*
 * Shows six meal-category tiles, each opening SetMealOrderActivity with its own tag string, plus
 * two back controls that close the screen. onCreate binds the views and sizes the title, tiles,
 * icons and background panel from the display dimensions. It then polls until the overlay image
 * imageFirst has been laid out and slides it in from above. Tapping that image, or pressing back
 * while it is shown, slides it out once. The flags isImageGONE and isClickImage are shared by the
 * animation callbacks, the click listener and onKeyDown, and decide whether back dismisses the
 * image or closes the activity.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.zalrarex.R;

/**套餐分类*/
public class SetMealAggregateActivity extends Activity {
    /**
     * Six clickable category tiles plus the back area. All use the click listener, and after
     * setLayoutHeight the six tiles hold one LayoutParams object.
     */
    private RelativeLayout layout_back,layout_zhong,layout_xi,layout_kuai,layout_zi,layout_xiao,layout_huo;
    private Button btn_back;
    private ImageView imageFirst;
    private LinearLayout set_meal_t;
    /**
     * set_meal_t_iv and set_meal_t_tv are title images; the six iv_set_meal_* icons are all
     * resized to one square size.
     */
    private ImageView set_meal_t_iv,set_meal_t_tv,iv_set_meal_zhong,iv_set_meal_xi,
    					iv_set_meal_kuai,iv_set_meal_zi,iv_set_meal_xiao,iv_set_meal_huo;
    private ScrollView Scrolllayout;  // 滑动容器关键
    /**
     * Created while the activity is constructed, so it posts the polling runnable from runHand to
     * the main thread.
     */
    private Handler mHandler = new Handler();
    /**
     * True from the start of animIn until animOut finishes; while it is true, the back key
     * dismisses the image instead of finishing.
     */
    private boolean isImageGONE = false;
    /**
     * Starts true and is set false when the first out animation starts, and nothing sets it back,
     * so the image can be dismissed only once per activity instance.
     */
    private boolean isClickImage = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_meal_aggregate);
        initView();
        // The polling in runHand reads imageFirst, which initView assigns; if it were still null
        // the runnable would keep re-posting itself.
        runHand();
    }
    
    private void initView(){
    	layout_back = (RelativeLayout) findViewById(R.id.layout_back);
        layout_back.setOnClickListener(click);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(click);
        imageFirst = (ImageView) findViewById(R.id.iv_penny_liberty);
        
        set_meal_t = (LinearLayout) findViewById(R.id.set_meal_t);
        set_meal_t_iv = (ImageView) findViewById(R.id.set_meal_t_iv);
        set_meal_t_tv = (ImageView) findViewById(R.id.set_meal_t_tv);
        
        Scrolllayout = (ScrollView) findViewById(R.id.scrollView1);
        // Because this listener returns true for every event that reaches the ScrollView itself,
        // the user can never drag it to scroll.
        Scrolllayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 消费触摸事件，禁止滑动
                return true;
            }
        });
        layout_zhong = (RelativeLayout) findViewById(R.id.layout_zhong);
        layout_zhong.setOnClickListener(click);
        layout_xi = (RelativeLayout) findViewById(R.id.layout_xi);
        layout_xi.setOnClickListener(click);
        layout_kuai = (RelativeLayout) findViewById(R.id.layout_kuai);
        layout_kuai.setOnClickListener(click);
        layout_zi = (RelativeLayout) findViewById(R.id.layout_zi);
        layout_zi.setOnClickListener(click);
        layout_xiao = (RelativeLayout) findViewById(R.id.layout_xiao);
        layout_xiao.setOnClickListener(click);
        layout_huo = (RelativeLayout) findViewById(R.id.layout_huo);
        layout_huo.setOnClickListener(click);
        
        iv_set_meal_zhong = (ImageView) findViewById(R.id.iv_set_meal_zhong);
        iv_set_meal_xi = (ImageView) findViewById(R.id.iv_set_meal_xi);
        iv_set_meal_kuai = (ImageView) findViewById(R.id.iv_set_meal_kuai);
        iv_set_meal_xiao = (ImageView) findViewById(R.id.iv_set_meal_xiao);
        iv_set_meal_zi = (ImageView) findViewById(R.id.iv_set_meal_zi);
        iv_set_meal_huo = (ImageView) findViewById(R.id.iv_set_meal_huo);
        
        // Runs after every findViewById above, so the views it resizes are already bound.
        setLayoutHeight();
    }
    
    /**动态设置布局宽高*/
    private void setLayoutHeight(){
    	// Each size is a fraction of the display. On a 1080×1920 display the title image becomes
    	// 388×302 (0.36 and 0.28 of the width, truncated) and the title text image is 76 high.
    	// Each tile is 518 wide, each icon is 302×302, and the background panel is 702×480.
    	WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int weight = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

    	//--------------------------------------------------------标题
    	int set_meal_t_ivweight = (int)(weight * 0.36f);
		int set_meal_t_ivheight = (int)(weight * 0.28f);
		android.view.ViewGroup.LayoutParams set_meal_t_iv_param = set_meal_t_iv.getLayoutParams();
		set_meal_t_iv_param.width = set_meal_t_ivweight;
		set_meal_t_iv_param.height = set_meal_t_ivheight;
		set_meal_t_iv.setLayoutParams(set_meal_t_iv_param);
		int set_meal_t_tvheight = (int)(height * 0.04f);
		android.view.ViewGroup.LayoutParams set_meal_t_tv_param = set_meal_t_tv.getLayoutParams();
		// FILL_PARENT stretches the title text image across its parent; only its height scales
		// with the screen height.
		set_meal_t_tv_param.width = ViewGroup.LayoutParams.FILL_PARENT;
		set_meal_t_tv_param.height = set_meal_t_tvheight;
		set_meal_t_tv.setLayoutParams(set_meal_t_tv_param);
    	
    	//------------------------------------------------------内容
		int layout_zhongweight = (int)(weight * 0.48f);
		// The same params object from layout_zhong is handed to all six tiles, so they all get the
		// tile width and wrap their content height. Changing this object later would affect all
		// six at once.
		android.view.ViewGroup.LayoutParams param = layout_zhong.getLayoutParams();
		param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		param.width = layout_zhongweight;
		layout_zhong.setLayoutParams(param);   // 宽高设置
		layout_xi.setLayoutParams(param);   
		layout_kuai.setLayoutParams(param);  
		layout_zi.setLayoutParams(param);  
		layout_xiao.setLayoutParams(param);  
		layout_huo.setLayoutParams(param);  
		
		int iv_set_meal_zhongweight = (int)(weight * 0.28f);
		// Icons are square: width and height both take 0.28 of the screen width, and again one
		// params object serves all six.
		android.view.ViewGroup.LayoutParams iv_set_meal_zhong_param = iv_set_meal_zhong.getLayoutParams();
		iv_set_meal_zhong_param.height = iv_set_meal_zhongweight;
		iv_set_meal_zhong_param.width = iv_set_meal_zhongweight;
		iv_set_meal_zhong.setLayoutParams(iv_set_meal_zhong_param);   // 宽高设置
		iv_set_meal_xi.setLayoutParams(iv_set_meal_zhong_param);
		iv_set_meal_kuai.setLayoutParams(iv_set_meal_zhong_param);  
		iv_set_meal_zi.setLayoutParams(iv_set_meal_zhong_param);
		iv_set_meal_xiao.setLayoutParams(iv_set_meal_zhong_param);
		iv_set_meal_huo.setLayoutParams(iv_set_meal_zhong_param);
		
		//-------------------------------------------------------最后的背景的位置大小
		int set_meal_tweight = (int)(weight * 0.65f);
		int set_meal_theight = (int)(height * 0.25f);
		// The cast requires set_meal_t's parent to be a LinearLayout; any other parent type would
		// throw ClassCastException here.
		android.widget.LinearLayout.LayoutParams set_meal_tparam = (android.widget.LinearLayout.LayoutParams)set_meal_t.getLayoutParams();
		set_meal_tparam.width = set_meal_tweight;
		set_meal_tparam.height = set_meal_theight;
		set_meal_t.setLayoutParams(set_meal_tparam);
		
    }
    
    /**
     * Both back views just finish. Each tile sends a fixed tag literal, which SetMealOrderActivity
     * puts into its request model, so the literal, not the view id, selects the list content.
     */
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
                case R.id.layout_zhong:   // 中餐
                	startActivity("中餐");
                    break;
                case R.id.layout_xi:   // 西餐
                	startActivity("西餐");
                    break;
                case R.id.layout_kuai:   // 快餐
                	// This tile passes the literal 快餐米粉 as its tag.
                	startActivity("快餐米粉");
                    break;
                case R.id.layout_zi:   // 自助餐
                	startActivity("自助餐");
                    break;
                case R.id.layout_xiao:   // 小吃
                	startActivity("小吃");
                    break;
                case R.id.layout_huo:   // 火锅
                	startActivity("火锅");
                    break;
            }
        }
    };
    
    /**跳转页面*/
    private void startActivity(String tag){
    	// A String overload of startActivity that builds the intent through
    	// SetMealOrderActivity.createIntent, so the tag travels under that class's bundle keys.
    	startActivity(SetMealOrderActivity.createIntent(this, tag));
    }
    
    
    
    /**
     * Slides imageFirst up by its own height while fading it to transparent, linearly over 1250
     * ms. Fill-after holds the faded, shifted state until the end callback hides the view.
     */
    private void animOut() {
        AnimationSet animationset = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        translateAnimation.setDuration(1250);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(1250);

        animationset.setRepeatMode(AnimationSet.REVERSE);
        animationset.addAnimation(translateAnimation);
        animationset.addAnimation(alphaAnimation);

        animationset.setFillAfter(true);
        animationset.setInterpolator(new LinearInterpolator());
        animationset.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flag is cleared here, not when the animation starts, so a back press during
                // the 1250 ms still returns false instead of finishing.
                isImageGONE = false;
                // GONE is set before clearAnimation, so the view does not flash back at full
                // opacity when the held fill-after state is dropped.
                imageFirst.setVisibility(View.GONE);
                imageFirst.clearAnimation();
            }
        });

        imageFirst.startAnimation(animationset);
    }

    /**
     * Sets the flag and makes the image visible before animating, so from this moment a back press
     * dismisses the image. The image slides down from one own-height above into place while fading
     * in over 1500 ms.
     */
    private void animIn() {
        isImageGONE = true;
        imageFirst.setVisibility(View.VISIBLE);
        AnimationSet animationset = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(1500);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1500);

        animationset.setRepeatMode(AnimationSet.REVERSE);
        animationset.addAnimation(translateAnimation);
        animationset.addAnimation(alphaAnimation);

        animationset.setFillAfter(true);
        animationset.setInterpolator(new LinearInterpolator());
        animationset.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The end state, zero offset and full opacity, matches the view's laid-out state,
                // so clearing the animation causes no visible jump.
                imageFirst.clearAnimation();
            }
        });

        imageFirst.startAnimation(animationset);

    }

    /**
     * Reposts itself every 5 ms until imageFirst has been laid out with a nonzero width and
     * height, then shows it and stops.
     */
    private void runHand() {
        Runnable showPopWindowRunnable = new Runnable() {
            public void run() {
                // Before the first layout pass getWidth and getHeight return 0, which keeps the
                // loop going. With a 5 ms delay this re-checks at most about 200 times a second
                // until layout completes.
                if (imageFirst == null || imageFirst.getWidth() <= 0 || imageFirst.getHeight() <= 0) {
                    mHandler.postDelayed(this, 5);
                } else {
                    mHandler.removeCallbacks(this);
                    initImageView();
                }
            }
        };
        // Posted rather than called directly, so the first check runs only after onCreate has
        // returned.
        mHandler.post(showPopWindowRunnable);
    }

    /**
     * Starts the in animation and then installs the click listener, so taps can dismiss the image
     * during its entrance.
     */
    private void initImageView() {
        animIn();
        imageFirst.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flipping isClickImage before animOut stops repeated taps, or a tap followed by
                // back, from restarting the out animation.
                if (isClickImage) {
                    isClickImage = !isClickImage;
                    animOut();
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the image is shown, this returns false without calling finish or the superclass.
        // Before the image appears, or after it has gone, finish runs and the superclass handler
        // then also receives the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isImageGONE) {
                if (isClickImage) {
                    isClickImage = !isClickImage;
                    animOut();
                }
                return false;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Every close, whether from the back views or the back key, gets the push-right transition
        // because it is applied here.
        super.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Carries no extras; this screen reads none.
     */
    public static Intent createIntent(Context activity) {
        Intent intent = new Intent(activity, SetMealAggregateActivity.class);
        return intent;
    }
}
