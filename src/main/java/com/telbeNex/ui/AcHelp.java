/*
 * Shows a swipeable help guide of image pages with a row of dot indicators marking the current
 * page. Pages and dots are both built from imgList, so their counts match. The back button and the
 * AcMainx.ACTION_HELP_BACK broadcast both leave through GoBackActivity with ParentClass's name.
 */
package com.telbeNex.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telbeNex.R;

import java.util.ArrayList;
import java.util.List;

public class AcHelp extends ActivityBase{

	private Button btnBack;
	private ViewPager vpHelp;
	private LinearLayout llIndicator;
	private List<View> list;
	
	private ImageView[] imgIndicators;
	
	private HelpPanelAdapter adapter;
	
	private OnBackReceiver  receiver;
	
	/**
	 * Adding a drawable here adds both a page and an indicator dot, since both loops in InitView
	 * size themselves from this array.
	 */
	private int[] imgList=new int[]{
			R.drawable.help_0,
			R.drawable.help_1,
			R.drawable.help_2
	};
	
	@Override
	public void InitView() {
		
		this.btnBack=(Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClick());
		
		this.vpHelp=(ViewPager) findViewById(R.id.vpHelp);
		LayoutInflater inflater=LayoutInflater.from(this);
		
		list=new ArrayList<View>();
		for(int i=0;i<imgList.length;i++){
			View v=inflater.inflate(R.layout.help_item, null);
			ImageView img=(ImageView) v.findViewById(R.id.imgHelp);
			img.setImageResource(imgList[i]);
			list.add(v);
		}
		adapter=new HelpPanelAdapter(list);
		vpHelp.setAdapter(adapter);
		vpHelp.setOnPageChangeListener(new OnPageChange());
		
		this.llIndicator=(LinearLayout) findViewById(R.id.llIndictator);
		this.imgIndicators=new ImageView[imgList.length];
		for(int i=0;i<imgIndicators.length;i++){
			imgIndicators[i]=new ImageView(this);
			imgIndicators[i].setImageResource(R.drawable.page_indicator_1);
			// LinearLayout.LayoutParams sizes are in pixels, so each dot is 10 by 10 px with 5 px
			// of space after it.
			LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(10, 10);
			p.rightMargin=5;
			imgIndicators[i].setLayoutParams(p);
			llIndicator.addView(imgIndicators[i]);
		}
		// The pager opens on page 0 without calling onPageSelected, so the first dot is marked
		// here.
		imgIndicators[0].setImageResource(R.drawable.page_indicator_0);
		
		receiver=new OnBackReceiver();
		IntentFilter filter=new IntentFilter(AcMainx.ACTION_HELP_BACK);
		registerReceiver(receiver, filter);
	}

	@Override
	public int GetViewLayout() {
		return R.layout.ac_help;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	class OnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			GoBackActivity(ParentClass.getName());
		}
		
	}
	
	class OnPageChange implements  ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Resets every dot, then marks the selected one; selecting page 2 of 3 leaves dots 0
			// and 1 unmarked and dot 2 marked, and position stays in range because there is one
			// dot per page.
			for(int i=0;i<imgIndicators.length;i++){
				imgIndicators[i].setImageResource(R.drawable.page_indicator_1);
			}
			imgIndicators[position].setImageResource(R.drawable.page_indicator_0);
		}
	}
	class OnBackReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			GoBackActivity(ParentClass.getName());
		}
		
	}
}
