/*
 * Stores an OptionInfo in the private "Option" SharedPreferences and reads it back. Save writes
 * each field under its own key and commits synchronously. Read builds a new OptionInfo using
 * defaults that match OptionInfo's field initializers, so when nothing is saved it returns the
 * same values as new OptionInfo().
 */
package com.telbeNex.ui;

import android.content.Context;
import android.content.SharedPreferences;

public class Option {
	public static void Save(OptionInfo opInfo,Context ct){
		SharedPreferences sp=ct.getSharedPreferences("Option", Context.MODE_PRIVATE);
		SharedPreferences.Editor et=sp.edit();
		et.putString("Password", opInfo.Password);
		et.putBoolean("IsPassword", opInfo.IsPassword);
		et.putBoolean("IsAuto", opInfo.IsAuto);
		et.putBoolean("IsAlarm", opInfo.IsAlarm);
		et.putInt("AlarmType", opInfo.AlarmType);
		et.putBoolean("IsAudio", opInfo.IsAudio);
		et.putBoolean("IsScaleFitCenter", opInfo.IsScaleFitCenter);
		// The key here is "Play_style", not the field name, and Read must use the same key.
		et.putInt("Play_style", opInfo.play_style);
		et.putInt("stream", opInfo.stream);
		// commit writes before returning. Its boolean success result is ignored.
		et.commit();
	}
	public static OptionInfo Read(Context ct){
		OptionInfo restInfo=new OptionInfo();
		SharedPreferences sp=ct.getSharedPreferences("Option", Context.MODE_PRIVATE);
		restInfo.Password=sp.getString("Password", "");
		restInfo.IsAuto=sp.getBoolean("IsAuto", true);
		restInfo.IsPassword=sp.getBoolean("IsPassword", false);
		restInfo.IsAlarm=sp.getBoolean("IsAlarm", false);
		restInfo.AlarmType=sp.getInt("AlarmType", OptionInfo.ONCE);
		restInfo.IsAudio=sp.getBoolean("IsAudio", false);
		restInfo.IsScaleFitCenter=sp.getBoolean("IsScaleFitCenter", false);
		restInfo.play_style=sp.getInt("Play_style", OptionInfo.PLAY_STYLE_MOOTH);
		// A missing "stream" key reads as 1, the same as the field default.
		restInfo.stream=sp.getInt("stream", 1);
		return restInfo;
		
	}
}
