/*
 * Routes a tap on one sub-category strip item, using the item's type, code, link and id together
 * with the id of the adapter's parent category. Webview items open either a dedicated activity
 * (for smart-buy, with the login session and user id appended when a user is signed in) or a
 * generic web view. One fixed id opens a vaccine web page. Under any parent other than id 1004685
 * the tap selects the item and opens it as a sub-category in place; under that parent it opens
 * podcast or saved-item screens. Any exception is printed and the tap is dropped.
 */
package app.category;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import fo.vnexpress.home.fragment.vaccine.page.VaccineActivityWebview;
import fo.vnexpress.home.page.PodcastActivity;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;

class CategoryClickListener implements View.OnClickListener {
    final CategoryAdapter adapter;
    final Category category;
    final int position;

    CategoryClickListener(CategoryAdapter adapter, Category category, int position) {
        this.adapter = adapter;
        this.category = category;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        HomeFragment homeFragment = this.adapter.fragment;
        try {
            if (this.category.type != null && this.category.type.equals("webview")) {
                // A smart-buy item whose link is blank or only whitespace skips this branch and
                // falls through to the generic web view.
                if (this.category.cateCode.equals("smart-buy") && this.category.link != null && !this.category.link.trim().equals("")) {
                    User checkLogin = MyVnExpress.getUser(this.adapter.fragment.getContext());
                    String link = this.category.link;
                    // For a signed-in user, link L becomes L + "&auth_code=" + session +
                    // "&user_id=" + id; because it joins with "&", it appends to a query string
                    // already present in L.
                    if (checkLogin != null) {
                        StringBuilder append = new StringBuilder().append(link).append("&auth_code=");
                        append = append.append(checkLogin.session).append("&user_id=");
                        link = append.append(checkLogin.id).toString();
                    }
                    Intent intent = new Intent(this.adapter.fragment.getContext(), ClassUtils.getActivitySendo(this.adapter.fragment.getContext()));
                    intent.putExtra("13_extra_url", link);
                    this.adapter.fragment.getContext().startActivity(intent);
                    // Returning here stops the generic web view below from also opening for
                    // smart-buy.
                    return;
                }
                ActivityWebView.show(this.adapter.fragment.getActivity(), this.category.link);
            } else if (this.category.categoryId == 1004692) {
                VaccineActivityWebview.show(this.adapter.fragment.getActivity(), "https://news.example/suc-khoe/vaccine?view=app");
            } else if (this.adapter.category == null || this.adapter.category.categoryId != 1004685) {
                // scrollTarget is set before the sub-category opens, so the next bind of the strip
                // draws this item as selected.
                homeFragment.scrollTarget = this.position;
                homeFragment.openSubCategory(this.category);
                homeFragment.hideKeyboard();
                ConfigUtils.setCountCpdAdvertisement(this.adapter.fragment.getContext(), false);
            } else if (this.category.categoryId == 8000000) {
                // Podcast folder entries open the podcast screens instead of a sub-category
                Intent intent = new Intent(this.adapter.fragment.getContext(), PodcastActivity.class);
                // The podcast screen opens on position 2 for this entry; the fallback below uses
                // position 0 plus a show id.
                intent.putExtra("7_extra_position", 2);
                intent.putExtra("57_vn_source_detail", "Pinbar");
                ((Activity) this.adapter.fragment.getContext()).startActivity(intent);
                ((Activity) this.adapter.fragment.getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (this.category.categoryId == 5000000) {
                Intent intent = new Intent(this.adapter.fragment.getContext(), ClassUtils.getActivitySave(this.adapter.fragment.getContext()));
                // Opens the saved-items screen filtered to the podcast article type.
                intent.putExtra("15_extra_id", ArticleType.PODCAST.getId());
                this.adapter.fragment.startActivity(intent);
                ((Activity) this.adapter.fragment.getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                // Any other id under the 1004685 parent is passed on as a podcast show id.
                Intent intent = new Intent(this.adapter.fragment.getContext(), PodcastActivity.class);
                intent.putExtra("7_extra_position", 0);
                intent.putExtra("40_extra_show_id", this.category.categoryId);
                intent.putExtra("57_vn_source_detail", "Pinbar");
                ((Activity) this.adapter.fragment.getContext()).startActivity(intent);
                ((Activity) this.adapter.fragment.getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
