/*
 * Builds a list cell, entirely in code, that shows one article inside a boxed section: a header
 * row with a "more" link, then the title, the lead beside a round author avatar, a category label
 * and a bottom action bar. The constructor creates the view tree once, and load() rebinds it for
 * each article, resetting texts, colors, fonts and every click and long-press handler so that each
 * handler captures the current article. Saving runs through handleClickSaveArticle, which asks for
 * login first when needed. Reading later runs through saveArticleAfterView, which rewrites a
 * stored list. The list given to setArticles is read only when the cell is tapped, to build the
 * data for the detail screen.
 */
package fpt.vnexpress.core.item.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.dialog.WarningDialog;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.font.BreakersSlabFontUtils;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Author;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.eventbus.EventBusClickViewTab;
import fpt.vnexpress.core.model.eventbus.EventBusTrackingPage;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.notify.local.LaterReadReminder;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.task.SimpleCallback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.view.BookmarkSlider;
import fpt.vnexpress.core.view.BottomCellView;
import fpt.vnexpress.core.view.ExViewText;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements ItemListener<Article> so that a RecyclerView adapter can bind it through
 * load(recyclerView, article). The fields keep references to the child views built in the
 * constructor, so later calls can restyle and refill them without searching the tree.
 */
public class PerspectiveView extends FrameLayout implements ItemListener<Article> {
    private LinearLayout rootView;
    private TextView headTextView;
    private View topLine;
    private TextView titleView;
    private TextView leadView;
    private ImageView imageView;
    private BottomCellView bottomView;
    private View bottomLine;
    private TextView categoryView;
    private TextView textMore;
    private LinearLayout viewMore;
    private ImageView iconViewMore;
    /**
     * Set by setArticles and read only in the cell's click handler; while it is null, tapping the
     * cell opens nothing.
     */
    private ArrayList<Article> articles;

    /**
     * Builds rootView as a vertical stack: topLine, the header row, titleView, boxArticle (lead
     * plus avatar), categoryView, bottomView and bottomLine. The handlers set up here and in load
     * cast the context to BaseActivity, so the cell expects to live inside one.
     */
    public PerspectiveView(Context context) {
        super(context);


        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        // The minimum width equals the screen width, so the cell fills the row even when its
        // content is narrow.
        rootView.setMinimumWidth((int) AppUtils.getScreenWidth());
        // A single padding value, 16 run through AppUtils.px2dp, is reused for the header padding,
        // the header row's bottom margin and the article box's bottom padding.
        int padding = AppUtils.px2dp(16);


        topLine = new View(context);
        LinearLayout.LayoutParams topLineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.px2dp(1));
        topLineParams.leftMargin = topLineParams.rightMargin = AppUtils.px2dp(20);
        rootView.addView(topLine, topLineParams);

        LinearLayout boxPerspective = new LinearLayout(context);
        boxPerspective.setId(R.id.box_perspective);
        boxPerspective.setOrientation(LinearLayout.HORIZONTAL);
        boxPerspective.setPadding(AppUtils.px2dp(20), 0, padding, 0);

