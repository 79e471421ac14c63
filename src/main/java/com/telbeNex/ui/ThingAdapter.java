/*
 * Backs a list view of ThingsInfo entries, showing each entry's address, time and text, with a
 * delete button shown or hidden by the entry's isShowDelete flag. ShowEditState and
 * ShowFinishState set that flag on every entry and redraw the list. Pressing a row's delete button
 * fades the row out over 400 ms. When the fade ends, the entry is found in the list, a toast shows
 * its address, and the entry is removed. The list is the caller's own object, so removals change
 * the caller's data as well.
 */
package com.telbeNex.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telbeNex.R;
import com.telbeNex.bean.ThingsInfo;

import java.io.File;
import java.util.List;

public class ThingAdapter extends BaseAdapter
{
	/**
	 * The constructor stores the caller's reference without copying it.
	 */
	private List<ThingsInfo> list;
	/**
	 * These view fields are overwritten on every getView call, so they only ever point at the
	 * views of the last row built.
	 */
	private TextView tvTitle;
	private TextView tvTime;
	private TextView tvThing;
	private Button btnDelete;
	private Context context;
	private LayoutInflater inflater;
	private RelativeLayout relative;
	public ThingAdapter(List<ThingsInfo> list, Context context)
	{
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	
	}
	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ThingsInfo t = list.get(position);
		// Inflates a new row on every call and ignores convertView. Because the parent is null,
		// the root layout parameters from the row layout are not applied.
		convertView = inflater.inflate(R.layout.things_list_item, null);
		relative = (RelativeLayout) convertView.findViewById(R.id.relative);
		btnDelete = (Button) convertView.findViewById(R.id.imgDelete);
		tvTitle = (TextView) convertView.findViewById(R.id.tvTitle_Address);
		tvTime = (TextView) convertView.findViewById(R.id.tvTime);
		tvThing = (TextView) convertView.findViewById(R.id.tvThings);
		tvTitle.setText(t.getAddress());
		tvTime.setText(t.getTime());
		tvThing.setText(t.getThings());
		// The listener keeps the position and this row's RelativeLayout, so the fade runs on the
		// row that was pressed.
		btnDelete.setOnClickListener(new OnClick(position, relative));
		if (t.isShowDelete)
		{
			btnDelete.setVisibility(View.VISIBLE);
		} else
		{
			btnDelete.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class OnClick implements View.OnClickListener
	{
		private int position;
		private RelativeLayout relative;

		public OnClick(int position, RelativeLayout relative)
		{
			this.position = position;
			this.relative = relative;
		}

		@Override
		public void onClick(View v)
		{
			// Each fade carries its own row's item, which onAnimationEnd deletes.
			animation(relative, position);
		}
	}

	/**
	 * Each call to animation() fades its row with a new set of its own.
	 */
	private AnimationSet animationSet = new AnimationSet(true);
	private AlphaAnimation alphaAnimation = null;

	/**
	 * The item is fetched when the fade begins and stored in the listener, so its removal no
	 * longer depends on the position, which can change while the fade runs.
	 */
	public void animation(RelativeLayout re, int in)
	{

		animationSet = new AnimationSet(true);
		alphaAnimation = new AlphaAnimation(1, 0);
		animationSet.addAnimation(alphaAnimation);
		// A duration set on the set applies to its child, so opacity drops from 1 to 0 over 400
		// ms.
		animationSet.setDuration(400);
		animationSet.setAnimationListener(new OnAnimation(list.get(in)));
		re.startAnimation(animationSet);
	}
	public class OnAnimation implements Animation.AnimationListener
	{
		private ThingsInfo item;

		public OnAnimation(ThingsInfo item)
		{
			this.item = item;
		}

		// The item is removed once its fade-out has finished, wherever it now is
		@Override
		public void onAnimationEnd(Animation animation)
		{
			delete(list.indexOf(item));
		}

		@Override
		public void onAnimationRepeat(Animation animation)
		{
		}

		@Override
		public void onAnimationStart(Animation animation)
		{
		}

	}
	/**
	 * The toast reads the address before the entry is removed. In the other order it would show
	 * the next entry's address, or throw for the last row.
	 */
	public void delete(int position)
	{
		Toast.makeText(context,
				list.get(position).getAddress()+context.getString(R.string.delete_success),
				Toast.LENGTH_SHORT).show();
		list.remove(position);
		notifyDataSetChanged();
	}

	public void ShowEditState()
	{
		SetDeleteVisible(true);
	}

	public void ShowFinishState()
	{
		SetDeleteVisible(false);
	}

	private void SetDeleteVisible(boolean bShow)
	{
		// Sets the flag on every entry first, then makes one notifyDataSetChanged call, so the
		// list is redrawn once.
		for (int i = 0; i < list.size(); i++)
		{
			list.get(i).isShowDelete = bShow;
		}
		this.notifyDataSetChanged();
	}
	/**
	 * Returns the parent directory path, for example "/a/b/c.jpg" gives "/a/b". A path with no
	 * parent, such as "c.jpg", gives null.
	 */
	public String GetPath(String path){
		File file=new File(path);
		return file.getParent();
	}
	}
