/*
 * Builds a list item showing up to eight author rows under a divider and an underlined header,
 * followed by a full-width button. The constructor builds the empty structure, creating one row
 * per author through getItemView. load later fills the rows by position: row i shows authors[i].
 * load finds each row's parts by the ids that getItemView assigns (image, title, author_text1,
 * lineBottom). load also re-applies night-mode colours, so a recycled item follows the current
 * theme. If author or authors is null, the constructor stops early and none of the list parts are
 * created.
 */
package fpt.vnexpress.core.item.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dialog.WarningDialog;
import fpt.vnexpress.core.font.BreakersSlabFontUtils;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.model.Author;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.ui.AuthorChangedListener;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.view.ExViewText;

public class AuthorListView extends LinearLayout implements ItemListener {

    private LinearLayout container;
    private TextView headerView;
    private TextView moreView;

    /**
     * Shared by the constructor and load. Only the first container.getChildCount() entries are
     * ever read.
     */
    private Author[] authors;

    /**
     * author is only checked for null. None of its fields are read here. authors is stored before
     * the early returns, so load still sees whatever array was passed.
     */
    public AuthorListView(Context context, Author author, Author[] authors) {
        super(context);
        this.authors = authors;

        if (author == null)
            return;

        final boolean nightMode = ConfigUtils.isNightMode(context);

        setOrientation(VERTICAL);
        // Only the background and minimum width are set when authors is null. The method returns
        // just after.
        setBackgroundColor(getContext().getColor(nightMode ? R.color.back_night_mode : R.color.back_normal));

        setMinimumWidth((int) AppUtils.getScreenWidth());

        if (authors == null)
            return;

        // Top divider with a fixed grey colour. Unlike the row dividers, load does not recolour
        // it.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.px2dp(1));
        layoutParams.leftMargin = layoutParams.rightMargin = AppUtils.px2dp(20);
        layoutParams.bottomMargin = AppUtils.px2dp(20);
        View view = new View(context);
        view.setBackgroundColor(Color.parseColor("#757575"));
        addView(view, layoutParams);

        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = layoutParams.bottomMargin = AppUtils.px2dp(20);

        headerView = new ExViewText(context);
        headerView.setPadding(0, AppUtils.px2dp(12), 0, AppUtils.px2dp(8));
        // The header text is wrapped in u tags, so Html.fromHtml renders it underlined.
        headerView.setText(Html.fromHtml("<u>"+"Tác giả được đọc nhiều"+"</u>", Html.FROM_HTML_MODE_LEGACY));
        headerView.setTextColor(getContext().getColor(nightMode ? R.color.text_button_nm : R.color.text_button));
        TextUtils.setTextSize(headerView, R.dimen.text_size_14pt);
        addView(headerView, layoutParams);

        container = new LinearLayout(context);
        container.setOrientation(VERTICAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Caps the row count at eight. For example, 12 authors give 8 rows and 3 authors give 3.
        // An empty array gives no rows, but the header and button are still added.
        int limit = authors.length > 8 ? 8: authors.length;

        for (int i = 0; i < limit; i++) {
            // i < limit - 1 leaves the last row without a bottom divider. With limit 3, rows 0 and
            // 1 get a lineBottom view and row 2 does not.
            container.addView(getItemView(context, i < limit - 1));
        }

        ViewGroup group = new FrameLayout(context);
        moreView = new ExViewText(context);
        moreView.setTextColor(Color.parseColor(nightMode ? "#F4F4F4" : "#626262"));
        moreView.setGravity(Gravity.CENTER);
        moreView.setBackgroundResource(nightMode ? R.drawable.bg_view_button_nm : R.drawable.bg_view_more_author);
        moreView.setText("Xem tất cả tác giả");
        TextUtils.setTextSize(moreView, R.dimen.text_size_8pt);
        moreView.setTypeface(moreView.getTypeface(), Typeface.BOLD);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.px2dp(48));
        frameParams.gravity = Gravity.CENTER;
        frameParams.topMargin = AppUtils.px2dp(8);
        frameParams.bottomMargin = AppUtils.px2dp(8);
        frameParams.leftMargin = frameParams.rightMargin = AppUtils.px2dp(20);
        group.addView(moreView, frameParams);
        // The click handler assumes the view was built with an Activity context; the BaseActivity
        // branch needs that subtype. A ClassCastException or any other failure is caught and only
        // printed.
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // When category 1003450 is enabled, the activity returns RESULT_OK with a
                    // category extra and a sub-category extra, then closes. The caller reading the
                    // result must use these same extra keys.
                    if (CategoryUtils.isCateEnabled(getContext(), 1003450)) {
                        Category category = Category.getCategory(context, 1003450);
                        Intent intent = new Intent();
                        intent.putExtra("6_extra_category", category);
                        intent.putExtra("36_extra_sub_category", Category.newCate(7000000, "Tác giả"));
                        ((Activity) context).setResult(Activity.RESULT_OK, intent);
                        ((Activity) context).finish();
                        ((Activity) context).onBackPressed();
                    } else {
                        // The author category is hidden: offer to open the category settings
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                ((BaseActivity) context).startActivityForResult(new Intent((BaseActivity) context, ClassUtils.getActivitySortCate(context)), CodeUtils.SORT);
                            }
                        };
                        WarningDialog.loadDialog(getContext(), "Chuyên mục đang ẩn", "Bạn cần hiện chuyên mục để xem \nnội dung.", "Hủy", "Thiết lập", runnable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        frameParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        frameParams.bottomMargin = AppUtils.px2dp(12);
        addView(group, frameParams);

        // FontUtils walks the whole tree first. The header and the button are then given their own
        // typefaces afterwards, so whatever the general pass set on them is replaced.
        FontUtils.validateFonts(this);
        headerView.setTypeface(Typeface.createFromAsset(context.getAssets(), context.getString(R.string.breaker_font_regular)));
        MerriweatherFontUtils.validateFonts(moreView);
    }

