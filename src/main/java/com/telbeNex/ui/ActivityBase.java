/*
 * Base for screens that take part in a parent/child navigation scheme carried in intent extras.
 * onCreate sets the layout from GetViewLayout, loads the extras into the protected fields through
 * InitData and only then calls InitView, so subclasses can read those fields while building views.
 * onNewIntent reloads the same extras when the activity is reused. Navigation never starts an
 * activity directly; ShowActivity broadcasts the request, and the GoBack and GoTo helpers differ
 * only in the parent data and flags they pass.
 */
package com.telbeNex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

public abstract class ActivityBase extends Activity {
	protected Class<?> ParentClass = null; //父类类名
	protected String ParentName=null;//父类ACTIVITY名
	protected boolean IsUpdateContent = false;//是否更新内容
	protected boolean IsUpdateParent = false;//是否更新父类内容
	protected String IntentData = null;//数据
	protected boolean Flag=false;
	public abstract void InitView();
	public abstract int GetViewLayout();
	
	public void InitData(Intent intent){
		IsUpdateContent =intent.getBooleanExtra("IsUpdateContent", false);
		// IsUpdateParent defaults to true, so an intent without that extra still loads the parent
		// fields.
		IsUpdateParent =intent.getBooleanExtra("IsUpdateParent", true);
		IntentData = intent.getStringExtra("IntentData");
		Flag=intent.getBooleanExtra("IntentFlag", false);
		// When this is false, ParentClass and ParentName keep whatever values they already had.
		if(IsUpdateParent){
			// A missing "ParentClass" extra makes Class.forName(null) throw NullPointerException.
			// The catch handles this the same way as an unknown class name, leaving ParentClass
			// null.
			try{ParentClass=Class.forName(intent.getStringExtra("ParentClass"));
			}catch (Exception e) {
				ParentClass=null;
				System.out.println("为空");
			}
			
			ParentName=intent.getStringExtra("ParentName");
			}
		System.out.println("ParentClass:"+ParentClass+"  ParentName:"+ParentName);
		System.out.println("IsUpdateContent:"+IsUpdateContent+"  IsUpdateParent:"+IsUpdateParent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(GetViewLayout());
		InitData(getIntent());
		InitView();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// This repeats the InitData logic. A renamed or added key must change here, in InitData
		// and in ShowActivity together.
		IsUpdateContent =intent.getBooleanExtra("IsUpdateContent", false);
		IsUpdateParent = intent.getBooleanExtra("IsUpdateParent", true);
		IntentData = intent.getStringExtra("IntentData");
		Flag=intent.getBooleanExtra("IntentFlag", false);
		if(IsUpdateParent){
			try{
				ParentClass=Class.forName(intent.getStringExtra("ParentClass"));
			}catch (Exception e) {
				ParentClass=null;
			}
			ParentName=intent.getStringExtra("ParentName");
			}
		System.out.println("ParentClass:"+ParentClass+"  ParentName:"+ParentName);
		System.out.println("IsUpdateContent:"+IsUpdateContent+"  IsUpdateParent:"+IsUpdateParent);
	}
	
	/**
	 * Writes three of the keys InitData reads. The overload below passes false for
	 * IsUpdateContent.
	 */
	private Intent WrapParetnIntent(Intent intent, String parentClass, String parentName,boolean isUpdateContent) {
		intent.putExtra("ParentClass", parentClass);
		intent.putExtra("ParentName", parentName);
		intent.putExtra("IsUpdateContent", isUpdateContent);
		return intent;
	}
	private Intent WrapParetnIntent(Intent intent, String parentClass, String parentName) {
		return WrapParetnIntent(intent, parentClass, parentName, false);
	}
	
	/**
	 * "class" is the same key ShowActivity uses for the target class name.
	 */
	private Intent WrapShowActivityIntent(Intent intent, String targetClassName) {
		intent.putExtra("class", targetClassName);
		return intent;
	}
	
	/**
	 * Starts no activity. It broadcasts "action_add_activity" within the app, with the same extra
	 * keys that InitData and onNewIntent read.
	 */
	protected void ShowActivity(String targetClassName, String currentClass, String currentName,boolean isUpdateContent,boolean isUpdateParent,String intentData,boolean intentFlag) {
		//不启动新Activity
		Intent intent = new Intent(AcMainx.ACTION_ADD_ACTIVITY);
		intent.putExtra("ParentClass", currentClass);
		intent.putExtra("ParentName", currentName);
		intent.putExtra("class", targetClassName);
		intent.putExtra("IsUpdateContent",isUpdateContent);
		intent.putExtra("IsUpdateParent",isUpdateParent);
		intent.putExtra("IntentData", intentData);
		intent.putExtra("IntentFlag", intentFlag);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
	
	protected void GoBackActivity(String targetClassName) {
		// Passes no parent and sets IsUpdateParent to false, so the target keeps the parent it
		// already recorded.
		ShowActivity(targetClassName, null, null,false,false,null,false);
	}
	protected void GoBackSearchActivity(String targetClassName,boolean intentFlag)
	{
		ShowActivity(targetClassName, null, null,false,false,null,intentFlag);
	}
	protected void GoToActivity(String targetClassName, String currentClass, String currentName,boolean isUpdateContent,String intentData,boolean flag) {
		// Forces IsUpdateParent to true so the target records the caller as its parent.
		ShowActivity(targetClassName, currentClass, currentName, isUpdateContent,true,intentData,flag);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}

	
	
}
