/*
 * Shows a horizontal list of categories taken from the caller's list, without those whose ids
 * appear in the user's my-news ids, plus one extra entry made from "norbeZa". The constructor
 * inflates the layout, colours the container by night mode, sets a horizontal layout manager,
 * calls loadData and then applies fonts to the whole tree. loadData adds a code-built header on
 * top of the inflated layout and sets a new BoxListCateFollowOtherAdapter on the RecyclerView.
 */
package fpt.vnexpress.core.item.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.box.BoxListCateFollowOtherAdapter;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.listener.MyNewsItemListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.view.ExViewText;

import java.util.ArrayList;

public class BoxListCatesFollowOther extends FrameLayout {
    private Category category;
    private ArticleItemType itemType;
    private ArrayList<Article> listArticle;
    private ArrayList<Category> listCatesOriginal;
    private RecyclerView mRecyclerView;
    private LinearLayout ln_box_container;
    private LayoutInflater inflater;
    private MyNewsItemListener listener;
    private boolean isNightMode;
    private Context context;

    public BoxListCatesFollowOther(Context context,ArrayList<Category> mlistCatesOriginal,Category category,
                                   MyNewsItemListener mlistener) {
        super(context);
        this.context = context;
        this.listCatesOriginal = mlistCatesOriginal;
        this.listener = mlistener;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.item_cates_follow_other, this);
        setMinimumWidth((int) AppUtils.getScreenWidth());
        this.listArticle= listArticle;
        this.category = category;
        // Night mode is read once here; the container background and the header colour use this
        // value and are not refreshed later.
        isNightMode = ConfigUtils.isNightMode(context);
        mRecyclerView = findViewById(R.id.list_follow_category_other);
        ln_box_container = findViewById(R.id.ln_box_list_cates_follow_other);
        ln_box_container.setBackgroundColor(isNightMode ? VnExpress.DARK_COLOR : Color.parseColor("#FFFFFF"));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        loadData();
        // Fonts are applied after loadData, so the header title added there is included.
        ArialFontUtils.validateFonts(this);
    }
    /**
     * Padding is AppUtils.px2dp(12.0), with a third of it at the bottom; the title is bold, white
     * (-1) in night mode and #333333 otherwise. The empty click listener makes the header
     * clickable, so taps on it are taken and do nothing.
     */
    private View getHeaderView() {
        int itemPadding = AppUtils.px2dp(12.0);
        LinearLayout headerView = new LinearLayout(getContext());
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setPadding(0, itemPadding, 0, itemPadding / 3);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerParams.bottomMargin = itemPadding;
        headerParams.leftMargin = itemPadding;
        TextView title = new ExViewText(getContext());
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        TextUtils.setTextSize(title, R.dimen.text_size_10pt);
        title.setTextColor(this.isNightMode ? -1 : Color.parseColor("#333333"));
        title.setText("Chuyên mục khác");
        headerView.addView(title, headerParams);
        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return headerView;
    }
    public void loadData() {
        // The header is added directly to this FrameLayout, on top of the inflated layout, with
        // LinearLayout params (-1, -2 = MATCH_PARENT, WRAP_CONTENT); only once, as the inflated
        // layout is then its only child, so a further call keeps the one header.
        if (getChildCount() == 1)
            addView(getHeaderView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));// Header Mục khác

        try {

            // The copy of the caller's list is filtered against these ids.
            int[] listIdMyNews = CategoryUtils.getCategoryIdMyNews(getContext());
            ArrayList<Category> listCates = new ArrayList<>();
            // A copy, so the removals and the added entry below leave the caller's list as it is,
            // and calling this again starts from it with one "norbeZa" entry.
            listCates.addAll(listCatesOriginal);

            int myNewsId =0; // Bỏ các cate đã có trong Tin của tôi
            // Removes from the copy the categories whose categoryId equals a my-news id; an empty
            // id array leaves the copy whole.
            if(listIdMyNews.length >0) {
                for (int i = 0; i < listIdMyNews.length; i++) {
                    for (int j = 0; j < listCates.size(); j++) {
                        myNewsId = listIdMyNews[i];
                        if (myNewsId == listCates.get(j).categoryId) {
                            listCates.remove(j);
                        }
                    }
                }
            }

            // Add category mà tùy chỉnh tin của Tôi
            listCates.add(Category.newCate("norbeZa"));

            // The same list is passed as both constructor arguments, along with the listener from
            // the constructor.
            BoxListCateFollowOtherAdapter boxListCateFollowOtherAdapter = new BoxListCateFollowOtherAdapter(listCates,listCates,listener);
            mRecyclerView.setAdapter(boxListCateFollowOtherAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }



    }
}