    /**
     * Builds one row: a 56-unit avatar, a text column, and a 20-unit arrow. The text column has
     * width 0 and weight 1, so it takes all the width the other two leave. The ids set here are
     * the contract with load, which looks the parts up by id. The method is static and reads no
     * instance state; only the hasLine flag and the night-mode setting change the result.
     */
    public static View getItemView(Context context, boolean hasLine) {
        final boolean nightMode = ConfigUtils.isNightMode(context);

        LinearLayout itemView = new LinearLayout(context);
        itemView.setOrientation(VERTICAL);
        itemView.setMinimumWidth((int) AppUtils.getScreenWidth());

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setPadding(AppUtils.px2dp(20), AppUtils.px2dp(16), AppUtils.px2dp(20), AppUtils.px2dp(16));
        itemView.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        RoundedImageView imageView = new RoundedImageView(context);
        imageView.setId(R.id.image);
        imageView.setBackground(context.getDrawable(R.drawable.bg_avatar_author));
        LayoutParams layoutParams = new LayoutParams(AppUtils.px2dp(56), AppUtils.px2dp(56));
        layoutParams.topMargin = AppUtils.px2dp(2);
        row.addView(imageView, layoutParams);

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(VERTICAL);
        container.setPadding(AppUtils.px2dp(12), 0, AppUtils.px2dp(12), 0);

        ExViewText text = new ExViewText(context);
        text.setId(R.id.title);
        text.setTextColor(nightMode ? context.getColor(R.color.text_night_dark) : Color.parseColor("#222222"));
        // Long names are limited to two lines and truncated with an ellipsis at the end.
        text.setMaxLines(2);
        text.setEllipsize(android.text.TextUtils.TruncateAt.END);
        text.setPadding(0, 0, 0, 0);
        TextUtils.setTextSize(text, R.dimen.text_size_10pt);

        container.addView(text);
        text = new ExViewText(context);
        text.setId(R.id.author_text1);
        text.setTextColor(nightMode ? context.getColor(R.color.text_sub_night_dark) : Color.parseColor("#757575"));

        TextUtils.setTextSize(text, R.dimen.text_size_7pt);
        container.addView(text);

        row.addView(container, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));

