/*
 * Shows one article in a web view, taking its title and HTML from the launching Intent. showDetail
 * sends a DataModel whose content is the HTML (type 1), and showDetail2 sends an ArticleModel plus
 * the path of an asset file that holds the HTML (type 2). init picks the branch by type and hands
 * the HTML to showArticle. showArticle rewrites the HTML off the main thread and posts the result
 * back for loading.
 */
package com.elnodor.image.nten.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import butterknife.BindView;

import com.elnodor.image.nten.ad.AdActivity;
import com.elnodor.image.nten.entity.ArticleModel;
import com.elnodor.image.nten.entity.DataModel;
import com.elnodor.image.nten.util.ThisUtils;
import com.elnodor.image.nten.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.unoigut.ntiepgg.oyhis.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArticleDetailActivity extends AdActivity {

    @BindView(com.elnodor.image.nten.R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(com.elnodor.image.nten.R.id.webView)
    ProgressWebView webView;
    /**
     * 1 selects DataModel content and 2 an asset file; any other value, including the default 0,
     * leaves the title and page empty.
     */
    private int type;
    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    @Override
    protected int getContentViewId() {
        return com.elnodor.image.nten.R.layout.web_ui;
    }

    public static void showDetail(Context context, DataModel dataModel,int type){
        Intent intent = new Intent(context,ArticleDetailActivity.class);
        intent.putExtra("model",dataModel);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    /**
     * type==2才用这个
     */
    public static void showDetail2(Context context, ArticleModel model,int type){
        Intent intent = new Intent(context,ArticleDetailActivity.class);
        intent.putExtra("model",model);
        intent.putExtra("type",type);
        intent.putExtra("filePath",model.filePath);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        topBar.addLeftBackImageButton().setOnClickListener(v -> {
            finish();
        });

        type = getIntent().getIntExtra("type",0);
        if(type==1){
            // The cast requires the type to match the launcher: showDetail with type 1 is the call
            // that puts a DataModel here.
            DataModel model = (DataModel) getIntent().getSerializableExtra("model");
            topBar.setTitle(model.getTitle());
            showArticle(model.getContent());
        }else if(type==2){
            ArticleModel model = (ArticleModel) getIntent().getSerializableExtra("model");
            topBar.setTitle(model.title);
            // filePath travels as a separate extra, so this branch reads it from the Intent rather
            // than from the ArticleModel.
            String filePath = getIntent().getStringExtra("filePath");
            String content = ThisUtils.getStringFromAssets(filePath);
            showArticle(content);
        }

        showSecondPageAd_TwoBanner(this.bannerView, findViewById(R.id.bannerView2));
    }

    private void showArticle(String html) {
        //文章解析
        showLoading("加载中...");
        // Parsing runs on a new thread to keep the main thread free; the loading indicator stays
        // up until the posted runnable runs.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Document document = Jsoup.parse(html);
                    Elements images = document.getElementsByTag("img");
                    for (Element img : images) {
                        // Inline styles are removed so fixed sizes cannot override the sizing set
                        // next, which scales each image to the web view's width.
                        img.removeAttr("style");
                        img.attr("width", "100%").attr("height", "auto");
                    }
                    Elements elements = document.getElementsByTag("a");
                    for(Element element:elements){
                        // Removing href stops the anchors from being links, so a tap cannot
                        // navigate the web view away from the article.
                        element.removeAttr("href");
                    }
                    String finalResult = document.toString();
                    // WebView and the loading UI must be touched on the main thread, so the result
                    // is posted through a view's handler.
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            webView.loadDataWithBaseURL(null, finalResult, "text/html", "utf-8", null);
                        }
                    });
                } catch (Exception e) {
                    // On a parse failure only the stack trace is printed; the runnable is never
                    // posted, so hideLoading is not called from here.
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
