/*
 * Lets the user pick up to a set number of images from a list passed in the intent, then hands the
 * picks to SendRateActivity. onCreate reads the list, the bucket title and the limit. The grid
 * listener then toggles each item's isSelected flag and keeps selectedImgs and the finish button's
 * count in step. The finish button copies flagged picks into SendRateActivity.mDataList and
 * finishes every activity registered in MainApplication.finish, this one included.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.adapter.ImageGridAdapter;
import com.zalrarex.juju.app.MainApplication;
import com.zalrarex.juju.model.ImageItem;
import com.zalrarex.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageChooseActivity extends Activity{

    public static final int OPEN_PICABLE = 1;

	private List<ImageItem> mDataList = new ArrayList<ImageItem>();
	private GridView mGridView;
	private ImageGridAdapter mAdapter;
	private Button   mFinishBtn;
	private Button cancelTv;
	private TextView mBucketNameTv;
	private String mBucketName;
	private List<ImageItem> selectedImgs = new ArrayList<ImageItem>();
	private int availableSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here lets the finish button close this page together with the other
		// registered pages in one pass.
		MainApplication.finish.add(this);
		setContentView(R.layout.act_image_choose);
		mDataList = (List<ImageItem>) getIntent().getSerializableExtra(
				"image_list");
		// A missing extra becomes an empty list, so the adapter and position lookups always have a
		// list to work on.
		if (mDataList == null) {
			mDataList = new ArrayList<ImageItem>();
		}
		mBucketName = getIntent().getStringExtra("buck_name");
		if (TextUtils.isEmpty(mBucketName)) {
			mBucketName = "请选择";
		}

		// Defaults to 5 when the caller gives no limit; both the selection cap and the finish
		// button's count use it.
		availableSize = getIntent().getIntExtra("can_add_image_size", 5);
		initView();
		initListener();
	}

	private void initView() {
		mBucketNameTv = (TextView) findViewById(R.id.juyiju_top_text);
		mBucketNameTv.setText(mBucketName);
		
		mGridView = (GridView) findViewById(R.id.gridview);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAdapter = new ImageGridAdapter(ImageChooseActivity.this, mDataList);
		mGridView.setAdapter(mAdapter);

		
		mFinishBtn = (Button)findViewById(R.id.finish_btn);
		
		cancelTv = (Button)findViewById(R.id.juyiju_top_return);

		// The label shows picked/limit, for example 完成(2/5) after two picks with the default
		// limit.
		mFinishBtn.setText("完成(" + selectedImgs.size() + "/"+ availableSize +")");
		mAdapter.notifyDataSetChanged();
	}

	private void initListener() {
		mFinishBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				for(int i = 0 ;i<selectedImgs.size();i++){
					// Only items still flagged as selected are appended to the shared list.
					if(selectedImgs.get(i).isSelected){
						SendRateActivity.mDataList.add(selectedImgs.get(i));
					}
				}
			     
				setResult(OPEN_PICABLE);  
	             
				for (Activity ay : MainApplication.finish) {
					ay.finish();
				}
				
			}
		});
		
		
		mGridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() { 

		    @Override
		    public void onItemClick(AdapterView<?> parent, View view,
		            int position, long id) {
		        
		        ImageItem ii = mDataList.get(position);
		        if(ii.isSelected){
		            ii.isSelected = false;
		            // Matches by imageId, so an entry is removed even if it is a different object
		            // with the same id.
		            for(int i = 0;i < selectedImgs.size();i++){
		                if(selectedImgs.get(i).imageId == ii.imageId){
		                    selectedImgs.remove(i);
		                }
		            }
		        }else{
		            // At the cap, for example 5 of 5, the tap shows a toast and returns before the
		            // flag or the label changes.
		            if(selectedImgs.size() >= availableSize){
		                AndroidUtil.myToast(ImageChooseActivity.this, "最多选择"+ availableSize+ "张图片");
		                return;
		            }
		            ii.isSelected = true;
                    selectedImgs.add(ii);
		        }
		        
                mFinishBtn.setText("完成(" + selectedImgs.size() + "/"+ availableSize +")");
		        mAdapter.notifyDataSetChanged();
		    } 
		}); 
		
		cancelTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel closes only this page and sets no result, leaving the other registered
				// pages open.
				finish();
			}
		});
	}
}
