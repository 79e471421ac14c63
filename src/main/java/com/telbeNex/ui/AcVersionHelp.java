/*
 * Shows the app's version name in the title above a swipeable help gallery with one dot indicator
 * per page. InitView builds one inflated page per drawable in imgList and passes the pages to
 * HelpPanelAdapter. It also adds one indicator image per page. OnPageChange then highlights the
 * indicator of the selected page, so imgList's length drives both the page count and the indicator
 * count.
 */
package com.telbeNex.ui;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbeNex.R;

import java.util.ArrayList;
import java.util.List;

public class AcVersionHelp extends Activity { 

	private String versionName;
	private TextView tvTitle;//标题
	private ViewPager vpHelp;// 帮助图片    
	private List<View> list;
	private HelpPanelAdapter adapter;
	private int[] imgList = { R.drawable.start_help_0,
			R.drawable.start_help_1, R.drawable.start_help_2 };
	private ImageView [] imgIndicators;
	private LinearLayout llIndicator;
	private Button btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_version);
		InitView();
	}

	public void InitView() {
		btnBack=(Button)findViewById(R.id.btnBack);
		//获取版本号
		versioncode();
		tvTitle=(TextView)findViewById(R.id.tvTitle);
		tvTitle.setText(getString(R.string.version)+"  v"+versionName);
		vpHelp=(ViewPager)findViewById(R.id.vpHelp);	
		LayoutInflater inflater=LayoutInflater.from(this);
		list=new ArrayList<View>();
		for(int i=0;i<imgList.length;i++){
			View v=inflater.inflate(R.layout.help_item, null);
			ImageView img=(ImageView) v.findViewById(R.id.imgHelp);
			img.setImageResource(imgList[i]);
			list.add(v);
		}
		//填充视图
		adapter=new HelpPanelAdapter(list);
		vpHelp.setAdapter(adapter);
		vpHelp.setOnPageChangeListener(new OnPageChange());
		llIndicator=(LinearLayout)findViewById(R.id.llIndictator);
		imgIndicators=new ImageView[imgList.length];
		for(int i=0;i<imgIndicators.length;i++){
			imgIndicators[i]=new ImageView(this);
			imgIndicators[i].setImageResource(R.drawable.page_indicator_1);            
			// LayoutParams takes pixel sizes, so each dot is 10×10 px with a 5 px gap to its
			// right.
			LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(10,10);
			p.rightMargin=5;
			imgIndicators[i].setLayoutParams(p);
			llIndicator.addView(imgIndicators[i]);
		}
		//设置第一个指示图片选中
		imgIndicators[0].setImageResource(R.drawable.page_indicator_0);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
		
			}
		});
		
	}
	//获取版本号
	private void versioncode() {          
		try {            
			PackageManager manager = this.getPackageManager();            
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);            
			versionName=info.versionName;      
		} catch (PackageManager.NameNotFoundException e) {           
		} 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	class OnPageChange implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Every dot is reset before the selected one is lit. For example, selecting page 2
			// dims dots 0, 1 and 2, then lights dot 2.
			for(int i=0;i<imgIndicators.length;i++){
				imgIndicators[i].setImageResource(R.drawable.page_indicator_1);
			}
			imgIndicators[position].setImageResource(R.drawable.page_indicator_0);

		}

	}

}
