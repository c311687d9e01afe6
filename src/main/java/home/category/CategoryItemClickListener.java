/*
 * Handles a tap on one entry of a CategoryStripAdapter and picks where to go by checking, in
 * order: a webview type, two fixed category ids, the adapter's parent category for podcast
 * entries, and finally an in-page sub-category selection. Each matching branch returns, so one tap
 * opens at most one destination. Every context and activity comes from the adapter's fragment, and
 * any exception in onClick is caught and printed.
 */
package home.category;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import fo.vnexpress.home.fragment.vaccine.page.VaccineActivityWebview;
import fo.vnexpress.home.page.PodcastActivity;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;

class CategoryItemClickListener implements View.OnClickListener {
    final CategoryStripAdapter adapter;
    final Category category;
    /**
     * The row position; it is copied into the fragment's scrollPosition only when the tap falls
     * through to the in-page selection.
     */
    final int position;

    CategoryItemClickListener(CategoryStripAdapter adapter, Category category, int n) {
        this.adapter = adapter;
        this.category = category;
        this.position = n;
    }

    @Override
    public void onClick(View view) {
        try {
            if (this.category.type != null && this.category.type.equals("webview")) {
                // Only a cateCode of smart-buy with a non-blank link goes to the activity returned
                // by ClassUtils.getActivitySendo; every other webview entry opens its link in
                // ActivityWebView.
                if (this.category.cateCode.equals("smart-buy") && this.category.link != null && !this.category.link.trim().equals("")) {
                    Intent intent;
                    User user = MyVnExpress.getUser(this.adapter.fragment.getContext());
                    String link = this.category.link;
                    if (user != null) {
                        // A signed-in user's session and id are appended. A link L with session s
                        // and id 42 becomes L&auth_code=s&user_id=42. With no user, the link is
                        // sent unchanged.
                        link = link + "&auth_code=" + user.session + "&user_id=" + user.id;
                    }
                    intent = new Intent(this.adapter.fragment.getContext(), ClassUtils.getActivitySendo(this.adapter.fragment.getContext()));
                    intent.putExtra("13_extra_url", link);
                    this.adapter.fragment.getContext().startActivity(intent);
                    return;
                }
                ActivityWebView.show(this.adapter.fragment.getActivity(), this.category.link);
                return;
            }
            // The activity is started only when the context is a BaseActivity, because the slide
            // transition is applied through it; in any other case the tap does nothing, but it
            // still returns.
            if (this.category.categoryId == 1006196) {
                if (this.adapter.fragment.getContext() instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity)this.adapter.fragment.getContext();
                    Intent intent = new Intent(this.adapter.fragment.getContext(), ClassUtils.getScienceTechnologyActivity(this.adapter.fragment.getContext()));
                    this.adapter.fragment.getContext().startActivity(intent);
                    baseActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                return;
            }
            if (this.category.categoryId == 1004692) {
                // This id opens a fixed page in VaccineActivityWebview instead of the category's
                // own link.
                VaccineActivityWebview.show(this.adapter.fragment.getActivity(), "https://news.example/suc-khoe/vaccine?view=app");
                return;
            }
            // the adapter's parent category decides whether rows open the podcast screens
            if (this.adapter.category != null && this.adapter.category.categoryId == 1004685) {
                Intent intent;
                // Under that parent, id 8000000 opens PodcastActivity at position 2, and id
                // 5000000 opens the saved list filtered to the podcast article type. Any other
                // child opens PodcastActivity at position 0, with its own categoryId as the show
                // id.
                if (this.category.categoryId == 8000000) {
                    intent = new Intent(this.adapter.fragment.getContext(), PodcastActivity.class);
                    intent.putExtra("7_extra_position", 2);
                    intent.putExtra("57_vn_source_detail", "Pinbar");
                    ((Activity)this.adapter.fragment.getContext()).startActivity(intent);
                    ((Activity)this.adapter.fragment.getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    return;
                }
                if (this.category.categoryId == 5000000) {
                    intent = new Intent(this.adapter.fragment.getContext(), ClassUtils.getActivitySave(this.adapter.fragment.getContext()));
                    intent.putExtra("15_extra_id", ArticleType.PODCAST.getId());
                    // This branch starts the activity from the fragment; the other branches start
                    // it from the context.
                    this.adapter.fragment.startActivity(intent);
                    ((Activity)this.adapter.fragment.getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    return;
                }
                intent = new Intent(this.adapter.fragment.getContext(), PodcastActivity.class);
                intent.putExtra("7_extra_position", 0);
                intent.putExtra("40_extra_show_id", this.category.categoryId);
                intent.putExtra("57_vn_source_detail", "Pinbar");
                ((Activity)this.adapter.fragment.getContext()).startActivity(intent);
                ((Activity)this.adapter.fragment.getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return;
            }
            // The fallback for ordinary entries. The position is stored on the fragment before
            // selectSubCategory runs, then the keyboard is hidden, and
            // setCountCpdAdvertisement(false) is called only on this path.
            this.adapter.fragment.scrollPosition = this.position;
            this.adapter.fragment.selectSubCategory(this.category);
            this.adapter.fragment.hideKeyboard();
            ConfigUtils.setCountCpdAdvertisement(this.adapter.fragment.getContext(), false);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
