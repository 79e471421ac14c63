/*
 * Builds and immediately shows bottom-anchored choice sheets. Each method inflates a layout with
 * two option views and a cancel view, wires both options to the caller's listener, and returns the
 * shown Dialog. Tapping an option does not close the sheet, so the caller's listener has to tell
 * the options apart by view id and dismiss the returned dialog itself. Only the cancel view and a
 * touch outside close the sheet on their own.
 */
package com.telbeNex.tool;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbeNex.R;

public final class MMAlert {
	
	public static Dialog showAlert(Context context, android.view.View.OnClickListener onClicListener) {
		final Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);
		LayoutInflater inflater  = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.alert_choose_add_layout, null);
		// A minimum far beyond any screen width makes the sheet take the widest size its window
		// allows.
		layout.setMinimumWidth(10000);
		TextView address = (TextView) layout.findViewById(R.id.address_btn);
		TextView serial = (TextView) layout.findViewById(R.id.serial_btn);
		TextView tCancel = (TextView) layout.findViewById(R.id.cancel);
		// Both options share one listener, which receives the clicked view, so it must branch on
		// v.getId(), for example address_btn versus serial_btn.
		address.setOnClickListener(onClicListener);
		serial.setOnClickListener(onClicListener);
		tCancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses cancel() rather than dismiss(), so any cancel listener the caller sets on
				// the returned dialog also runs.
				dlg.cancel();
			}
		});
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		// Bottom gravity pins the sheet to the lower edge of the window, and an x of 0 leaves it
		// horizontally unshifted.
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		// The content is set before show(), so the window is laid out with the inflated sheet when
		// it first appears.
		dlg.setContentView(layout);
		dlg.show();
		return dlg;
	}
	
	/**
	 * Builds the same sheet with the same wiring as showAlert, from alert_choose_add_layout with
	 * address_btn and serial_btn.
	 */
	public static Dialog showAlert1(Context context, android.view.View.OnClickListener onClicListener) {
		final Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);
		LayoutInflater inflater  = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.alert_choose_add_layout, null);
		layout.setMinimumWidth(10000);
		TextView address = (TextView) layout.findViewById(R.id.address_btn);
		TextView serial = (TextView) layout.findViewById(R.id.serial_btn);
		TextView tCancel = (TextView) layout.findViewById(R.id.cancel);
		address.setOnClickListener(onClicListener);
		serial.setOnClickListener(onClicListener);
		tCancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.show();
		return dlg;
	}
	
	/**
	 * Uses alert_choose_modify_layout, whose two options are normal_info and stream_info. The
	 * locals keep the names address and serial from showAlert, so the listener must branch on
	 * these ids instead.
	 */
	public static Dialog showAlert3(Context context, android.view.View.OnClickListener onClicListener) {
		final Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);
		LayoutInflater inflater  = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.alert_choose_modify_layout, null);
		layout.setMinimumWidth(10000);
		TextView address = (TextView) layout.findViewById(R.id.normal_info);
		TextView serial = (TextView) layout.findViewById(R.id.stream_info);
		TextView tCancel = (TextView) layout.findViewById(R.id.cancel);
		address.setOnClickListener(onClicListener);
		serial.setOnClickListener(onClicListener);
		tCancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.show();
		return dlg;
	}
	
}
