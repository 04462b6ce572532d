/*
 * Lists entries of one genre in a three-column grid and opens a detail screen when one is tapped.
 * The "type" extra picks both the title and the query. Values 0 to 9 each pass one genre string to
 * SQLdm.queryDataList, and 10 takes a fixed slice of SQLdm.queryDrama. Two banner frames are
 * filled with ads once the list is set.
 */
package com.elnodor.image.nten.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.elnodor.image.nten.ad.AdActivity;
import com.elnodor.image.nten.adapter.MoreAdapter;
import com.elnodor.image.nten.decoration.GridSpaceItemDecoration;
import com.elnodor.image.nten.entity.DataModel;
import com.elnodor.image.nten.util.SQLdm;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.unoigut.ntiepgg.oyhis.R;

import java.util.List;

public class ShowActivity extends AdActivity {

    @BindView(com.elnodor.image.nten.R.id.topbar)
    QMUITopBarLayout topBar;


    @BindView(com.elnodor.image.nten.R.id.list)
    RecyclerView list1;


    @Override
    protected int getContentViewId() {
        return com.elnodor.image.nten.R.layout.activity_show;
    }

    private MoreAdapter moreAdapter;
    private List<DataModel> data;

    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    /**
     * Pass a type from 0 to 10; init maps each value to a title and a query.
     */
    public static void showDetail(Context context, int type) {
        Intent intent = new Intent(context, ShowActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

        topBar.addLeftBackImageButton().setOnClickListener(view -> finish());

        // Created with null so it starts empty; rows are added once the query below has run.
        moreAdapter = new MoreAdapter(null);


        list1.setLayoutManager(new GridLayoutManager(mActivity, 3));
        // Three columns, with the 14 dp and 13 dp spacings converted to pixels for this screen's
        // density before they reach the decoration.
        list1.addItemDecoration(new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(mActivity, 14), QMUIDisplayHelper.dp2px(mActivity, 13)));

        // A missing extra reads as 0, so the first genre is shown.
        int type = getIntent().getIntExtra("type",0);
        switch (type){
            case 0:
                topBar.setTitle("喜剧");
                data = SQLdm.queryDataList("喜剧");
                break;
            case 1:
                topBar.setTitle("爱情");
                data = SQLdm.queryDataList("爱情");
                break;
            case 2:
                topBar.setTitle("悬疑");
                data = SQLdm.queryDataList("悬疑");
                break;
            case 3:
                topBar.setTitle("动作");
                data = SQLdm.queryDataList("动作");
                break;
            case 4:
                topBar.setTitle("科幻");
                // The query string here differs from the title text; rows are chosen by this
                // string, not by the title.
                data = SQLdm.queryDataList("幻");
                break;
            case 5:
                topBar.setTitle("剧情");
                data = SQLdm.queryDataList("剧情");
                break;
            case 6:
                topBar.setTitle("冒险");
                data = SQLdm.queryDataList("冒险");
                break;
            case 7:
                topBar.setTitle("动画");
                data = SQLdm.queryDataList("动画");
                break;
            case 8:
                topBar.setTitle("犯罪");
                data = SQLdm.queryDataList("犯罪");
                break;
            case 9:
                topBar.setTitle("恐怖");
                data = SQLdm.queryDataList("恐怖");
                break;
            case 10:
                topBar.setTitle("全部精选");
                // Keeps items at indexes 10 through 69, sixty in all; queryDrama must return at
                // least 70 items or subList throws IndexOutOfBoundsException.
                data =  SQLdm.queryDrama().subList(10, 70);
                break;
        }
        // Only types 0 to 10 assign data; for any other type it is still null when handed to
        // addData.
        moreAdapter.addData(data);


        list1.setAdapter(moreAdapter);
        moreAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The position indexes the rows added above; the tapped DataModel goes to the
                // detail screen together with the value 1.
                DataModel item = moreAdapter.getItem(position);
                ArticleDetailActivity.showDetail(mActivity, item, 1);
            }
        });
        // bannerView2 is looked up by id here rather than bound as a field.
        showSecondPageAd_TwoBanner(bannerView, findViewById(R.id.bannerView2));

    }

}
