/*
 * Shows a grid of six category tiles, each of which opens FirstOrderBreaksActivity with a tag
 * string. initView binds the tiles and sizes them from the screen width. runHand then waits for
 * the overlay image imageFirst to be laid out before sliding it in. The image slides out on a tap
 * or on the first back press, and two flags, isClickImage and isImageGONE, coordinate the image
 * listener, the animation callbacks and onKeyDown.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.util.AndroidUtil;

public class FirstOrderSudokuActivity extends Activity{
	
	private RelativeLayout layout_dangao,layout_chayin,layout_xiaochi,
	                       layout_tianpin,layout_mifen,layout_liaoli,layout_back;
	private TextView tv_title;
	private Button btn_back;
	private Handler mHandler = new Handler();
	/**
	 * Stays true until the overlay is first dismissed, so animOut starts at most once from either
	 * the tap or the back key.
	 */
	private boolean isClickImage = true;
	/**
	 * Set true by animIn while the overlay is shown and reset only when animOut finishes;
	 * onKeyDown reads it to decide whether back dismisses the overlay or finishes the activity.
	 */
	private boolean isImageGONE = false;
	private ImageView imageFirst;
	/**
	 * The click handler picks entries by index, so reordering this array changes the tag that each
	 * tile sends.
	 */
	private String[] dishTags={"小吃","快餐","茶饮品","甜品","蛋糕甜点","米粉","日韩料理"};
	private int dishtaglen=dishTags.length;
	
	View.OnClickListener click = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.layout_back:
				finish();
				break;
			case R.id.btn_back:
				finish();
				break;
			case R.id.layout_dangao:
				startActivity(dishTags[4]);
				break;
			case R.id.layout_xiaochi:
				startActivity(dishTags[0]);
				break;
			case R.id.layout_chayin:
				startActivity(dishTags[2]);
				break;
			case R.id.layout_tianpin:
				startActivity(dishTags[3]);
				break;
			// This tile sends a literal tag rather than an entry from dishTags.
			case R.id.layout_mifen:
				startActivity("快餐米粉");
				break;
			case R.id.layout_liaoli:
				startActivity(dishTags[6]);
				break;
			default:
				break;
			}
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_order_sudoku);
		initView();
		runHand();
	}

	/**初始化界面*/
	private void initView(){
		
		layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		layout_back.setOnClickListener(click);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(click);
		tv_title = (TextView) findViewById(R.id.tv_title);
		imageFirst=(ImageView)findViewById(R.id.iv_penny_liberty);
		layout_dangao=(RelativeLayout)findViewById(R.id.layout_dangao);
		layout_dangao.setOnClickListener(click);
		layout_chayin=(RelativeLayout)findViewById(R.id.layout_chayin);
		layout_chayin.setOnClickListener(click);
		layout_xiaochi=(RelativeLayout)findViewById(R.id.layout_xiaochi);
		layout_xiaochi.setOnClickListener(click);
		layout_tianpin=(RelativeLayout)findViewById(R.id.layout_tianpin);
		layout_tianpin.setOnClickListener(click);
		layout_mifen=(RelativeLayout)findViewById(R.id.layout_mifen);
		layout_mifen.setOnClickListener(click);
		layout_liaoli=(RelativeLayout) findViewById(R.id.layout_liaoli);
		layout_liaoli.setOnClickListener(click);
		setLayoutHeight();
	}
	
	/**
	 * Splits the screen width, minus 20 dp, into two columns. For a 1080 px screen at density 3,
	 * dip_20 is 60 and cellWidth is 510. The height comes from AndroidUtil.getViewHeight with 292,
	 * 290 and that width. A single LayoutParams object, taken from layout_dangao, is assigned to
	 * all six tiles.
	 */
	private void setLayoutHeight(){
		WindowManager wm=(WindowManager)getSystemService(WINDOW_SERVICE);
		int linearWidth=wm.getDefaultDisplay().getWidth();
		int dip_20=(int) (20 * AndroidUtil.getDensity(FirstOrderSudokuActivity.this));
		int cellWidth=(linearWidth-dip_20)/2;
		int cellHeiht = AndroidUtil.getViewHeight(292, 290,cellWidth);
		ViewGroup.LayoutParams param = layout_dangao.getLayoutParams();
		param.height = cellHeiht;
		param.width = ViewGroup.LayoutParams.FILL_PARENT;
		layout_dangao.setLayoutParams(param);
		layout_mifen.setLayoutParams(param);
		layout_liaoli.setLayoutParams(param);
		layout_chayin.setLayoutParams(param);
		layout_xiaochi.setLayoutParams(param);
		layout_tianpin.setLayoutParams(param);
	}
	
	/**
	 * Overloads Activity.startActivity by parameter type, turning a tag into the intent built by
	 * FirstOrderBreaksActivity.createIntent.
	 */
	private void startActivity(String tag){
		startActivity(FirstOrderBreaksActivity.createIntent(FirstOrderSudokuActivity.this, tag));
	}
	
	/**
	 * Slides the image up by its own height while fading it out over 1250 ms. At the end it hides
	 * the image, clears isImageGONE so back finishes again, and clears the animation so the
	 * fill-after state does not linger.
	 */
	private void animOut() {
		AnimationSet animationset = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f);
		translateAnimation.setDuration(1250);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.0f);
		alphaAnimation.setDuration(1250);
		animationset.setRepeatMode(Animation.REVERSE);
		animationset.addAnimation(translateAnimation);
		animationset.addAnimation(alphaAnimation);
		animationset.setFillAfter(true);
		animationset.setInterpolator(new LinearInterpolator());
		animationset.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation paramAnimation) {
			}

			public void onAnimationRepeat(Animation paramAnimation) {
			}

			public void onAnimationEnd(Animation paramAnimation) {
				isImageGONE = false;
				imageFirst.setVisibility(View.GONE);
				imageFirst.clearAnimation();
			} 
		});
		imageFirst.startAnimation(animationset);
	}
	
	/**
	 * Makes the image visible and marks it shown before starting, then slides it down from one
	 * image height above while fading it in over 1500 ms.
	 */
	private void animIn() {
		isImageGONE = true;
		imageFirst.setVisibility(View.VISIBLE);
		AnimationSet animationset = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
		translateAnimation.setDuration(1500);
		AlphaAnimation alphaAnimation = new AlphaAnimation(00f, 1.0f);
		alphaAnimation.setDuration(1500);
		animationset.setRepeatMode(Animation.REVERSE);
		animationset.addAnimation(translateAnimation);
		animationset.addAnimation(alphaAnimation);
		animationset.setFillAfter(true);
		animationset.setInterpolator(new LinearInterpolator());
		animationset.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation paramAnimation) {
			}

			public void onAnimationRepeat(Animation paramAnimation) {
			}

			public void onAnimationEnd(Animation paramAnimation) {
				imageFirst.clearAnimation();

			}
		});
		imageFirst.startAnimation(animationset);
	}

	
	/** 等待图片完成布局 */
	private void runHand() {
		// Reposts itself every 5 ms until imageFirst has a nonzero width and height, then shows it
		// and stops.
		Runnable showPopWindowRunnable = new Runnable() {
			public void run() {
				if (imageFirst != null
						&& imageFirst.getWidth() > 0 
						&& imageFirst.getHeight() > 0) {
					mHandler.removeCallbacks(this);
					initImageView();
				} else {
					mHandler.postDelayed(this, 5);
				}
			}
		};
		// The first check is posted rather than run directly, so it happens after onCreate returns
		// and layout has a chance to size the image.
		mHandler.post(showPopWindowRunnable);
	}
			
	/**
	 * Runs once the image has a size: starts the slide-in and installs a tap listener that
	 * dismisses the overlay once.
	 */
	private void initImageView() {
			animIn();
			imageFirst.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if (isClickImage) {
						isClickImage = !isClickImage;
						animOut();
					}
				}
			});
	}

	/**
	 * While the overlay is marked shown, back starts the slide-out only the first time and returns
	 * without calling super, so the activity stays open. Further presses do the same until animOut
	 * ends and isImageGONE is cleared.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == 4) {
			if (isImageGONE) {
				if (isClickImage) {
					isClickImage = !isClickImage;
					 animOut();
				}
				return false;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	/**
	 * Carries no extras; the tiles themselves supply the tags for the next screen.
	 */
	public static Intent createIntent(Context activity){
		Intent intent=new Intent(activity, FirstOrderSudokuActivity.class);
		return intent;
	}
	
}
