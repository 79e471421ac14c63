/*
 * Shows the More menu, whose title carries the app version, with three entries. Help and settings
 * open inside the tab group through GoToActivity, with AcMore as the parent and "更多" as the label.
 * About starts AcVersionHelp as a separate activity. When the back key is routed here as
 * ACTION_MORE_BACK, a confirm dialog is shown.
 */
package com.telbeNex.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbeNex.R;
import com.telbeNex.tool.Utility;

public class AcMore extends ActivityBase {
	private RelativeLayout llHelp;
	private RelativeLayout llAbout;
	private RelativeLayout lltSet;
	public TextView maintitle;
	private OnBackReceiver receiver;

	@Override
	public void InitView() {
		OnClick onClick = new OnClick();

		maintitle = (TextView) findViewById(R.id.moretitle);
		// The title is the "more" string plus the version; e.g. "<more> (v2.1)" when
		// getVersionNmber returns 2.1.
		maintitle.setText(this.getResources().getString(R.string.more)
				+ " (v" + Utility.getVersionNmber(this) + ")");

		llHelp = (RelativeLayout) findViewById(R.id.llHelp);
		llHelp.setOnClickListener(onClick);
		llAbout = (RelativeLayout) findViewById(R.id.llAbout);
		llAbout.setOnClickListener(onClick);
		lltSet = (RelativeLayout) findViewById(R.id.lltSet);
		lltSet.setOnClickListener(onClick);
		receiver = new OnBackReceiver();
		IntentFilter filter = new IntentFilter(AcMainx.ACTION_MORE_BACK);
		// Listens globally for the back action that AcMainx sends while this screen is current.
		registerReceiver(receiver, filter);
	}

	@Override
	public int GetViewLayout() {
		return R.layout.ac_more;
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	class OnBackReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Back on this top-level tab shows a confirm dialog instead of returning to a parent.
			Utility.ShowConfirmDialog(AcMore.this);

		}

	}

	public class OnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.llAbout:
				Intent it = new Intent(AcMore.this, AcVersionHelp.class);
				startActivity(it);
				break;
			case R.id.llHelp:
				// Target and parent are given as fully qualified class names, the same form
				// AcMainx uses as screen ids.
				GoToActivity(AcHelp.class.getName(),
						AcMore.class.getName(),
						"更多", false, null, false);
				break;

			case R.id.lltSet:
				GoToActivity(AcOption.class.getName(),
						AcMore.class.getName(), "更多", false, null, false);
				break;
			}
		}
	}

}
