/*
 * Shows a two-column grid of poster images for one category, chosen by index, and passes the
 * tapped poster's resource id to a ChoosePosterListener. setPosition stores the index in the
 * arguments and also stores the listener. init, called by BaseFragment, reads both of them, then
 * builds the adapter and the grid. loadData then fills the adapter from a fixed table of twelve
 * categories, each holding ten drawable ids.
 */
package com.elnodor.image.nten.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.elnodor.image.nten.R;
import com.elnodor.image.nten.adapter.AllPosterAdapter;
import com.elnodor.image.nten.base.BaseFragment;
import com.elnodor.image.nten.decoration.GridSpaceItemDecoration;
import com.elnodor.image.nten.util.ChoosePosterListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FragmentPoster extends BaseFragment {
    @BindView(R.id.list)
    RecyclerView list;
    /**
     * Created anew on each init, so it always belongs to the current view.
     */
    private AllPosterAdapter adapter;
    /**
     * Reused across loads; it is cleared and refilled rather than replaced.
     */
    private List<Integer> dataList = new ArrayList<>();
    private int imgPosition = 0;
    private ChoosePosterListener choosePosterListener;

    public FragmentPoster() {
    }

    /**
     * Must be called before init runs, since init reads the position and a click calls the
     * listener. The position is kept in the arguments, and a page that the system builds again
     * takes the listener from its activity.
     */
    public void setPosition(int position, ChoosePosterListener choosePosterListener) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        setArguments(args);
        this.choosePosterListener = choosePosterListener;
    }

    @Override
    protected void init() {
        // requireArguments throws if setPosition was never called, because then no arguments
        // exist.
        imgPosition = requireArguments().getInt("position");
        if (choosePosterListener == null) {
            // Fallback for a page the system rebuilt. The cast throws if the activity does not
            // implement ChoosePosterListener.
            choosePosterListener = (ChoosePosterListener) requireActivity();
        }
        adapter = new AllPosterAdapter();
        // Only taps on the child view with id user are delivered; a tap elsewhere on an item does
        // nothing.
        adapter.addChildClickViewIds(R.id.user);
        // getItem returns the poster's drawable resource id, and that id is what the listener
        // receives.
        adapter.setOnItemChildClickListener((baseAdapter, view, position) -> choosePosterListener.choosePoster(adapter.getItem(position)));
        list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The first argument, 2, matches the span count of the GridLayoutManager above.
        list.addItemDecoration(new GridSpaceItemDecoration(2, 12, 14));
        list.setAdapter(adapter);
        // Runs only after setAdapter, so setList reaches an adapter that is already attached.
        loadData(imgPosition);
    }

    /**
     * Picks row position of the table below and hands its ten ids to the adapter. The valid range
     * is 0 to 11; any other value throws ArrayIndexOutOfBoundsException.
     */
    private void loadData(int position) {
        Integer[] jieqi = new Integer[]{R.mipmap.jieqi1_0,
                R.mipmap.jieqi1_1,
                R.mipmap.jieqi1_2,
                R.mipmap.jieqi1_3,
                R.mipmap.jieqi1_4,
                R.mipmap.jieqi1_5,
                R.mipmap.jieqi1_6,
                R.mipmap.jieqi1_7,
                R.mipmap.jieqi1_8,
                R.mipmap.jieqi1_9};
        Integer[] two = new Integer[]{R.mipmap.two1_0,
                R.mipmap.two1_1,
                R.mipmap.two1_2,
                R.mipmap.two1_3,
                R.mipmap.two1_4,
                R.mipmap.two1_5,
                R.mipmap.two1_6,
                R.mipmap.two1_7,
                R.mipmap.two1_8,
                R.mipmap.two1_9

        };
        Integer[] meishi = new Integer[]{R.mipmap.meishi0,
                R.mipmap.meishi1,
                R.mipmap.meishi2,
                R.mipmap.meishi3,
                R.mipmap.meishi4,
                R.mipmap.meishi5,
                R.mipmap.meishi6,
                R.mipmap.meishi7,
                R.mipmap.meishi8,
                R.mipmap.meishi9};
        Integer[] shengri = new Integer[]{R.mipmap.shengri0,
                R.mipmap.shengri1,
                R.mipmap.shengri2,
                R.mipmap.shengri3,
                R.mipmap.shengri4,
                R.mipmap.shengri5,
                R.mipmap.shengri6,
                R.mipmap.shengri7,
                R.mipmap.shengri8,
                R.mipmap.shengri9};
        Integer[] qixi = new Integer[]{R.mipmap.qixi0,
                R.mipmap.qixi1,
                R.mipmap.qixi2,
                R.mipmap.qixi3,
                R.mipmap.qixi4,
                R.mipmap.qixi5,
                R.mipmap.qixi6,
                R.mipmap.qixi7,
                R.mipmap.qixi8,
                R.mipmap.qixi9};
        Integer[] yundong = new Integer[]{R.mipmap.yundong0,
                R.mipmap.yundong1,
                R.mipmap.yundong2,
                R.mipmap.yundong3,
                R.mipmap.yundong4,
                R.mipmap.yundong5,
                R.mipmap.yundong6,
                R.mipmap.yundong7,
                R.mipmap.yundong8,
                R.mipmap.yundong9};
        Integer[] jijian = new Integer[]{R.mipmap.jijian0,
                R.mipmap.jijian1,
                R.mipmap.jijian2,
                R.mipmap.jijian3,
                R.mipmap.jijian4,
                R.mipmap.jijian5,
                R.mipmap.jijian6,
                R.mipmap.jijian7,
                R.mipmap.jijian8,
                R.mipmap.jijian9};
        Integer[] fense = new Integer[]{R.mipmap.fense0,
                R.mipmap.fense1,
                R.mipmap.fense2,
                R.mipmap.fense3,
                R.mipmap.fense4,
                R.mipmap.fense5,
                R.mipmap.fense6,
                R.mipmap.fense7,
                R.mipmap.fense8,
                R.mipmap.fense9};
        // Row order fixes the meaning of position: 0 chuangyi, 1 jieri, 2 zaowanan, 3 zhaopin, 4
        // jieqi, 5 two, 6 meishi, 7 shengri, 8 qixi, 9 yundong, 10 jijian, 11 fense.
        Integer[][] data = new Integer[][]{{R.mipmap.chuangyi0,
                R.mipmap.chuangyi1,
                R.mipmap.chuangyi2,
                R.mipmap.chuangyi3,
                R.mipmap.chuangyi4,
                R.mipmap.chuangyi5,
                R.mipmap.chuangyi6,
                R.mipmap.chuangyi7,
                R.mipmap.chuangyi8,
                R.mipmap.chuangyi9},
                {R.mipmap.jieri0,
                        R.mipmap.jieri1,
                        R.mipmap.jieri2,
                        R.mipmap.jieri3,
                        R.mipmap.jieri4,
                        R.mipmap.jieri5,
                        R.mipmap.jieri6,
                        R.mipmap.jieri7,
                        R.mipmap.jieri8,
                        R.mipmap.jieri9},

                {R.mipmap.zaowanan0,
                        R.mipmap.zaowanan1,
                        R.mipmap.zaowanan2,
                        R.mipmap.zaowanan3,
                        R.mipmap.zaowanan4,
                        R.mipmap.zaowanan5,
                        R.mipmap.zaowanan6,
                        R.mipmap.zaowanan7,
                        R.mipmap.zaowanan8,
                        R.mipmap.zaowanan9},
                {R.mipmap.zhaopin0,
                        R.mipmap.zhaopin1,
                        R.mipmap.zhaopin2,
                        R.mipmap.zhaopin3,
                        R.mipmap.zhaopin4,
                        R.mipmap.zhaopin5,
                        R.mipmap.zhaopin6,
                        R.mipmap.zhaopin7,
                        R.mipmap.zhaopin8,
                        R.mipmap.zhaopin9},
                jieqi, two, meishi, shengri, qixi, yundong, jijian, fense};
        // The list is emptied first: init runs again each time the page's view is built anew.
        dataList.clear();
        // For example, position 4 selects jieqi, so the grid shows jieqi1_0 through jieqi1_9 in
        // that order.
        dataList.addAll(Arrays.asList(data[position]));
        adapter.setList(dataList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_poster;
    }
}
