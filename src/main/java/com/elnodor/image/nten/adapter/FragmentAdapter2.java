/*
 * Feeds a fixed list of BaseFragment instances to a ViewPager2 through FragmentStateAdapter,
 * hosted by an activity or a parent fragment, with optional tab titles. setupWithViewPager links a
 * TabLayout to the pager and names each tab from the titles.
 */
package com.elnodor.image.nten.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.elnodor.image.nten.base.BaseFragment;

import java.util.ArrayList;

public class FragmentAdapter2 extends FragmentStateAdapter {

    private
    @Nullable
    ArrayList<String> titles;

    private final ArrayList<BaseFragment> fragments;

    public FragmentAdapter2(FragmentActivity fragmentActivity, ArrayList<BaseFragment> fragments) {
        super(fragmentActivity);
        // Callers must pass a non-null list here, since getItemCount calls size on it with no null
        // check.
        this.fragments = fragments;
    }

    public FragmentAdapter2(FragmentActivity fragmentActivity, ArrayList<BaseFragment> fragments, @Nullable ArrayList<String> titles) {
        super(fragmentActivity);
        this.fragments = fragments;
        this.titles = titles;
    }

    public FragmentAdapter2(@NonNull Fragment fragment, ArrayList<BaseFragment> fragments) {
        super(fragment);
        this.fragments = fragments;
    }

    public FragmentAdapter2(@NonNull Fragment fragment, ArrayList<BaseFragment> fragments, @Nullable ArrayList<String> titles) {
        super(fragment);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance rather than building a new fragment.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    public void setupWithViewPager(TabLayout tabLayout, ViewPager2 viewPager2) {
        // The true argument has the mediator rebuild the tabs when the adapter's data changes;
        // attach must run for the link to take effect.
        new TabLayoutMediator(tabLayout, viewPager2, true,
                (tab, position) -> {
                    // Text is set only when the title count equals the fragment count; otherwise
                    // the tabs stay blank.
                    if (titles != null && titles.size() == fragments.size()) {
                        tab.setText(titles.get(position));
                    }
                }).attach();
    }

}
