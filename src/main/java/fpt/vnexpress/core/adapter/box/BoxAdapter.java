/*
 * Feeds video articles into a RecyclerView as normal video cells, plus a "view more" cell for any
 * article whose cellTag is set. Each bind reads night mode and draws the title, thumbnail, bottom
 * bar and an overlay mask. The isActived flag on the articles marks the video being played.
 * Tapping a cell moves that flag, rebinds the old and new cells and hands the article to the
 * LoadVideoListener. The first cell can run a three-second countdown guarded by autoload, and
 * setClickThumb, setMaskItem and setChangeData let the host change this state from outside.
 */
package fpt.vnexpress.core.adapter.box;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.dialog.WarningDialog;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.listener.LoadVideoListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.task.SimpleCallback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.video.VideoUtils;
import fpt.vnexpress.core.view.BookmarkSlider;
import fpt.vnexpress.core.view.BottomCellView;
import fpt.vnexpress.core.view.ThumbnailView;

import com.bumptech.glide.load.DecodeFormat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.bumptech.glide.request.transition.Transition;

public class BoxAdapter extends RecyclerView.Adapter {

    /**
     * View types returned by getItemViewType. onCreateViewHolder inflates the video layout for
     * VIEW_ITEM and the view-more layout for any other type.
     */
    private static final int VIEW_ITEM = 1;
    private static final int VIEW_MORE = 2;
    /**
     * Refreshed from ConfigUtils at the start of every bind instead of being cached once, so a
     * theme switch takes effect on the next rebind.
     */
    private boolean isNightMode;

    protected Context context;
    protected ArrayList<Article> articles;
    protected Category category;
    /**
     * Optional, since every use is null-checked; without it, a tap only updates the cell states.
     */
    protected LoadVideoListener loadVieoListener;

    protected RecyclerView recyclerView;
    /**
     * While this is true, each rebind of the first cell cancels its countdown and shows the
     * playing text. It is set through setClickThumb.
     */
    private boolean clickThumb;


    /**
     * Becomes true once the first-cell countdown starts or any video cell is tapped. After that,
     * the countdown is not started again for this adapter.
     */
    private boolean autoload;
    /**
     * Holds the latest countdown so that clickThumb can cancel it. It stays null until autoplay
     * starts on the first cell.
     */
    private CountDownTimer countDownTimer = null;

