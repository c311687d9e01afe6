/*
 * Shows a horizontally scrolling, start-snapping row of authors under an underlined header, with a
 * "view all" button below. After construction, loadAuthor takes a list, drops every author whose
 * id matches an entry from FollowUtils.getListAuthorIdFollow, and then either hands the list to
 * the existing BoxShowAdapter or creates one. The adapter binds at most 30 cards, each with a
 * round avatar, a name and a job line, and a tap opens a perspective screen for that author.
 * reloadViewBox re-applies text size and night-mode colours and rebinds every card, so it is meant
 * to run after display settings change.
 */
package fpt.vnexpress.core.item.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.databinding.ItemViewMoreShowSquareBinding;
import fpt.vnexpress.core.font.BreakersSlabFontUtils;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.model.Author;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.follow.Follow;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.FollowUtils;
import fpt.vnexpress.core.util.TextUtils;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

import com.bumptech.glide.load.DecodeFormat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class BoxAuthorOnPerspectiveListView extends LinearLayout {
    private RecyclerView mRecyclerView;
    private BoxShowAdapter adapter;
    private Context context;
    private ViewGroup viewParent;
    private LayoutInflater inflater;
    /**
     * Holds the caller's list by reference, so the removals in loadAuthor change the caller's list
     * too.
     */
    private ArrayList<Author> authors;
    private TextView textViewVore;
    private LinearLayout view_all;
    private View line;
    private TextView text_box_authors;

    public BoxAuthorOnPerspectiveListView(Context context) {
        super(context);
        this.context = context;
        initBoxShow(context);
    }

    private void initBoxShow(Context context) {
        try {
            inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.box_author_perspective_listview, this);
            // Makes the box at least as wide as the screen.
            setMinimumWidth((int) AppUtils.getScreenWidth());
            mRecyclerView = findViewById(R.id.rcv_box_author);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            // After a fling, GravitySnapHelper with START lines the nearest card up with the start
            // edge of the list.
            GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
            snapHelper.attachToRecyclerView(mRecyclerView);
            textViewVore = findViewById(R.id.text_view_more);
            text_box_authors = findViewById(R.id.text_authors);
            // Html.fromHtml turns the <u> tag into an underline span, so the header is drawn
            // underlined.
            text_box_authors.setText(Html.fromHtml("<u>Tác giả được đọc nhiều</u>"));
            line = findViewById(R.id.line);
            view_all = findViewById(R.id.view_all);
            view_all.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // No activity is started here: the category and sub-category go to the host's
                    // onActivityResult with request code 0 and RESULT_OK, and the host decides
                    // where to go. The cast makes it a precondition that the context is a
                    // BaseActivity. The cast runs on click, outside the constructor's try block.
                    intent.putExtra("6_extra_category", Category.getCategory(context, 1003450));
                    intent.putExtra("36_extra_sub_category", Category.newCate(7000000, "Tác giả"));
                    ((BaseActivity) context).onActivityResult(0, Activity.RESULT_OK, intent);
                }
            });
            // The header typeface is loaded from the asset path named in the breaker_font_regular
            // string resource.
            text_box_authors.setTypeface(Typeface.createFromAsset(context.getAssets(), context.getString(R.string.breaker_font_regular)));
            MerriweatherFontUtils.validateFonts(textViewVore);
            refreshTheme();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Night mode is read again on every call, so calling this after a theme switch recolours the
     * header, divider and button.
     */
    private void refreshTheme() {
        boolean isNight = ConfigUtils.isNightMode(getContext());
        text_box_authors.setTextColor(getContext().getColor(isNight ? R.color.text_night_dark : R.color.primary_new));
        line.setBackgroundColor(getContext().getColor(isNight ? R.color.line_nm : R.color.line ));
        textViewVore.setTextColor(getContext().getColor(isNight ? R.color.text_button_nm : R.color.text_button));
        view_all.setBackground(getContext().getDrawable(isNight ? R.drawable.bg_view_button_nm : R.drawable.bg_view_button));
    }

    private void setFontSize() {
        // The 15sp base size is passed through FontSizeUtils.getBaseSize2, the same sizing path
        // the adapter uses for names and jobs.
        TextUtils.setTextSize(textViewVore, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 15)));
    }

    public void loadAuthor(ArrayList<Author> authors1) {
        this.authors = authors1;
        // Drop authors the user already follows
        ArrayList<Follow> listAuthorIdFollow = FollowUtils.getListAuthorIdFollow(this.getContext());
        // Filtering runs only when both the followed list and the author list are non-null and
        // non-empty. For each followed entry, it scans the authors and removes any with the same
        // authorId.
        if (listAuthorIdFollow != null && listAuthorIdFollow.size() > 0 && this.authors != null && this.authors.size() > 0) {
            for (int i = 0; i < listAuthorIdFollow.size(); i++) {
                for (int j = 0; j < this.authors.size(); j++) {
                    if (listAuthorIdFollow.get(i).authorId == this.authors.get(j).authorId) this.authors.remove(j);
                }
            }
        }
        // Once an adapter exists, later calls hand it the new list and notify it; no new adapter is attached.
        if (this.authors != null && adapter != null) {
            // The adapter gets the same list object, so a list emptied by filtering makes
            // getItemCount return 0 and clears the row.
            adapter.authors = this.authors;
            adapter.notifyDataSetChanged();
            return;
        }
        // A null authors list with no adapter leaves the view unchanged. A null list with an
        // existing adapter skips the update branch above and also changes nothing, so the old
        // cards stay.
        if (mRecyclerView == null)
            mRecyclerView = findViewById(R.id.rcv_box_author);
        // No adapter is attached for an empty list, so a later call with authors still goes
        // through this creation path.
        if (this.authors != null && this.authors.size() > 0) {
            adapter = new BoxShowAdapter(context, this.authors);
            mRecyclerView.setAdapter(adapter);
        }
    }

    private class BoxShowAdapter extends RecyclerView.Adapter<BoxShowViewHolder> {
        private Context context;
        /**
         * Shares the list object with the outer view, and loadAuthor replaces it before calling
         * notifyDataSetChanged.
         */
        private ArrayList<Author> authors;

        public BoxShowAdapter(Context context, ArrayList<Author> authors) {
            this.context = context;
            this.authors = authors;
        }

        @Override
        public BoxShowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_author_box, parent, false);
            return new BoxShowViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(@NonNull BoxShowViewHolder holder, int position) {
            boolean isNight = ConfigUtils.isNightMode(getContext());
            Author author = authors.get(position);
            if (author != null) {
                // The thumbnail URL is resolved with the outer view's context, while Glide is
                // bound to the item view's context.
                String url = author.getThumbnailUrl(BoxAuthorOnPerspectiveListView.this.getContext());
                // circleCrop produces the round avatar, RGB_565 decoding uses less memory per
                // bitmap, and the default no-image drawable is shown if the load fails.
                Glide.with(holder.itemView.getContext())
                        .load(url)
                        .apply(new RequestOptions().dontTransform()
                                .dontAnimate()
                                .error(R.drawable.bg_article_default_no_image)
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .circleCrop()
                                .format(DecodeFormat.PREFER_RGB_565))
                        .into(holder.avatar_author);
                holder.name_author.setTextColor(getContext().getColor(isNight ? R.color.text_night_dark : R.color.text_normal));
                holder.job_author.setTextColor(getContext().getColor(isNight ? R.color.text_sub_night_dark : R.color.text_sub));
                TextUtils.setTextSize(holder.name_author, FontSizeUtils.getBaseSize2(context, AppUtils.spToPx(context, 20)));
                // The name is wrapped in <b> and parsed as HTML, so it is drawn bold.
                holder.name_author.setText(Html.fromHtml("<b>" + author.authorName + "</b>"));
                TextUtils.setTextSize(holder.job_author, FontSizeUtils.getBaseSize2(context, AppUtils.spToPx(context, 14)));
                holder.job_author.setText(author.job);
                holder.container.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The target activity class comes from ClassUtils.getActivityPerspective,
                        // and the author's id is passed under "15_extra_id".
                        Intent i = new Intent(getContext(), ClassUtils.getActivityPerspective(BoxAuthorOnPerspectiveListView.this.getContext()));
                        i.putExtra("15_extra_id", author.authorId);
                        getContext().startActivity(i);
                    }
                });

                // The margins give a 20 inset at both ends of the 30-card cap. Position 0 gets
                // left 20, positions 1 to 28 get left 12, and position 29 gets left 12 and right
                // 20. With 10 authors, the last card is position 9 and gets only the 12 left
                // margin.
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.container.getLayoutParams();
                if (position == 0) {
                    if (params != null) {
                        params.leftMargin = AppUtils.px2dp(20);
                    }
                }else if (position > 0&&position<29){
                    params.leftMargin = AppUtils.px2dp(12);
                }else if (position == 29){
                    if (params != null) {
                        params.rightMargin = AppUtils.px2dp(20);
                        params.leftMargin = AppUtils.px2dp(12);
                    }
                }

                BreakersSlabFontUtils.validateFonts(holder.name_author);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is given its own view type, so RecyclerView never reuses a holder at a
            // different position, and the margins set for one position are never carried to
            // another.
            return position;
        }

        @Override
        public int getItemCount() {
            if (authors == null) return 0;

            // The row is capped at 30 cards; for example, 45 authors show 30, and 12 authors show
            // 12.
            return authors.size() <= 30 ? authors.size() : 30;
        }
    }

    static class BoxShowViewHolder extends RecyclerView.ViewHolder {
        private ItemViewMoreShowSquareBinding binding;
        private ImageView avatar_author;
        private TextView name_author;
        private TextView job_author;
        private LinearLayout container;

        /**
         * The views are looked up once per holder, and the item_author_box layout must contain all
         * four ids.
         */
        public BoxShowViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar_author = itemView.findViewById(R.id.author_avatar);
            name_author = itemView.findViewById(R.id.name_author);
            job_author = itemView.findViewById(R.id.job_author);
            container = itemView.findViewById(R.id.container);
        }
    }

    /**
     * Font size is applied before the theme, then every visible card is rebound so it picks up the
     * new colours and sizes.
     */
    public void reloadViewBox(){
        setFontSize();
        refreshTheme();
        if(adapter!=null)adapter.notifyDataSetChanged();
    }
}
