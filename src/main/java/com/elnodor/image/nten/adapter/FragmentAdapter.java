/*
 * Pages a fixed list of BaseFragment instances through FragmentPagerAdapter, with optional titles.
 * getItem hands back the stored fragment at each position instead of creating one, and getCount
 * follows the list size.
 */
package com.elnodor.image.nten.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.elnodor.image.nten.base.BaseFragment;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentPagerAdapter {

    private
    @Nullable
    ArrayList<String> titles;

    private ArrayList<BaseFragment> fragments;

    public FragmentAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
        // A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
        if (fragments == null) {
            this.fragments = new ArrayList<>();
        }
    }

    public FragmentAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments, @Nullable ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        if (fragments == null) {
            this.fragments = new ArrayList<>();
        }
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are used only when their count matches the fragments, e.g. 3 titles for 3
        // fragments; otherwise the superclass title is returned.
        if (titles != null && titles.size() == fragments.size()) {
            return titles.get(position);
        } else {
            return super.getPageTitle(position);
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
