/*
 * Lists saved event entries and lets the user edit, clear or save them. The list lives in the
 * shared StreamData.listTalarmFrame, which is read and written through Config. The adapter is
 * given that same list object, so changes to it appear after notifyDataSetChanged. A broadcast
 * receiver, registered when the view is built, lets another screen ask this one to navigate back.
 */
package com.telbeNex.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.telbeNex.R;
import com.telbeNex.bean.ThingsInfo;
import com.telbeNex.tool.Config;

import java.util.List;

public class AcThings extends ActivityBase {
	private Button btnClearAll, btnEdit, btnFinish;
	private List<ThingsInfo> infoList;
	private ThingAdapter adapter;
	private ListView elvThings;
	private OnBackReceiver receiver;

	/**
	 * Called by ActivityBase to bind views; the receiver it registers is unregistered in
	 * onDestroy.
	 */
	@Override
	public void InitView() {
		btnClearAll = (Button) findViewById(R.id.btnClearAll);
		btnEdit = (Button) findViewById(R.id.btnEdit);
		btnFinish = (Button) findViewById(R.id.btnFinish);
		Onclick onclick = new Onclick();
		btnClearAll.setOnClickListener(onclick);
		btnEdit.setOnClickListener(onclick);
		btnFinish.setOnClickListener(onclick);

		elvThings = (ListView) findViewById(R.id.elvThings);
		StreamData.listTalarmFrame = Config.readThings_show(AcThings.this);
		System.out.println(
				"AcTing---->保存----StreamData.listTalarmFrame" + StreamData.listTalarmFrame.size());
		for (int i = 0; i < StreamData.listTalarmFrame.size(); i++) {
			ThingsInfo info = StreamData.listTalarmFrame.get(i);
			System.out.println("AcThings------>" + info.getTime() + (info.getTime().equalsIgnoreCase("none")));
			// Entries whose time is "none", in any letter case, are dropped. i is stepped back so
			// the element shifted into slot i is not skipped; for [a, none, none, b] both "none"
			// entries go.
			if (info.getTime().equalsIgnoreCase("none")) {
				StreamData.listTalarmFrame.remove(i);
				i--;
			}
		}
		adapter = new ThingAdapter(StreamData.listTalarmFrame, AcThings.this);
		elvThings.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		receiver = new OnBackReceiver();
		IntentFilter filter = new IntentFilter(AcMainx.ACTION_AC_THINGS_BACK);
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		System.out.println("AcTing---->保存  onNewIntent----StreamData.listTalarmFrame" + StreamData.listTalarmFrame.size());
		// Reloads from storage when the activity receives a new intent, and binds a new adapter to
		// the reloaded list.
		StreamData.listTalarmFrame = Config.readThings_show(AcThings.this);
		adapter = new ThingAdapter(StreamData.listTalarmFrame, AcThings.this);
		elvThings.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public int GetViewLayout() {
		return R.layout.ac_things;
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	class Onclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Edit mode shows the clear and finish buttons, hides edit and switches the adapter
			// into its edit display.
			case R.id.btnEdit:
				btnClearAll.setVisibility(View.VISIBLE);
				btnFinish.setVisibility(View.VISIBLE);
				btnEdit.setVisibility(View.GONE);
				adapter.ShowEditState();
				break;
			case R.id.btnClearAll:
				clear();
				break;
			case R.id.btnFinish:
				btnClearAll.setVisibility(View.GONE);
				btnFinish.setVisibility(View.GONE);

				btnEdit.setVisibility(View.VISIBLE);
				adapter.ShowFinishState();
				// Leaving edit mode writes the current list back to storage through Config.
				Config.savaThings_show(StreamData.listTalarmFrame, AcThings.this);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}

	}

	public void clear() {
		// Removing the list from itself empties it in place, so the adapter's reference stays
		// valid; the empty list is then saved.
		StreamData.listTalarmFrame.removeAll(StreamData.listTalarmFrame);
		Config.savaThings_show(StreamData.listTalarmFrame, AcThings.this);
		adapter.notifyDataSetChanged();
	}

	class OnBackReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The navigation target is taken from ParentClass's name.
			GoBackActivity(ParentClass.getName());
		}
	}
}