        ImageView arrowView = new ImageView(context);
        arrowView.setImageDrawable(context.getDrawable(R.drawable.ic_arrow_right_gray));

        layoutParams = new LayoutParams(AppUtils.px2dp(20), AppUtils.px2dp(20));
        layoutParams.gravity = Gravity.CENTER;
        row.addView(arrowView, layoutParams);
        arrowView.setPadding(AppUtils.px2dp(4), AppUtils.px2dp(4), AppUtils.px2dp(4), AppUtils.px2dp(4));

        // lineBottom exists only when hasLine is true. This is why load null-checks it before
        // recolouring.
        if (hasLine) {
            View line = new View(context);
            line.setId(R.id.lineBottom);
            line.setBackgroundColor(Color.parseColor(nightMode ? "#454545" : "#DCDCDC"));
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.px2dp(1));
            layoutParams.leftMargin = layoutParams.rightMargin = AppUtils.px2dp(20);
            itemView.addView(line, layoutParams);
        }

        return itemView;
    }

    @Override
    public void load(RecyclerView rvMain, Object object) {
        try {
            if (authors == null || (authors != null && authors.length == 0)) {
                return;
            }

            final boolean nightMode = ConfigUtils.isNightMode(getContext());
            if (headerView != null)
                headerView.setTextColor(getContext().getColor(nightMode ? R.color.text_night_dark : R.color.primary_new));

            if (moreView != null) {
                moreView.setTypeface(moreView.getTypeface(), Typeface.BOLD);
                moreView.setTextColor(Color.parseColor(nightMode ? "#F4F4F4" : "#626262"));
                moreView.setBackgroundResource(nightMode ? R.drawable.bg_view_button_nm : R.drawable.bg_view_more_author);
            }

            for (int i = 0; i < container.getChildCount(); i++) {
                // Pairs row i with authors[i] by position. This matches the order in which the
                // constructor added the rows.
                final Author author = authors[i];
                View itemView = container.getChildAt(i);
                TextView title = itemView.findViewById(R.id.title);
                TextView job = itemView.findViewById(R.id.author_text1);
                ImageView ava = itemView.findViewById(R.id.image);
                View lineBottom = itemView.findViewById(R.id.lineBottom);

                if (lineBottom != null)
                    lineBottom.setBackgroundColor(Color.parseColor(nightMode ? "#454545" : "#DCDCDC"));

                BreakersSlabFontUtils.validateFonts(title);
                // authorName and job go through Html.fromHtml, so entities and simple tags in them
                // render. A null job becomes an empty string and does not throw.
                title.setText(Html.fromHtml(author.authorName, Html.FROM_HTML_MODE_LEGACY));
                title.setTextColor(nightMode ? getContext().getColor(R.color.text_night_dark) : Color.parseColor("#222222"));
                job.setText(Html.fromHtml(author.job == null ? "" : author.job, Html.FROM_HTML_MODE_LEGACY));
                job.setTextColor(nightMode ? getContext().getColor(R.color.text_sub_night_dark) : Color.parseColor("#757575"));

                // The thumbnail URL is first passed through ImageResize.SQUARE. Glide then
                // circle-crops the image and falls back to the default thumbnail drawable if
                // loading fails.
                Glide.with(getContext())
                        .load(ImageResize.SQUARE.getThumbnailUrl(author.thumbnailUrl, getContext()))
                        .apply(new RequestOptions().circleCrop().error(R.drawable.img_article_dedault_thumb))
                        .into(ava);

                // A click handler is attached only if the context implements
                // AuthorChangedListener. The handler captures this row's author and passes it to
                // onAuthorChanged.
                if (getContext() instanceof AuthorChangedListener) {
                    itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((AuthorChangedListener) getContext()).onAuthorChanged(author);
                        }
                    });
                }
            }

            setBackgroundColor(getContext().getColor(nightMode ? R.color.back_night_mode : R.color.back_normal));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