    public BoxAdapter(Context context, ArrayList<Article> articles, Category category, RecyclerView recyclerView) {
        this.articles = articles;
        this.context = context;
        this.category = category;

        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so no bind or view-type lookup happens.
        return articles == null ? 0 : articles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any article with a non-null cellTag is a view-more cell. onBindViewHolder applies the
        // same test, because it casts the holder according to it.
        if (articles.get(position).cellTag != null) {
            return VIEW_MORE;
        } else {
            return VIEW_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // Any exception during binding, including a holder cast that does not match the view type,
        // is printed, and the row is left partly bound.
        try {

            isNightMode = ConfigUtils.isNightMode(context);

            final Article article = articles.get(position);
            // A null article leaves the holder as it was after its previous bind.
            if (article != null) {


                if (article.cellTag != null) {
                    final BoxAdapter.ItemViewMoreHolder holder = (BoxAdapter.ItemViewMoreHolder) viewHolder;

                    holder.itemView.setBackground(context.getDrawable(isNightMode ? R.drawable.bg_corner_nm : R.drawable.bg_corner_gray));
                    holder.textViewMore.setTextColor(isNightMode ? context.getColor(R.color.text_night_dark) : Color.parseColor("#757575"));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // If category 1003834 is enabled, the tap goes to the video listener
                            // with this article. Otherwise a warning dialog is shown, carrying a
                            // runnable that opens the category-sorting screen.
                            if (CategoryUtils.isCateEnabled(context, 1003834)) {
                                if (loadVieoListener != null) {
                                    loadVieoListener.reloadVideo(article);
                                }

                            } else {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only a BaseActivity context can start the sort screen,
                                        // and its result comes back with request code
                                        // CodeUtils.SORT.
                                        if (viewHolder.itemView.getContext() instanceof BaseActivity) {
                                            BaseActivity baseActivity = (BaseActivity) viewHolder.itemView.getContext();

                                            Intent intent = new Intent(baseActivity, ClassUtils.getActivitySortCate(viewHolder.itemView.getContext()));
                                            baseActivity.startActivityForResult(intent, CodeUtils.SORT);
                                        }
                                    }
                                };

                                WarningDialog.loadDialog(context, "Chuyên mục đang ẩn", "Bạn cần hiện chuyên mục để \nxem nội dung.", "Hủy", "Thiết lập", runnable);

                            }

                        }
                    });
                    MerriweatherFontUtils.validateFonts(holder.textViewMore);
                } else {


                    final BoxAdapter.ItemViewHolder holder = (BoxAdapter.ItemViewHolder) viewHolder;

                    holder.maskView.setBackground(context.getDrawable(isNightMode ? R.drawable.bg_border_round_video_small_nm : R.drawable.bg_border_round_video_small));
                    // The mask starts hidden on every bind. The delayed posts below settle its
                    // final visibility 500 ms later, after anything else this bind sets, so it
                    // ends up visible only for the active article.
                    holder.maskView.setVisibility(View.GONE);


                    if (article.isActived) {
                        holder.maskView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.maskView.setVisibility(View.VISIBLE);
                            }
                        }, 500);

                        // The active article's title is drawn in the highlight color; the others
                        // use the night or day text color.
                        holder.titleView.setTextColor(Color.parseColor("#E66489"));

                    } else {
                        holder.maskView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.maskView.setVisibility(View.GONE);
                            }
                        }, 500);
                        holder.titleView.setTextColor(Color.parseColor(isNightMode ? "#FFFFFF" : "#222222"));

                    }




                    holder.titleView.setText(article.title);

                    RecyclerView.LayoutParams layoutParams;

                    layoutParams = (RecyclerView.LayoutParams) holder.viewContainer.getLayoutParams();
                    // The first cell gets a wider leading margin of px2dp(20), and every other
                    // cell gets px2dp(10). If the layout params are null, the margins are left
                    // untouched.
                    if (layoutParams != null) {
                        if (position == 0) {
                            layoutParams.leftMargin = AppUtils.px2dp(20);
                        } else {
                            layoutParams.leftMargin = AppUtils.px2dp(10);
                        }
                    }


                    if (position == 0) {
                        // autoload is set only after the timer starts, and the timer starts only
                        // when autoplay is enabled. So with autoplay off this check repeats on
                        // each first-cell bind, and with autoplay on it passes once.
                        if (!autoload) {

                            if( VideoUtils.isAutoPlayEnabled(holder.itemView.getContext())) {
                                holder.maskView.setVisibility(View.VISIBLE);

                                countDownTimer = new CountDownTimer(3000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // Shows the whole seconds left, rounded up. For example,
                                        // with 2400 ms remaining, 2400 / 1000 + 1 gives 3; with
                                        // 400 ms remaining it gives 1.
                                        holder.txtPlay.setText("Video sẽ phát \nsau " + (millisUntilFinished / 1000 + 1) + " giây");
                                    }

                                    @Override
                                    public void onFinish() {
                                        holder.txtPlay.setText("Đang phát");
                                        countDownTimer.cancel();
                                    }
                                }.start();

                                autoload = true;
                            }
                        }


                        // Once the host reports a thumbnail click, the countdown is stopped and
                        // the cell shows the playing text instead of the remaining seconds.
                        if (clickThumb) {
                            if (countDownTimer != null) countDownTimer.cancel();
                            holder.txtPlay.setText("Đang phát");
                        }

                    }


                    if (holder.bottomView != null) {
                        // Tapping the comment count bounces the view and opens the comment screen
                        // for request code 3. The intent carries the article as JSON and its
                        // comment URL, and the runnable is run at once.
                        holder.bottomView.getCommentView().setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                AnimationManager.startBounceAnimation(view);
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Intent intent = new Intent(holder.itemView.getContext(), ClassUtils.getActivityCommentDetail(context));
                                            intent.putExtra("12_extra_data", AppUtils.GSON.toJson(article));
                                            intent.putExtra("13_extra_url", article.getCommentUrl(holder.itemView.getContext()));

                                            ((Activity) holder.itemView.getContext()).startActivityForResult(intent, 3);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                };

                                runnable.run();

                            }
                        });


                        holder.bottomView.setFromSource("video_box_home");
                        // The second argument is whether the article has an author.
                        holder.bottomView.load(article, article.getAuthor() != null, category);

                        holder.bottomView.checkViews(article, null, null);
                        holder.bottomView.getIvMark().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The bookmark tap is ignored for articles with id -1 and for
                                // contexts that are not a BaseActivity.
                                if(article.articleId != -1 && holder.itemView.getContext() != null) {
                                    if (holder.itemView.getContext() instanceof BaseActivity) {
                                        final BaseActivity activity = (BaseActivity) holder.itemView.getContext();
                                        // Toggles the saved state: an already-saved article is
                                        // deleted and any other article is saved. The bookmark
                                        // icon is swapped for a progress bar while BookmarkSlider
                                        // works.
                                        Runnable callback = new Runnable() {
                                            @Override
                                            public void run() {
                                                // Runs when BookmarkSlider reports back. It reloads
                                                // the bottom bar, passes the article to the activity
                                                // if that is a SimpleCallback, and shows a message
                                                // chosen by the saved state at that moment.
                                                Runnable saveNotify = new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        holder.bottomView.load(article, article.getAuthor() != null, category);

                                                        if(activity instanceof SimpleCallback) {
                                                            ((SimpleCallback) activity).onResponse(article);
                                                        }

                                                        if(SavedUtils.isSaved(activity, article.articleId)) {
                                                            AppMessageUtils.showAlertMessage(activity, "Đã lưu tin. Xem <a href=\"#\"><u>Tin đã lưu</u></a>", "saved", "snackbar_type_positive", true);
                                                        } else {
                                                            AppMessageUtils.showAlertMessage(activity, "Đã bỏ lưu", "not_save", "snackbar_type_positive", true);
                                                        }
                                                    }
                                                };

                                                if(SavedUtils.isSaved(holder.itemView.getContext(), article.articleId)) {
                                                    holder.bottomView.getBookmarkView().setVisibility(View.GONE);
                                                    holder.bottomView.getProgressBar().setVisibility(View.VISIBLE);
                                                    BookmarkSlider.get(holder.itemView.getContext()).deleteSavedArticle(article, saveNotify, holder.bottomView);
                                                } else {
                                                    holder.bottomView.getBookmarkView().setVisibility(View.GONE);
                                                    holder.bottomView.getProgressBar().setVisibility(View.VISIBLE);
                                                    BookmarkSlider.get(holder.itemView.getContext()).saveArticle(article, category, saveNotify, holder.bottomView);
                                                }

                                                // Rebinds every row as soon as the save or delete
                                                // call returns.
                                                notifyDataSetChanged();
                                            }
                                        };

                                        // A logged-out user gets the login dialog first. Its
                                        // action registers a one-shot activity callback and opens
                                        // login, and the toggle runs only if the result is
                                        // CodeUtils.LOGIN with RESULT_OK.
                                        if (MyVnExpress.isLoggedIn(holder.itemView.getContext())) {
                                            callback.run();
                                        } else {
                                            LoginDialog.loadDialogSaveArticle(holder.itemView.getContext(), new Runnable() {
                                                @Override
                                                public void run() {
                                                    activity.setCallback(new BaseActivity.ActivityCallback() {
                                                        @Override
                                                        public void onCallback(int requestCode, int resultCode) {
                                                            if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                                                                callback.run();
                                                            }

                                                            // The callback is cleared after any result, so a
                                                            // cancelled login needs a new tap to try again.
                                                            activity.setCallback(null);
                                                        }
                                                    });

                                                    ActivityLogin.show(activity);
                                                }
                                            }, null);
                                        }
                                    }


                                }
                            }
                        });
                    }



                    // Thumbnail setup needs both the view and a non-null URL. An empty URL still
                    // configures the view but loads no image.
                    if (holder.thumbnailView != null && article.thumbnailUrl != null) {


                        holder.thumbnailView.setArticleItemType(ArticleItemType.SMALL_THUMBNAIL);


                        holder.thumbnailView.setShowThumbVideo(true);

                        if (article.isActived) {
                            holder.thumbnailView.setVideoActived(true);
                        } else {
                            holder.thumbnailView.setVideoActived(false);
                        }
                        holder.thumbnailView.checkArticle(article);

                        CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(final Drawable resource, Transition<? super Drawable> transition) {
                                holder.thumbnailView.setImageDrawable(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        };


                        if (!article.thumbnailUrl.equals("")) {

                            // Center-crops the image, rounds its corners by px2dp(8), decodes it
                            // as RGB_565 and keeps both the memory and disk caches. Glide then
                            // loads it straight into the view with a cross-fade.
                            RequestOptions requestOptions = new RequestOptions().dontAnimate().skipMemoryCache(false).
                                    diskCacheStrategy(DiskCacheStrategy.ALL).
                                    format(DecodeFormat.PREFER_RGB_565).
                                    transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(8)));

                                    Glide.with(holder.itemView.getContext())
                                            .load(article.thumbnailUrl)
                                            .apply(requestOptions)
                                            .transition(DrawableTransitionOptions.withCrossFade())
                                            .into(holder.thumbnailView);

                        }
                    }

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // Marks that the user has chosen a video, which stops the first-cell
                            // countdown from starting later.
                            autoload = true;
                            int index = -1;
                            // A single pass finds the previously active row and moves the flag to
                            // every article that shares the tapped id. If several rows are
                            // flagged, the last one is found. For example, with row 2 active and
                            // row 0 tapped, index becomes 2, and rows 2 and 0 are rebound.
                            for (int i = 0; i < articles.size(); i++) {

                                if (articles.get(i).isActived) {
                                    index = i;
                                }

                                if (article.articleId == articles.get(i).articleId) {
                                    articles.get(i).isActived = true;
                                } else {
                                    articles.get(i).isActived = false;

                                }
                            }


                            // If no row was active before, only the tapped row is rebound.
                            if (index != -1) {
                                notifyItemChanged(index);
                            }

                            // position is the index from the bind that created this listener.
                            notifyItemChanged(position);
                            if (loadVieoListener != null) {
                                loadVieoListener.reloadVideo(article);
                            }
                        }
                    });

                    MerriweatherFontUtils.validateFonts(holder.txtPlay);
                    MerriweatherFontUtils.validateFonts(holder.titleView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        if (viewType == VIEW_ITEM) {
            View view = inflater.inflate(R.layout.item_view_small_thumbnail_video_vertical, parent, false);
            return new ItemViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_view_more_video, parent, false);
            return new ItemViewMoreHolder(view);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

    }

    /**
     * Holder for a video cell. Its constructor fixes the thumbnail, title and bottom bar to the
     * same width.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ThumbnailView thumbnailView;
        private BottomCellView bottomView;
        private LinearLayout maskView;

        private TextView txtPlay;

        private LinearLayout viewContainer;

        ItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            txtPlay = itemView.findViewById(R.id.text_play);
            thumbnailView = itemView.findViewById(R.id.thumbnail);
            bottomView = itemView.findViewById(R.id.bottom_item);

            maskView = itemView.findViewById(R.id.mask);


            viewContainer = itemView.findViewById(R.id.view_container);

            FrameLayout.LayoutParams frameLayoutParams;
            LinearLayout.LayoutParams linearLayoutParams;
            ViewGroup.MarginLayoutParams marginLayoutParams;

            // These casts assume the thumbnail sits in a ConstraintLayout, the title in a
            // FrameLayout and the bottom bar in a LinearLayout. A different parent in the layout
            // file throws ClassCastException here.
            marginLayoutParams = (ConstraintLayout.LayoutParams) thumbnailView.getLayoutParams();
            if (marginLayoutParams != null) {
                marginLayoutParams.width = AppUtils.px2dp(192);
                // The height is three fifths of the width, using integer division. If px2dp(192)
                // returned 384, the height would be 1152 / 5 = 230.
                marginLayoutParams.height = (AppUtils.px2dp(192) * 3) / 5;
            }

            frameLayoutParams = (FrameLayout.LayoutParams) titleView.getLayoutParams();
            if (frameLayoutParams != null) {
                frameLayoutParams.width = AppUtils.px2dp(192);
            }

            linearLayoutParams = (LinearLayout.LayoutParams) bottomView.getLayoutParams();
            if (linearLayoutParams != null) {
                linearLayoutParams.width = AppUtils.px2dp(192);
            }

        }


    }

    /**
     * Holder for the view-more cell, which only needs its label.
     */
    class ItemViewMoreHolder extends RecyclerView.ViewHolder {

        private TextView textViewMore;

        ItemViewMoreHolder(View itemView) {
            super(itemView);
            textViewMore = itemView.findViewById(R.id.text_view_more);
        }

    }

    /**
     * A null or empty list is ignored and the current rows are kept. Otherwise the references are
     * copied into a fresh list, so later adds or removes on the caller's list do not reach the
     * adapter, while the Article objects themselves stay shared.
     */
    public void setChangeData(ArrayList<Article> listArticles) {
        try {
            if (listArticles != null && listArticles.size() > 0) {

                articles = new ArrayList<>();
                for (Article article : listArticles) {
                    articles.add(article);
                }

                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebinds all rows so the first cell picks up the new flag.
     */
    public void setClickThumb(boolean clickThumb) {
        this.clickThumb = clickThumb;

        notifyDataSetChanged();
    }

    public void setLoadVieoListener(LoadVideoListener loadVieoListener) {
        this.loadVieoListener = loadVieoListener;
    }

    /**
     * Makes the article at index the only active one and rebinds everything. An index at or past
     * the size is ignored, while a negative index passes the check and clears the flag on every
     * article.
     */
    public void setMaskItem(int index) {
        if (articles != null && articles.size() > 0) {
            if (index < articles.size()) {

                for (int i = 0; i < articles.size(); i++) {
                    if (i == index) {
                        articles.get(i).isActived = true;
                    } else {
                        articles.get(i).isActived = false;

                    }
                }
                notifyDataSetChanged();
            }
        }
    }
}
