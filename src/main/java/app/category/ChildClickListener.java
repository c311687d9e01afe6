/*
 * Handles a tap on a nested subcategory row. When the parent is category 1004685, it starts an
 * activity chosen by the child's id and marks the fragment so its next onResume skips the full
 * refresh. For any other parent, it resolves the subcategory from the same array the adapter
 * displayed and passes it to the fragment's onCategoryClicked.
 */
package app.category;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import fo.vnexpress.home.page.PodcastActivity;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.ClassUtils;

class ChildClickListener implements View.OnClickListener
{
    final ChildCategoryAdapter adapter;
    /**
     * Index into the list the adapter bound, fixed when the row was bound.
     */
    final int position;

    ChildClickListener(ChildCategoryAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        if (adapter.category.categoryId == 1004685)
        {
            // Set before the activity starts, so that returning to the fragment consumes the flag
            // instead of refreshing the theme, user section and categories.
            adapter.parentAdapter.fragment.resumeSkipped = true;

            if (adapter.category.children[position].categoryId == 8000000)
            {
                Intent intent = new Intent(adapter.parentAdapter.fragment.getContext(), PodcastActivity.class);
                // Same target and extra as the matching branch in the fragment's openCategory.
                intent.putExtra("7_extra_position", 2);

                ((Activity) adapter.parentAdapter.fragment.getContext()).startActivity(intent);
                ((Activity) adapter.parentAdapter.fragment.getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
            else if (adapter.category.children[position].categoryId == 5000000)
            {
                // The target activity class comes from ClassUtils.getActivitySave rather than from
                // a fixed class.
                Intent intent = new Intent(adapter.parentAdapter.fragment.getContext(), ClassUtils.getActivitySave(adapter.parentAdapter.fragment.getContext()));
                intent.putExtra("15_extra_id", ArticleType.PODCAST.getId());

                adapter.parentAdapter.fragment.startActivity(intent);
                ((Activity) adapter.parentAdapter.fragment.getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
            else
            {
                // Any other child id opens PodcastActivity at position 0 and passes the child's
                // categoryId as the show id.
                Intent intent = new Intent(adapter.parentAdapter.fragment.getContext(), PodcastActivity.class);
                intent.putExtra("7_extra_position", 0);
                intent.putExtra("40_extra_show_id", adapter.category.children[position].categoryId);

                ((Activity) adapter.parentAdapter.fragment.getContext()).startActivity(intent);
                ((Activity) adapter.parentAdapter.fragment.getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
        else
        {
            // Mirrors ChildCategoryAdapter's choice of list, so position points at the same entry
            // that was displayed.
            final Category category = adapter.category.categoryId == 1003450 ? adapter.parentAdapter.fragment.subCategories[position] : adapter.category.children[position];

            adapter.parentAdapter.fragment.onCategoryClicked(adapter.category, category, position);
        }
    }
}