        headTextView = new ExViewText(context);
        headTextView.setId(R.id.head_text);
        // When category 1003450 is enabled, two sticky events are posted and the activity's
        // onActivityResult is called directly with RESULT_OK and an intent carrying that category,
        // so the host handles it as if another screen had returned it. Otherwise a warning dialog
        // is shown, and its confirm action opens the category sorting screen for result
        // CodeUtils.SORT. Any exception, such as a failed cast of the context, is printed and
        // ignored.
        headTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (CategoryUtils.isCateEnabled(getContext(), 1003450)) {
                        EventBus.getDefault().postSticky(new EventBusTrackingPage<>("ActivityMain.class", false));
                        EventBus.getDefault().postSticky(new EventBusClickViewTab<>("FragmentHome.class", "Box-GocNhin"));
                        Intent data = new Intent();
                        data.putExtra("6_extra_category", Category.getCategory(context, 1003450));
                        ((BaseActivity) context).onActivityResult(0, Activity.RESULT_OK, data);
                    }else {
                        Runnable actionSortCate = new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent((BaseActivity) context, ClassUtils.getActivitySortCate(context));
                                ((BaseActivity) context).startActivityForResult(intent, CodeUtils.SORT);

                            }
                        };
                        WarningDialog.loadDialog(getContext(), "Chuyên mục đang ẩn", "Bạn cần hiện chuyên mục để xem \nnội dung.", "Hủy",
                                "Thiết lập",
                                actionSortCate);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        headTextView.setTypeface(headTextView.getTypeface(), Typeface.BOLD);
        headTextView.setPadding(0, padding, 0, AppUtils.px2dp(6));
        TextUtils.setTextSize(headTextView, R.dimen.text_size_10pt);
        headTextView.setText("Góc nhìn");
        headTextView.setBackground(getContext().getDrawable(R.drawable.bg_header_box));
        boxPerspective.addView(headTextView);
        View layoutSpace = new View(context);
        // The zero-content view with weight 1 takes all free width, which pushes viewMore to the
        // right edge of the header row.
        boxPerspective.addView(layoutSpace, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        viewMore = new LinearLayout(context);
        viewMore.setOrientation(LinearLayout.HORIZONTAL);
        viewMore.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Does exactly what the header text's handler does, so a change to one must be repeated in
        // the other to keep both targets consistent.
        viewMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (CategoryUtils.isCateEnabled(getContext(), 1003450)) {
                        EventBus.getDefault().postSticky(new EventBusTrackingPage<>("ActivityMain.class", false));
                        EventBus.getDefault().postSticky(new EventBusClickViewTab<>("FragmentHome.class", "Box-GocNhin"));
                        Intent data = new Intent();
                        data.putExtra("6_extra_category", Category.getCategory(context, 1003450));
                        ((BaseActivity) context).onActivityResult(0, Activity.RESULT_OK, data);
                    }else {
                        Runnable actionSortCate = new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent((BaseActivity) context, ClassUtils.getActivitySortCate(context));
                                ((BaseActivity) context).startActivityForResult(intent, CodeUtils.SORT);
                            }
                        };
                        WarningDialog.loadDialog(getContext(), "Chuyên mục đang ẩn", "Bạn cần hiện chuyên mục để xem \nnội dung.", "Hủy",
                                "Thiết lập",
                                actionSortCate);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        textMore = new ExViewText(context);
        textMore.setText("Xem thêm");
        TextUtils.setTextSize(textMore, R.dimen.text_size_6pt);
        textMore.setPadding(0, AppUtils.px2dp(18), AppUtils.px2dp(0), AppUtils.px2dp(6));
        // This starting color is replaced on every load, because validateColors sets textMore's
        // color from the night-mode setting.
        textMore.setTextColor(Color.parseColor("#99FFFFFF"));
        iconViewMore = new ImageView(getContext());
        iconViewMore.setImageResource(R.drawable.ic_arrow_right_viewmore);

        viewMore.addView(textMore);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imgParams.topMargin = AppUtils.px2dp(6);
        viewMore.addView(iconViewMore, imgParams);
        boxPerspective.addView(viewMore, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        param.bottomMargin = padding;
        rootView.addView(boxPerspective, param);


        LinearLayout boxArticle = new LinearLayout(context);
        boxArticle.setId(R.id.box_article);
        boxArticle.setOrientation(LinearLayout.HORIZONTAL);
        boxArticle.setPadding(AppUtils.px2dp(20), 0, AppUtils.px2dp(20), padding);
        // noi dung bai viet
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // tieu de
        titleView = new ExViewText(context);
        titleView.setId(R.id.title);
        titleView.setTextColor(Color.parseColor("#222222"));
        TextUtils.setTextSize(titleView, R.dimen.text_size_12pt);
        titleView.setLineSpacing(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics()), 1f);
        // The 20 left padding matches the side padding of boxArticle, which keeps the title
        // aligned with the lead below it.
        titleView.setPadding(AppUtils.px2dp(20), 0, 0, AppUtils.px2dp(8));

        rootView.addView(titleView);
        // mo bai
        leadView = new ExViewText(context);
        leadView.setId(R.id.lead);
        leadView.setTextColor(Color.parseColor("#4F4F4F"));
        TextUtils.setTextSize(leadView, R.dimen.text_size_8pt);
        leadView.setLineSpacing(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics()), 1f);

        contentLayout.addView(leadView);
        // Weight 1 with MATCH_PARENT lets the lead column take whatever width remains after the
        // fixed 72 avatar and its 12 left margin.
        boxArticle.addView(contentLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
        // anh chu ky
        imageView = new ImageView(context);
        imageView.setId(R.id.author_avatar);
        imageView.setBackground(getContext().getDrawable(R.drawable.bg_avatar_author));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(AppUtils.px2dp(72), AppUtils.px2dp(72));
        avatarParams.leftMargin = AppUtils.px2dp(12);
        // Gravity.RIGHT has no horizontal effect inside a horizontal LinearLayout; the avatar sits
        // on the right because it is added after the weighted content column.
        avatarParams.gravity = Gravity.RIGHT;
        boxArticle.addView(imageView, avatarParams);

        // nut xu ly
        bottomView = new BottomCellView(context);
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomParams.leftMargin = bottomParams.rightMargin = AppUtils.px2dp(20);
        bottomParams.bottomMargin = AppUtils.px2dp(16);
        // Layout params are set here, but bottomView is added only after categoryView, so the
        // category label sits between the article box and the action bar.
        bottomView.setLayoutParams(bottomParams);
        rootView.addView(boxArticle, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));


        categoryView = new ExViewText(context);
        categoryView.setId(R.id.category);
        categoryView.setTextColor(Color.parseColor("#9F9F9F"));
        TextUtils.setTextSize(categoryView, R.dimen.default_7pt);
        categoryView.setLineSpacing(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics()), 1f);
        categoryView.setPadding(AppUtils.px2dp(20), 0, 0, AppUtils.px2dp(8));
        // The label stays hidden until checkCategory resolves a category for the bound article.
        categoryView.setVisibility(GONE);

        rootView.addView(categoryView);
        rootView.addView(bottomView);

        bottomLine = new View(context);
        LinearLayout.LayoutParams bottomLineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.px2dp(2));
        bottomLineParams.leftMargin = bottomLineParams.rightMargin = AppUtils.px2dp(20);
        rootView.addView(bottomLine, bottomLineParams);


        // refreshTheme uses headTextView, topLine and bottomLine with no null check, so it can
        // only run after all three have been created above.
        refreshTheme();
        // font
        MerriweatherFontUtils.validateFonts(rootView);
        MerriweatherFontUtils.validateFontsSans(headTextView);
        BreakersSlabFontUtils.validateFonts(titleView);
        ArialFontUtils.validateFonts(textMore);
        ArialFontUtils.validateFonts(categoryView);
        ArialFontUtils.validateFonts(bottomView);
        // load adds rootView again whenever its parent is null, which happens after the catch in
        // load has removed all child views.
        addView(rootView);
    }


    /**
     * Toggles the article's saved state. When the user is logged in, the action runs at once.
     * Otherwise a login dialog opens, and its action registers a one-time callback on the activity
     * before showing the login screen. That callback runs the save only for requestCode LOGIN with
     * RESULT_OK, and it clears itself in every case so that later activity results cannot trigger
     * it again.
     */
    private void handleClickSaveArticle(final Article article) {
        final BaseActivity activity = (BaseActivity) getContext();
        final Runnable action = new Runnable() {
            @Override
            public void run() {
                // Runs once the bookmark operation completes. It reloads bottomView so the icon
                // matches the new state, passes the article to the activity when the activity is a
                // SimpleCallback, and then checks the saved state again to pick the message, so
                // the message describes the state after the change.
                Runnable onRunnable = new Runnable() {
                    @Override
                    public void run() {
                        bottomView.load(article);
                        if (activity instanceof SimpleCallback) {
                            ((SimpleCallback) activity).onResponse(article);
                        }

                        if (SavedUtils.isSaved(getContext(), article.articleId))
                            AppMessageUtils.showAlertMessage(activity, "Đã lưu tin. Xem <a href=\"#\"><u>Tin đã lưu</u></a>",
                                    "saved", "snackbar_type_positive", true);
                        else
                            AppMessageUtils.showAlertMessage(activity, "Đã bỏ lưu", "not_save",
                                    "snackbar_type_positive", true);
                    }
                };

                // In both branches the bookmark icon is hidden and the progress bar shown before
                // the request starts. bottomView is passed along with the request, and
                // onRunnable's reload of bottomView redraws it afterwards.
                if (SavedUtils.isSaved(getContext(), article.articleId)) {
                    bottomView.getBookmarkView().setVisibility(GONE);
                    bottomView.getProgressBar().setVisibility(VISIBLE);
                    BookmarkSlider.get(getContext()).deleteSavedArticle(article, onRunnable, bottomView);
                } else {
                    bottomView.getBookmarkView().setVisibility(GONE);
                    bottomView.getProgressBar().setVisibility(VISIBLE);
                    // Articles saved from this cell are always filed under the fixed category
                    // 1003450, whatever their own category is.
                    BookmarkSlider.get(getContext()).saveArticle(article, Category.newCate(1003450, "Góc nhìn"), onRunnable, bottomView);
                }
            }
        };
        if (MyVnExpress.isLoggedIn(getContext())) {
            action.run();
        } else {
            LoginDialog.loadDialogSaveArticle(getContext(), new Runnable() {
                @Override
                public void run() {
                    activity.setCallback(new BaseActivity.ActivityCallback() {
                        @Override
                        public void onCallback(int requestCode, int resultCode) {
                            if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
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
     * Moves the article to the end of the stored read-later list. Only the newest 100 stored
     * entries are kept. For example, with 130 stored, startIndex is 30 and indexes 30 to 129 are
     * copied; if the article is among them it is removed and then appended, otherwise it is simply
     * appended, which gives 101 entries. cellTag is cleared before the list is turned into JSON.
     */
    private void saveArticleAfterView(Article article) {
        if (article != null) {
            article.cellTag = null;
            ArrayList<Article> laterRead = ReadUtils.getListArticleLaterRead(getContext());
            ArrayList<Article> lstTemp = new ArrayList<>();
            int pos = -1;
            if (laterRead != null && laterRead.size() > 0) {
                // Caps the copy at the newest 100 entries. Older entries are dropped from storage
                // when the list is written back.
                int startIndex = laterRead.size() >= 100 ? laterRead.size() - 100 : 0;

                // Every entry is copied into lstTemp, and pos records where the entry with the
                // same articleId sits in lstTemp.
                for (int i = startIndex; i < laterRead.size(); i++) {
                    if (laterRead.get(i).articleId == article.articleId) {
                        pos = lstTemp.size();
                    }
                    lstTemp.add(laterRead.get(i));
                }
            }
            // If the same articleId appears more than once, pos ends on the last match, and only
            // that one copy is removed.
            if (pos != -1 && lstTemp.size() > 0 && pos < lstTemp.size())
                lstTemp.remove(pos);
            lstTemp.add(lstTemp.size(), article);
            ReadUtils.saveArticleLaterRead(getContext(), AppUtils.GSON.toJson(lstTemp));
            // The list is read back from storage after the write. The reminder starts only when it
            // holds exactly one article, which means the list was empty before or held only this
            // article.
            if (ReadUtils.getListArticleLaterRead(getContext()).size() == 1) {
                LaterReadReminder.start(getContext());
            }
            // The context is cast to BaseActivity here, so a context of any other type throws
            // before the message is shown.
            BaseActivity activity = (BaseActivity) getContext();
            if (activity != null) {
                AppMessageUtils.showAlertMessage(activity, "Đã thêm vào danh sách xem sau", "check_success", "snackbar_type_positive", true);
            }
        }
    }

    /**
     * Overrides the dimension-based sizes set in the constructor. Each base size in sp is turned
     * into pixels and then scaled by FontSizeUtils.getBaseSize2, which applies the app's font size
     * setting. load calls this at the end of each bind, so a changed setting shows up on the next
     * bind.
     */
    private void setTextSize() {
        // tieu de
        if (headTextView != null) {
            float size = 20;
            TextUtils.setTextSize(headTextView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), size)));
        }
        if (titleView != null) {
            float sizeTitle = 24;
            TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), sizeTitle)));
        }
        if (leadView != null) {
            float sizeLead = 16;
            TextUtils.setTextSize(leadView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), sizeLead)));
        }
        if (categoryView != null) {
            float size = 14f;
            TextUtils.setTextSize(categoryView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), size)));
        }
        if (textMore != null) {
            float textSizeTextMore = 12f;
            TextUtils.setTextSize(textMore, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), textSizeTextMore)));
        }
    }

    /**
     * Shows a small popup below the given view with two rows, save and read later, styled for the
     * current theme. Dismissing it resets the anchor view's background to the normal cell
     * background, which undoes the selected background that the long-press handler in load sets.
     * Any exception is printed, and no popup appears.
     */
    private void showDialogSave(final View view, final Article article) {
        try {
            final boolean isNightMode = ConfigUtils.isNightMode(getContext());
            LayoutInflater lf = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = lf.inflate(R.layout.dialog_save_artivle, null);

            LinearLayout row_save = popupView.findViewById(R.id.row_save);
            LinearLayout row_after = popupView.findViewById(R.id.row_after);
            LinearLayout mainView = popupView.findViewById(R.id.main_view_dialog);

            final ImageView img_save = popupView.findViewById(R.id.img_save);
            final ImageView img_later_view = popupView.findViewById(R.id.img_later_view);
            final TextView tv_save = popupView.findViewById(R.id.tv_save);
            final TextView tv_later_view = popupView.findViewById(R.id.tv_later_view);
            if (mainView != null) {
                mainView.setBackgroundResource(isNightMode ? R.drawable.background_color_corner_12px_nm : R.drawable.background_color_corner_12px);
            }
            if (img_save != null) {
                img_save.setImageResource(isNightMode ? R.drawable.icon_save_selector_nm : R.drawable.icon_save_selector);
            }
            if (img_later_view != null) {
                img_later_view.setImageResource(isNightMode ? R.drawable.icon_shift_selector_nm : R.drawable.icon_shift_selector);
            }
            if (tv_save != null) {
                tv_save.setTextColor(getContext().getColorStateList(isNightMode ? R.color.text_selected_nm : R.color.text_selected));
            }
            if (tv_later_view != null) {
                tv_later_view.setTextColor(getContext().getColorStateList(isNightMode ? R.color.text_selected_nm : R.color.text_selected));
            }

            final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // PopupWindow needs a background drawable before outside touches will dismiss it; the
            // empty BitmapDrawable provides one and draws nothing visible.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            // Height is fixed at 100 through px2dp, whatever the inflated layout measures.
            popupWindow.setHeight(AppUtils.px2dp(100));
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    view.setBackgroundResource(ConfigUtils.isNightMode(getContext()) ? R.drawable.bg_cell_light_nm : R.drawable.bg_cell_light);
                }
            });
            popupWindow.showAsDropDown(view);

            if (row_save != null) {
                row_save.setBackgroundResource(isNightMode ? R.drawable.bg_option_selected_nm : R.drawable.bg_option_selected);
                // Marks the row's icon and text as pressed for visual feedback, toggles the saved
                // state, logs the tracking click, and then closes the popup.
                row_save.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tv_save != null) tv_save.setPressed(true);
                        if (img_save != null) img_save.setPressed(true);
                        handleClickSaveArticle(article);
                        VnExpress.trackingClick(getContext(), "Item-LuuTin", "Click-Item", "Article_Listing");
                        popupWindow.dismiss();
                    }
                });
            }
            if (row_after != null) {
                row_after.setBackgroundResource(isNightMode ? R.drawable.bg_option_selected_nm : R.drawable.bg_option_selected);
                // Adds the article to the read-later list, then sets the action bar back to show
                // the bookmark icon and hide the progress bar, logs the tracking click, and closes
                // the popup.
                row_after.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tv_later_view != null)
                            tv_later_view.setPressed(true);
                        if (img_later_view != null)
                            img_later_view.setPressed(true);
                        saveArticleAfterView(article);
                        if (bottomView != null) {
                            bottomView.getBookmarkView().setVisibility(VISIBLE);
                            bottomView.getProgressBar().setVisibility(GONE);
                        }
                        VnExpress.trackingClick(getContext(), "Item-XemSau", "Click-Item", "Article_Listing");
                        popupWindow.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the category label. When the article's originalCate is not top level and its resolved
     * category is 1003450, a subcategory is searched: first originalCate itself, then
     * list_Cates_parent from last to first, then list_Cates_parent_ps the same way. Each loop
     * stops at the first category whose top-level id equals 1003450. If a loop ends without that
     * match, subCate holds whatever the index 0 lookup returned, and the next array is tried only
     * when that result is null.
     */
    public void checkCategory(Article article) {
        if (article != null) {
            try {
                Category mCategory = Category.getCategoryNew(getContext(), article);
                Category subCate = null;
                if (!Category.isTopLevel(getContext(), article.originalCate) && mCategory != null
                        && mCategory.categoryId == 1003450) {
                    subCate = Category.getCategoryFromCategoryID(getContext(), article.originalCate);
                    if (subCate == null) {
                        if (article.list_Cates_parent != null && article.list_Cates_parent.length > 0) {
                            for (int i = article.list_Cates_parent.length - 1; i >= 0; i--) {
                                subCate = Category.getCategoryFromCategoryID(getContext(), article.list_Cates_parent[i]);
                                if (subCate != null) {
                                    if (Category.getTopLevelId(getContext(), subCate.categoryId) == mCategory.categoryId)
                                        break;
                                }
                            }
                        }
                        if (subCate == null) {
                            if (article.list_Cates_parent_ps != null && article.list_Cates_parent_ps.length > 0) {
                                for (int i = article.list_Cates_parent_ps.length - 1; i >= 0; i--) {
                                    subCate = Category.getCategoryFromCategoryID(getContext(), article.list_Cates_parent_ps[i]);
                                    if (subCate != null) {
                                        if (Category.getTopLevelId(getContext(), subCate.categoryId) == mCategory.categoryId)
                                            break;
                                    }
                                }
                            }
                        }
                    }

                    // A subcategory equal to the main category is dropped, so the label falls back
                    // to the main category name.
                    if (subCate != null) {
                        if (subCate.categoryId == mCategory.categoryId)
                            subCate = null;
                    }
                    if (subCate != null) {
                        categoryView.setText(subCate.cateName);
                        categoryView.setVisibility(VISIBLE);
                    } else {
                        categoryView.setText(mCategory.cateName);
                        categoryView.setVisibility(VISIBLE);
                    }


                } else {
                    // Outside the subcategory case the main category name is shown when one
                    // resolves; when none resolves, the label's text and visibility are left as
                    // they were.
                    if (mCategory != null) {
                        categoryView.setText(mCategory.cateName);
                        categoryView.setVisibility(VISIBLE);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Public so the host can reapply theme colors after night mode changes. Only the header, the
     * two divider lines and the arrow icon are updated here; the article texts take their colors
     * from validateColors during load.
     */
    public void refreshTheme() {
        boolean isNightMode = ConfigUtils.isNightMode(getContext());
        headTextView.setTextColor(isNightMode ? getContext().getColor(R.color.primary_new_nm) : VnExpress.DEFAULT_COLOR);
        bottomLine.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
        topLine.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
        if (iconViewMore != null)
            iconViewMore.setImageResource(isNightMode ? R.drawable.ic_arrow_right_viewmore_nm : R.drawable.ic_arrow_right_viewmore);
    }

    /**
     * Stores the given list reference as it is. The cell click reads it later, so it should be set
     * before the user can tap the cell.
     */
    public void setArticles(ArrayList<Article> articles) {
        this.articles = articles;
    }


    /**
     * Attaches rootView again if it is detached and sets the cell background for the theme. When
     * the article is non-null, it rebinds every listener so that each captures this article. Any
     * exception prints its trace and removes all child views, and the next load puts rootView
     * back.
     */
    @Override
    public void load(final RecyclerView recyclerView, final Article article) {
        try{
            if (rootView.getParent() == null) {
                addView(rootView);
            }
            final boolean isNightMode = ConfigUtils.isNightMode(getContext());
            setBackgroundResource(isNightMode ? R.drawable.bg_cell_light_nm : R.drawable.bg_cell_light);

            if (article != null) {
                setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(final View v) {
                        // The popup opens 200 ms after the long press and only for articles not
                        // yet saved. Returning true consumes the long press, so no normal click
                        // fires after it.
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // An articleId of -1 disables the save actions, and the same check
                                // guards the other handlers below.
                                if (article.articleId != -1 && getContext() != null && getContext() instanceof BaseActivity) {
                                    if (!SavedUtils.isSaved(getContext(), article.articleId)) {
                                        v.setBackgroundResource(isNightMode ? R.drawable.bg_cell_light_selected_nm : R.drawable.bg_cell_light_selected);
                                        showDialogSave(v, article);
                                    }
                                }
                            }
                        }, 200);
                        return true;
                    }
                });
                // Tapping the bookmark icon unsaves a saved article directly, but for an unsaved
                // article it opens the save or read-later popup anchored at the icon. The
                // long-press handler below behaves the same way.
                bottomView.getIvMark().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (article.articleId != -1 && getContext() != null && getContext() instanceof BaseActivity) {
                            if (SavedUtils.isSaved(getContext(), article.articleId)) {
                                handleClickSaveArticle(article);
                            } else {
                                showDialogSave((View) bottomView.getIvMark(), article);
                            }
                        }
                    }
                });
                bottomView.getIvMark().setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (article.articleId != -1 && getContext() != null && getContext() instanceof BaseActivity) {
                            if (SavedUtils.isSaved(getContext(), article.articleId)) {
                                handleClickSaveArticle(article);
                            } else {
                                showDialogSave((View) bottomView.getIvMark(), article);
                            }
                        }
                        return true;
                    }
                });

                final Author author = article.getAuthor();
                ArialFontUtils.validateFonts(leadView);
                // The avatar is loaded only when the article has an author, and Glide crops it to
                // a circle.
                if (author != null) {
                    String url = author.getThumbnailUrl(getContext());
                    Glide.with(getContext())
                            .load(url)
                            .apply(RequestOptions.circleCropTransform())
                            .into(imageView);
                }


                // validateColors must run before the texts are set, because it picks title and
                // lead colors from the article's read state.
                validateColors(article);
                titleView.setText(Html.fromHtml(article.title));
                leadView.setText(Html.fromHtml(article.shortLead));
                bottomView.setFromSource("Folder-GocNhin");
                bottomView.load(article);
                bottomView.checkViews(article, null, null);
                checkCategory(article);
                ArialFontUtils.validateFonts(leadView);
                // Builds lstNew from articles, skipping any entry with a null title, and sets pos
                // to this article's index inside the filtered list, or 0 if it is absent. For
                // example, with A, B (null title) and C, tapping C gives lstNew [A, C] and pos 1.
                // The detail screen receives the list as JSON together with the category, pos and
                // a source tag, and it is started for result DETAIL.
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (articles != null && article.articleId != -1) {
                                int pos = 0;
                                ArrayList<Article> lstNew = new ArrayList<>();
                                for (Article article1 : articles) {
                                    if (article1.title != null) {

                                        if (article1.articleId == article.articleId) {
                                            pos = lstNew.size();
                                        }

                                        lstNew.add(article1);


                                    }
                                }
                                Intent intent = new Intent(getContext(), ClassUtils.getActivityArticleDetail(getContext()));
                                intent.putExtra("12_extra_data", AppUtils.GSON.toJson(lstNew.toArray()));
                                intent.putExtra("6_extra_category", Category.getCategory(getContext(), 1003450));
                                intent.putExtra("7_extra_position", pos);
                                intent.putExtra("57_vn_source_detail", "Box-GocNhin");


                                ((Activity) getContext()).startActivityForResult(intent, CodeUtils.DETAIL);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // The time view is recolored, resized from a 16 sp base through the font size
                // setting, and given its font on every bind, since bottomView.load may have reset
                // it.
                bottomView.getTimeView().setTextColor(Color.parseColor(ConfigUtils.isNightMode(getContext()) ? "#99FFFFFF" : "#757575"));
                TextUtils.setTextSize(bottomView.getTimeView(), FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16.0f)));
                BreakersSlabFontUtils.validateFonts(bottomView.getTimeView());
                // Opens the activity from ClassUtils.getActivityPerspective with the author's id;
                // tapping does nothing when the article has no author.
                bottomView.getTimeView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (author != null) {
                            Intent intent = new Intent(getContext(), ClassUtils.getActivityPerspective(getContext()));
                            intent.putExtra("15_extra_id", author.authorId);
                            getContext().startActivity(intent);
                        }
                    }
                });
                // Runs last so the scaled sizes override the dimension sizes given to these views
                // in the constructor.
                setTextSize();
            }
        }catch (Exception e){
            e.printStackTrace();
            // Clearing the cell leaves it blank; since rootView's parent becomes null, the next
            // load adds it back.
            removeAllViews();
        }
    }

    /**
     * Sets text colors from night mode and from whether the article has been read: read articles
     * get dimmer title and lead colors than unread ones. The article must be non-null, because its
     * articleId is read without a check.
     */
    public void validateColors(Article article) {
        boolean isNightMode = ConfigUtils.isNightMode(getContext());
        if (textMore != null) {
            textMore.setTextColor(Color.parseColor(isNightMode ? "#99FFFFFF" : "#9F9F9F"));
        }
        if (ReadUtils.isRead(getContext(), article.articleId)) {
            if (titleView != null) {
                titleView.setTextColor(Color.parseColor(isNightMode ? "#A1A1A1" : "#666666"));
            }
            if (leadView != null) {
                leadView.setTextColor(Color.parseColor(isNightMode ? "#A1A1A1" : "#666666"));
            }
        } else {
            if (titleView != null) {
                titleView.setTextColor(Color.parseColor(isNightMode ? "#B8B8B8" : "#222222"));
            }
            if (leadView != null) {
                leadView.setTextColor(Color.parseColor(isNightMode ? "#B8B8B8" : "#222222"));
            }

        }
        if (categoryView != null) {
            categoryView.setTextColor(Color.parseColor(isNightMode ? "#61FFFFFF" : "#9F9F9F"));
        }
    }
}
