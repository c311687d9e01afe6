/*
 * Shows the top-level categories inside a nested scroll view, with a dismissible hint bar, and
 * turns a pick into either an activity result or a folder fragment stacked over the list.
 * onCreateView loads the list, attaches CategoryAdapter and hangs a refresh listener on the root
 * view. The adapters and click listeners in this package read and toggle the shared categories
 * list and call back into returnCategoryResult or openCategory. Hint and narrow-view state is
 * coordinated over EventBus with sticky events that each handler removes once read, and the
 * subscription only lives between onStart and onStop.
 */
package app.folder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.OnDataRefreshListener;
import app.callback.StringCallback;
import app.ui.base.ArticleListFragment;
import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import fo.vnexpress.home.fragment.vaccine.page.VaccineActivityWebview;
import fo.vnexpress.home.page.CategoryActivity;

import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.eventbus.EventBusHideSortCategoryHint;
import fpt.vnexpress.core.model.eventbus.EventBusShowOrHideNarrowView;
import fpt.vnexpress.core.model.eventbus.EventBusStopWave;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.sharepreference.HintManager;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryListFragment extends ArticleListFragment {
    /**
     * Replaced by a fresh list on each loadCategories call. The adapters read it by reference
     * every time, and the expand listeners flip its elements' isviewmore flags.
     */
    ArrayList<Category> categories;
    /**
     * The CategoryAdapter created in onCreateView; ExpandClickListener and ViewMoreClickListener
     * notify it after toggling a row.
     */
    RecyclerView.Adapter categoryAdapter;
    private LinearLayout topLayout;
    private LinearLayout hintLayout;
    /**
     * Set true by the title and sub-category click listeners, and reset to false when openCategory
     * runs.
     */
    boolean categoryChanged = false;
    private NestedScrollView scrollView;
    private StringCallback host;
    /**
     * Last scroll state seen by the scroll listener; hideHintNarrow replies with it.
     */
    private boolean scrolledToTop;
    /**
     * True until the first loadCategories call, which collapses every row; later reloads keep each
     * loaded item's isviewmore as it comes.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void dispatchFragmentActivated() {

    }

    @Override
    protected void dispatchFragmentDeActivated() {

    }

    @Override
    public void loadArticles() {

    }

    /**
     * Used for taps that end the screen. A category of type webview opens its link and leaves this
     * activity running. Any other category goes back to the caller as RESULT_OK, with the category
     * and the sub-category (null for a title tap) under the same keys newInstance uses, and the
     * host activity finishes.
     */
    final void returnCategoryResult(Category category, Category subCategory) {
        try {
            VnExpress.trackingOpenFolderGTM(getContext(), "Category", category, subCategory);
            if (category.type != null && category.type.equals("webview")) {
                ActivityWebView.show(getHostActivity(), category.link);
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("6_extra_category", category);
            intent.putExtra("36_extra_sub_category", subCategory);
            getHostActivity().setResult(Activity.RESULT_OK, intent);
            getHostActivity().finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Used for sub-category taps that stay on this screen. subCategory must be non-null with a
     * non-null type, since both are dereferenced. category may be null, in which case the
     * top-level id is looked up from the sub-category's id.
     */
    final void openCategory(Category category, Category subCategory, int position) {
        try {
            // Opening anything closes the category-setting hint and hides its bar straight away.
            HintManager.closeHint(HintManager.CATEGORY_SETTING_HINT);
            updateHintVisibility();
            categoryChanged = false;
            VnExpress.trackingOpenFolderGTM(getContext(), "Category", category, subCategory);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            if (subCategory.type.equals("webview")) {
                ActivityWebView.show(getHostActivity(), subCategory.link);
            } else {
                int topLevelCateId = (category != null ? category.categoryId : Category.getTopLevelId(getContext(), subCategory.categoryId));
                // One top-level id paired with one sub-category id starts an author activity for a
                // result with request code 3 instead of a folder.
                if (topLevelCateId == 1003450 && subCategory.categoryId == 7000000) {
                    Intent intent = new Intent(getContext(), ClassUtils.getActivityAuthor(getContext()));
                    this.getActivity().startActivityForResult(intent, 3);
                } else {
                    // A sub-category with this id opens a fixed page in the vaccine web view and
                    // returns before any fragment is added.
                    if(subCategory.categoryId == 1004692){
                        VaccineActivityWebview.show(getHostActivity(),"https://vnexpress.net/suc-khoe/vaccine?view=app");
                        return;
                    }
                    CategoryFragment categoryFragment = null;
                    // Two top-level ids use PerspectiveFolderFragment, and any other id falls to
                    // FolderFragment; for example, topLevelCateId 7000000 gets the perspective
                    // fragment.
                    switch (topLevelCateId) {
                        case 1003450: {
                            categoryFragment = PerspectiveFolderFragment.newInstance(category, subCategory, position);
                            break;
                        }
                        case 7000000: {
                            categoryFragment = PerspectiveFolderFragment.newInstance(category, subCategory, position);
                            break;
                        }
                        default:
                            categoryFragment = FolderFragment.newInstance(category, subCategory,position);
                    }
                    // The folder is added over this list in the shared container rather than
                    // replacing it, and the back stack entry lets Back pop it to reveal the list
                    // again. commitAllowingStateLoss lets the commit go through even after state
                    // has been saved.
                    transaction.add(ViewIds.fragmentContainer, categoryFragment);
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                    // host is refreshed from the current context each time before the opened
                    // sub-category's name is passed to it.
                    if (getContext() instanceof StringCallback) {
                        host = (StringCallback) getContext();
                    }
                    host.accept(subCategory.cateName);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * The arguments use the same keys as the result intent; onResume reads them back to open the
     * sub-category at once.
     */
    public static CategoryListFragment newInstance(Category category, Category subCategory) {
        CategoryListFragment fragment = new CategoryListFragment();
        Bundle args = new Bundle();
        args.putParcelable("6_extra_category", category);
        args.putParcelable("36_extra_sub_category", subCategory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (FrameLayout) inflater.inflate(LayoutIds.fragmentCategoryList, container, false);
        scrollView = (NestedScrollView) rootLayout.findViewById(ViewIds.scrollView);
        topLayout = (LinearLayout) rootLayout.findViewById(ViewIds.topLayout);
        hintLayout = (LinearLayout) rootLayout.findViewById(ViewIds.hintLayout);
        RecyclerView categoryListView = (RecyclerView) rootLayout.findViewById(ViewIds.categoryList);
        // Nested scrolling is off, so scrolling is driven by the outer NestedScrollView.
        categoryListView.setNestedScrollingEnabled(false);
        // Categories must be loaded before the adapter is attached, because getItemCount reads the
        // list.
        loadCategories();
        LayoutInflater inf = LayoutInflater.from(getHostActivity());
        categoryListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        categoryListView.setAdapter(categoryAdapter = new CategoryAdapter(this, inf));
        scrollView.animate().translationY(0).start();
        OnDataRefreshListener onSwipeRefresh = new OnDataRefreshListener() {
            @Override
            public void onChanged(boolean collapseAll) {
                loadCategories();
                if (categoryAdapter != null) {
                    if (collapseAll == true) {
                        for (int i = 0; i < categories.size(); i++) {
                            categories.get(i).isviewmore = false;
                        }
                    }
                    categoryAdapter.notifyDataSetChanged();
                }
            }
        };
        // the refresh listener is handed out through the root view's tag
        rootLayout.setId(1237);
        rootLayout.setTag(onSwipeRefresh);
        FontUtils.validateFonts(rootLayout.findViewById(android.R.id.content));
        FontUtils.validateFonts(rootLayout);
        updateHintVisibility();
        rootLayout.findViewById(ViewIds.hintClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HintManager.closeHint(HintManager.CATEGORY_SETTING_HINT);
                updateHintVisibility();
                EventBus.getDefault().postSticky(new EventBusShowOrHideNarrowView<>("CategoryActivity.class",false));
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Narrow-view events are posted only while the category-setting hint may still be
                // shown; once it is closed, scrolling posts nothing.
                if(!HintManager.isAcceptedShow(HintManager.CATEGORY_SETTING_HINT)){
                    return;
                }
                // scrollY is the new vertical scroll offset. 0 (at the top) shows the narrow
                // view; any other value hides it.
                if (scrollY == 0) {
                    scrolledToTop = true;
                    EventBus.getDefault().postSticky(new EventBusShowOrHideNarrowView<>("CategoryActivity.class",true));
                } else{
                    scrolledToTop = false;
                    EventBus.getDefault().postSticky(new EventBusShowOrHideNarrowView<>("CategoryActivity.class",false));
                }
            }
        });
        return rootLayout;

    }

    /**
     * hintLayout must already be inflated, so this runs only after onCreateView.
     */
    private void updateHintVisibility() {
        if (HintManager.isAcceptedShow(HintManager.CATEGORY_SETTING_HINT))
            hintLayout.setVisibility(View.VISIBLE);
        else
            hintLayout.setVisibility(View.GONE);
    }

    /**
     * Builds a new list from CategoryUtils, skipping every entry with id 1000000, and on the first
     * call also collapses each kept item. For example, loaded ids 1000000, 5 and 6 give a two-item
     * list.
     */
    private void loadCategories() {
        ArrayList<Category> listAll = CategoryUtils.getCategories(getHostActivity(), true);
        categories = new ArrayList<Category>();
        for (Category item : listAll) {
            if (item.categoryId == 1000000)
                continue;
            if(isFirstLoad) item.isviewmore = false;
            categories.add(item);
        }
        isFirstLoad = false;
    }

    /**
     * Sticky events are delivered again on each register, so the event is removed whatever its
     * target. Only one aimed at this list re-reads the hint state.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hideHint(EventBusHideSortCategoryHint hintHide) {
        if (hintHide.isTarget("FragmentListCategory.class")) {
            updateHintVisibility();
        }

        EventBus.getDefault().removeStickyEvent(hintHide);
    }

    /**
     * Answers a request aimed at this list by re-posting the last known scroll state to the
     * activity. scrolledToTop starts false, so before any scroll the reply is false.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hideHintNarrow(EventBusShowOrHideNarrowView event) {
        if (event.isTarget("FragmentListCategory.class")) {
            if (scrolledToTop) {
                EventBus.getDefault().postSticky(new EventBusShowOrHideNarrowView<>("CategoryActivity.class", true));
            } else {
                EventBus.getDefault().postSticky(new EventBusShowOrHideNarrowView<>("CategoryActivity.class", false));
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The sub-category argument is cleared once opened, so it opens only on the first resume. The
     * theme is reapplied on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshTheme();
        if (getArguments() != null) {
            Category subCategory = getArguments().getParcelable("36_extra_sub_category");
            Category category = getArguments().getParcelable("6_extra_category");
            if (category != null && subCategory != null && category.categoryId != 1004685) {
                openCategory(category, subCategory, 0);
                getArguments().remove("36_extra_sub_category");
            }
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard stops a second register of the same subscriber, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only a Boolean payload targeted at ActivityLogin shows the podcast mini player. The context must
     * then be a CategoryActivity.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStopWave(EventBusStopWave event) {
        if (event.isTarget("ActivityLogin.class")) {
            Object data = event.data;
            if (data instanceof Boolean) {
                ((Boolean) data).booleanValue();
                ((CategoryActivity) getContext()).onShowPodcastMiniplayer();
            }
        }

        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Sets the root and hint backgrounds for night or day mode. It is called from onResume, so it
     * needs the views from onCreateView and picks up a mode change on return.
     */
    public void refreshTheme() {
        if (ConfigUtils.isNightMode(getContext())) {
            int invert = Color.parseColor("#FFFFFF");
            rootLayout.setBackgroundColor(Color.parseColor("#333333"));
            hintLayout.setBackgroundColor(Color.parseColor("#666666"));
        } else {
            int invert = Color.parseColor("#000000");
            rootLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            hintLayout.setBackgroundColor(Color.parseColor("#076FBA"));
        }

    }

    /**
     * Holder for one top-level row: title, nested sub-category list, icon and expand arrow, each
     * looked up once from the item layout.
     */
    static class ExpandableCategoryHolder extends RecyclerView.ViewHolder {
        TextView title;
        RecyclerView subList;
        ImageView icon;
        ImageView arrow;

        ExpandableCategoryHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(ViewIds.categoryTitle);
            this.subList = (RecyclerView) view.findViewById(ViewIds.subCategoryList);
            this.icon = (ImageView) view.findViewById(ViewIds.categoryIcon);
            this.arrow = (ImageView) view.findViewById(ViewIds.expandArrow);
        }
    }

    /**
     * Holder for one sub-category row; divider is the view that SubCategoryAdapter shows on the
     * last row and uses as a collapse control.
     */
    static class CategoryHolder extends RecyclerView.ViewHolder {
        TextView title;
        LinearLayout divider;

        CategoryHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(ViewIds.subCategoryTitle);
            this.divider = (LinearLayout) view.findViewById(ViewIds.subCategoryCollapse);
        }
    }
}
