package com.sky.manhua.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.entity.RandomPerson;
import com.telrivo.android.R;

import java.util.List;

/** The users WorkDetailActivity offers to ask for help with a work's review: avatar and name a row. */
public class RandomPeopleAdapter extends BaseAdapter {
	private List<RandomPerson> people;
	private final Context context;

	public RandomPeopleAdapter(List<RandomPerson> people, Context context) {
		this.people = people;
		this.context = context;
	}

	public void resetRandomPeopleList(List<RandomPerson> people) {
		this.people = people;
	}

	@Override
	public int getCount() {
		return people.size();
	}

	@Override
	public Object getItem(int position) {
		return people.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_mine_user, null);
		}
		RandomPerson person = people.get(position);
		((TextView) convertView.findViewById(R.id.user_name_tv)).setText(person.login);
		ImageLoader.getInstance().displayImage(person.avatar, (ImageView) convertView.findViewById(R.id.user_avatar_iv));
		return convertView;
	}
}
