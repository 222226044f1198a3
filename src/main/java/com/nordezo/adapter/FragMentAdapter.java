/*
 * Serves the pages of a ViewPager from a fixed list of Fragments, one page per entry in list
 * order. The list must hold only Fragment instances, because getItem casts each entry.
 */
package com.nordezo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragMentAdapter extends FragmentPagerAdapter {
	private List fragments;
	public FragMentAdapter(FragmentManager fm,List fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment)fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
	

}
