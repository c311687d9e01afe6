/*
 * Builds and shows a popup menu anchored to a view, offering favourite, add-to-playlist, bookmark,
 * optional download and share actions for a podcast article. showPopupItemArticle inflates the
 * layout, tints icons and labels from the light colour tokens, and sets each row to the article's
 * current favourite, saved and downloaded state. It then hands each row's click to a helper here
 * or to the caller's PopupItemListener. Saving an article runs at once for a logged-in user;
 * otherwise it waits until the login flow reports back through the activity's callback.
 */
package fpt.vnexpress.core.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Vodcast;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.podcast.listener.PopupItemListener;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.task.SimpleCallback;
import fpt.vnexpress.core.view.BookmarkSlider;

import java.io.File;
import java.util.ArrayList;

public class PopupUtils {

    /**
     * Works only when the article is non-null, the context is a BaseActivity, and the article is
     * in neither the user-saved playlist nor the auto-next playlist, so a repeat tap changes
     * nothing. Any exception is caught and printed, so a failed save leaves no error for the
     * caller.
     */
    private static void handleClickAddToPlayList(Context mContext, Article article_add, ImageView imgAdd) {
        try {
            if (null != article_add && mContext instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) mContext;

                if (!PodcastUtils.isExistOnPlaylistUserSaved(mContext, article_add) && !PodcastUtils.isExistOnPlaylistAutoNext(mContext, article_add)) {
                    PodcastUtils.saveArticlePlaylistUserSaved(mContext, article_add);
                    AppMessageUtils.showAlertMessage(activity, "Đã thêm vào danh sách phát. \nXem <a href=\"#\"><u>Danh sách phát</u></a>", "add_playlist", "snackbar_type_positive", true);
                    imgAdd.setImageResource(R.drawable.cpn_ic_add_circle);
                    if (activity != null) {
                        //  Thêm vào playlist
                        PodcastUtils.getListPodcastPlaylistAutoNext(activity, new Callback<ArrayList<Article>>() {
                            @Override
                            public void onResponse(ArrayList<Article> list, String message) throws Exception {
                                // The auto-next list is rewritten only if it is non-empty and a
                                // podcast is both current and has a player; otherwise only the
                                // user-saved playlist changes.
                                if (null != list && list.size() > 0 && null != activity.getCurrentPodcast() && null != activity.getAudioPlayer()) {
                                    Article currentPodcast = activity.getCurrentPodcast();
                                    int position = -1;
                                    boolean hasAdd = false;
                                    // One pass records whether the new article is already queued
                                    // and the index of the current podcast; if ids repeat, the
                                    // last match wins.
                                    for (int i = 0; i < list.size(); i++){
                                        if (list.get(i).articleId == article_add.articleId) {
                                            hasAdd = true;
                                        }

                                        if (list.get(i).articleId == currentPodcast.articleId) {
                                            position = i;
                                        }
                                    }

                                    // Inserts right after the current podcast: with list [A, B,
                                    // C], current B at index 1 and new article X, the list becomes
                                    // [A, B, X, C]. If the current podcast is absent, nothing is
                                    // inserted.
                                    if (!hasAdd && position != -1) {
                                        list.add(position + 1, article_add);
                                    }

                                    // The list is saved as Gson JSON even when nothing was
                                    // inserted.
                                    PodcastUtils.saveArticlePlaylistAutoNext(mContext, AppUtils.GSON.toJson(list));
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the saved state of the article and updates the bookmark icon and label. For a guest
     * user it defers the toggle until login succeeds.
     */
    private static void handleClickSaveArticle(Context mContext, BaseActivity activity, Article article, ImageView img_bookmark, TextView txt_bookmark) {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                // Runs after BookmarkSlider finishes saving or deleting. It reads the saved state
                // again, so the message matches the real result rather than the state before the
                // tap.
                Runnable callback = new Runnable() {
                    @Override
                    public void run() {
                        if (activity instanceof SimpleCallback) {
                            ((SimpleCallback) activity).onResponse(article);
                        }
                        if (SavedUtils.isSaved(mContext, article.articleId)) {
                            AppMessageUtils.showAlertMessage(activity, "Đã lưu tin. Xem <a href=\"#\"><u>Tin đã lưu</u></a>", "saved", "snackbar_type_positive", true);
                        } else {
                            AppMessageUtils.showAlertMessage(activity, "Đã bỏ lưu", "not_save", "snackbar_type_positive", true);
                        }
                    }
                };
                // The icon and label change before the asynchronous delete or save, so they show
                // the intended state while it is still running.
                if (SavedUtils.isSaved(mContext, article.articleId)) {
                    img_bookmark.setImageResource(R.drawable.ic_video_controller_bookmark);
                    txt_bookmark.setText("Lưu");

                    BookmarkSlider.get(mContext).deleteSavedArticle(article, callback, null);
                } else {
                    img_bookmark.setImageResource(R.drawable.ic_video_controller_bookmarked);
                    txt_bookmark.setText("Đã lưu");

                    // The article's subcategory is stored with the saved entry.
                    Category category = Category.getSubCategoryByArticle(mContext, article);

                    BookmarkSlider.get(mContext).saveArticle(article, category, callback, null);
                }
            }
        };

        if (MyVnExpress.isLoggedIn(mContext)) {
            action.run();
        } else {
            // The runnable runs if the user accepts the login prompt from the dialog. It installs
            // a one-shot activity callback and then opens the login screen.
            LoginDialog.loadDialogSaveArticle(mContext, new Runnable() {
                @Override
                public void run() {
                    activity.setCallback(new BaseActivity.ActivityCallback() {
                        @Override
                        public void onCallback(int tab, int pos) {
                            // Only the report tab 2 with position -1 runs the pending save. The
                            // callback is cleared after its first report whatever the values, so
                            // the save can run at most once.
                            if (tab == 2 && pos == -1) {
                                action.run();
                            }
                            activity.setCallback(null);
                        }
                    });
                    ActivityLogin.show(activity);
                }
            }, null);
        }
    }

    /**
     * Marks the view selected when the article is a favourite, sets the matching label, and tints
     * it with the accent token when liked or the strong fill token when not. Errors are printed,
     * and the views keep whatever state was set before the failure.
     */
    private static void setIconFavourite(Context context, Article article, ImageView imgFavourite, TextView txtFavourite) {
        try {
            boolean isFavourite = PodcastUtils.isFavouritePodcast(context, article);
            imgFavourite.setSelected(isFavourite);
            txtFavourite.setText(isFavourite ? "Đã thích" : "Thích");
            if (isFavourite) {
                SystemDesignUtils.setColorIconNormal(context, imgFavourite, SystemDesignUtils.parseJsonStyleDictionaryColor(context, "ColorLightTokens", "component.evisual.element.accent.$value"));
            } else {
                SystemDesignUtils.setColorIconNormal(context, imgFavourite, SystemDesignUtils.parseJsonStyleDictionaryColor(context, "ColorLightTokens", "icon.fill.strong.$value"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the menu without a download row and without a listener.
     */
    public static void showPopupItemArticle(Context context, View anchorView, Article article) {
        showPopupItemArticle(context, anchorView, article, false, null);
    }

    /**
     * The caller's listener receives only download clicks. Every other action is handled in this
     * class.
     */
    public static void showPopupItemArticle(Context context, View anchorView, Article article, boolean showDownload, PopupItemListener callback) {
        // Inflate view
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_menu_item_podcast_large, null);
        // Lấy width của menu dựa vào nội dung
        PopupWindow popupWindow = new PopupWindow(
                popupView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                true
        );
        // Elevation (hiệu ứng bóng như Material)
        popupWindow.setElevation(8f);
        // Outside taps together with focus let the popup close when the user taps elsewhere or
        // presses back.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // Map item
        LinearLayout itemFavorite = popupView.findViewById(R.id.itemFavorite);
        LinearLayout itemPlaylist = popupView.findViewById(R.id.itemPlaylist);
        LinearLayout itemBookmark = popupView.findViewById(R.id.itemBookmark);
        LinearLayout itemDownload = popupView.findViewById(R.id.itemDownload);
        LinearLayout itemShare = popupView.findViewById(R.id.itemshare);
        ImageView imgFavorite = popupView.findViewById(R.id.img_favorite);
        ImageView imgPlaylist = popupView.findViewById(R.id.img_playlist);
        ImageView imgBookmark = popupView.findViewById(R.id.img_bookmark);
        ImageView imgDownload = popupView.findViewById(R.id.img_download);
        ImageView imgShare = popupView.findViewById(R.id.img_share);
        TextView txtFavorite = popupView.findViewById(R.id.txt_favorite);
        TextView txtPlaylist = popupView.findViewById(R.id.txt_playlist);
        TextView txtBookmark = popupView.findViewById(R.id.txt_bookmark);
        TextView txtDownload = popupView.findViewById(R.id.txt_download);
        TextView txtShare = popupView.findViewById(R.id.txt_share);

        // The favourite icon is left out here because setIconFavourite tints it by state.
        String iconTextColor = SystemDesignUtils.parseJsonStyleDictionaryColor(context, "ColorLightTokens", "icon.fill.strong.$value");
        SystemDesignUtils.setColorIconNormal(context, imgPlaylist, iconTextColor);
        SystemDesignUtils.setColorIconNormal(context, imgBookmark, iconTextColor);
        SystemDesignUtils.setColorIconNormal(context, imgDownload, iconTextColor);
        SystemDesignUtils.setColorIconNormal(context, imgShare, iconTextColor);

        String textColor = SystemDesignUtils.parseJsonStyleDictionaryColor(context, "ColorLightTokens", "text.regular.$value");
        // Each token value must be a colour string that Color.parseColor accepts.
        txtFavorite.setTextColor(Color.parseColor(textColor));
        txtPlaylist.setTextColor(Color.parseColor(textColor));
        txtBookmark.setTextColor(Color.parseColor(textColor));
        txtDownload.setTextColor(Color.parseColor(textColor));
        txtShare.setTextColor(Color.parseColor(textColor));

        setIconFavourite(context, article, imgFavorite, txtFavorite);

        // The bookmark row starts from the stored saved state and is not refreshed after a
        // bookmark tap, because that tap closes the popup.
        boolean isSaved = SavedUtils.isSaved(context, article.articleId);
        imgBookmark.setImageResource(isSaved ? R.drawable.cpn_ic_bookmark_podcast_off : R.drawable.cpn_ic_bookmark_podcast);
        txtBookmark.setText(isSaved ? "Đã lưu" : "Lưu");

        // With download enabled the playlist row is hidden, so the two rows never show together.
        // Otherwise the download row keeps whatever visibility the layout gives it.
        if (showDownload) {
            itemDownload.setVisibility(View.VISIBLE);
            itemPlaylist.setVisibility(View.GONE);
            File[] files = PodcastUtils.getListFiles();
            Vodcast vodcast = article.vodcast;
            // An article without a vodcast is checked against the downloaded files using an empty
            // path.
            String path = vodcast != null ? vodcast.path : "";
            boolean isDownload = PodcastUtils.isFileExisted(files, path);
            if (isDownload) {
                imgDownload.setImageResource(R.drawable.ic_circle_download_finished);
                txtDownload.setText("Đã tải");
            } else  {
                imgDownload.setImageResource(R.drawable.cpn_ic_arrow_download);
                txtDownload.setText("Tải về");
            }

            // The download itself belongs to the listener. The popup closes even when no listener
            // was passed.
            itemDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickDownloadOnPopup();
                    }
                    popupWindow.dismiss();
                }
            });
        }

        // The favourite row ignores rapid repeat taps and leaves the popup open, so the refreshed
        // heart and label stay in view.
        itemFavorite.setOnClickListener(v -> {
            if (AppUtils.isDoubleTap()) {
                return;
            }
            // The local favourite flag is flipped first and then re-read to redraw the row, so the
            // row never waits on the network.
            PodcastUtils.saveArticlePodcastFavourite(v.getContext(), article);
            setIconFavourite(context, article, imgFavorite, txtFavorite);
            // The reaction is sent with the id and type as strings. The result does not affect the
            // stored favourite or the row.
            ApiAdapter.sendReactionLikeUnlike(context, article.articleId + "", article.articleType + "", "7", new Callback<Boolean>() {
                @Override
                public void onResponse(Boolean status, String message) throws Exception {
                    // Nếu gọi api thành công
                    if (status) {

                    }
                }
            });
        });

        itemPlaylist.setOnClickListener(v -> {
            if (AppUtils.isDoubleTap()) {
                return;
            }
            // Receives the playlist icon but closes the popup in the same tap.
            handleClickAddToPlayList(v.getContext(), article, imgPlaylist);
            popupWindow.dismiss();
        });
        itemBookmark.setOnClickListener(v -> {
            // A context that is not a BaseActivity is skipped rather than cast.
            if (v.getContext() instanceof BaseActivity) {
                // The context is used both as Context and as the activity that shows messages and
                // receives the login callback.
                handleClickSaveArticle(v.getContext(), (BaseActivity) v.getContext(), article, imgBookmark, txtBookmark);
            }
            popupWindow.dismiss();
        });
        itemShare.setOnClickListener(v -> {
            // Html.fromHtml strips markup from the title so plain text is shared. The share event
            // is then reported to both tracking calls before the popup closes.
            VnExpress.share(v.getContext(), Html.fromHtml(article.title, 0).toString(), article.shareUrl, article);
            VnExpress.trackingShareEpisodePodcast(context, article);
            EClick.trackingLA3Share(v.getContext(), article);
            popupWindow.dismiss();
        });
        // Hiển thị popup
        popupWindow.showAsDropDown(anchorView, -AppUtils.px2dp(20.0), 10);
    }
}
