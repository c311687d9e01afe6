/*
 * Handles a tap on one sub-category row, using the row position that SubCategoryAdapter bound. For
 * parents other than 1004685, it passes the parent, the chosen child and the position to the
 * fragment's openSubCategory. For parent 1004685, it sets skipResume and starts an activity chosen
 * by the child id, then plays a slide-in-right transition.
 */
package home.category;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import fo.vnexpress.home.page.PodcastActivity;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.ClassUtils;

class SubCategoryClickListener implements View.OnClickListener {
    final SubCategoryAdapter adapter;
    final int position;

    SubCategoryClickListener(SubCategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.parentCategory.categoryId != 1004685) {
        // This source choice mirrors SubCategoryAdapter.getItemCount and onBindViewHolder, so
        // position indexes the same array that was bound.
        if (adapter.parentCategory.categoryId == 1003450) {
            adapter.categoryAdapter.fragment.openSubCategory(adapter.parentCategory, adapter.categoryAdapter.fragment.categoryArray[position], position);
        } else {
            adapter.categoryAdapter.fragment.openSubCategory(adapter.parentCategory, adapter.parentCategory.children[position], position);
        }
        } else {
            // The flag is set for every launch in this branch, before any activity starts.
            adapter.categoryAdapter.fragment.skipResume = true;
            // Child id 8000000 opens PodcastActivity with position extra 2, and no show id is
            // passed.
            if (adapter.parentCategory.children[position].categoryId == 8000000) {
                Intent intent = new Intent(adapter.categoryAdapter.fragment.getContext(), PodcastActivity.class);
                // The cast to Activity requires the fragment's context to be an Activity; any
                // other context would throw ClassCastException.
                intent.putExtra("7_extra_position", 2);
                ((Activity) adapter.categoryAdapter.fragment.getContext()).startActivity(intent);
                ((Activity) adapter.categoryAdapter.fragment.getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (adapter.parentCategory.children[position].categoryId == 5000000) {
                // Child id 5000000 opens whatever activity class ClassUtils.getActivitySave
                // returns, passing the PODCAST article type id.
                Intent intent = new Intent(adapter.categoryAdapter.fragment.getContext(), ClassUtils.getActivitySave(adapter.categoryAdapter.fragment.getContext()));
                intent.putExtra("15_extra_id", ArticleType.PODCAST.getId());
                // Unlike the other branches, this one launches through the fragment's
                // startActivity rather than through the Activity.
                adapter.categoryAdapter.fragment.startActivity(intent);
                ((Activity) adapter.categoryAdapter.fragment.getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                Intent intent = new Intent(adapter.categoryAdapter.fragment.getContext(), PodcastActivity.class);
                intent.putExtra("7_extra_position", 0);
                // Any other child gets position extra 0 plus its own categoryId as the show id.
                // For example, a child with id 42 sends 42.
                intent.putExtra("40_extra_show_id", adapter.parentCategory.children[position].categoryId);
                ((Activity) adapter.categoryAdapter.fragment.getContext()).startActivity(intent);
                ((Activity) adapter.categoryAdapter.fragment.getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }
}
