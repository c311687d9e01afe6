/*
 * Clickable text span that handles only its first click. It reads the category id after the last
 * underscore of its URL and maps it to the top-level category. It then finishes the comment
 * activity with an OK result carrying that category as JSON. Builder-style setters return the span
 * for chaining, and updateDrawState applies the chosen color and underline.
 */
package app.category.link;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import fo.vnexpress.extra.comment.ActivityComment;

import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.AppUtils;

/**
 * Clickable span that returns the category whose id ends the link to the calling activity.
 */
public class CategoryLinkSpan extends ClickableSpan {
    private ActivityComment activity;
    private int color;
    private boolean underlined;
    private String url;
    protected boolean clicked;

    public CategoryLinkSpan(ActivityComment activity) {
        this.activity = activity;
        // Default gray, kept unless setColor is given a value other than -1.
        this.color = Color.parseColor("#9F9F9F");
        this.clicked = false;
    }

    public CategoryLinkSpan setColor(int color) {
        if (color != -1) {
            this.color = color;
        }
        return this;
    }

    public CategoryLinkSpan setUrl(String url) {
        this.url = url;
        return this;
    }

    public CategoryLinkSpan setUnderlined(boolean underlined){
        this.underlined = underlined;
        return this;
    }

    @Override
    public void onClick(View view) {
        if (activity != null && url != null && !clicked) {
            // Set before any check, so a later click does nothing even when this one stops early,
            // for example on a malformed id.
            clicked = true;

            int last = url.lastIndexOf("_");
            // With no underscore, lastIndexOf gives -1 and the whole URL becomes the id;
            // "abc_1001005" yields "1001005", and only an id exactly 7 characters long after
            // trimming goes on.
            String cateId = url.substring(last + 1, url.length());
            if (cateId != null && cateId.trim().length() == 7) {
                //Go to category
                int categoryId;
                try {
                    categoryId = Integer.parseInt(cateId.trim());
                } catch (NumberFormatException e) {
                    return;
                }
                // A result of 0 means no top-level category matches, and the click then ends
                // without setting a result.
                int topLevelId = Category.getTopLevelId(activity, categoryId);
                if (topLevelId != 0) {
                    Category cat = Category.getCategory(activity, topLevelId);
                    if (cat != null) {
                        Intent intent = new Intent();
                        // Key under which the caller reads the category back from the result
                        // intent.
                        intent.putExtra("6_extra_category", AppUtils.GSON.toJson(cat));
                        if (activity != null) {
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        }
                    }
                }
            }
        }

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(this.underlined);
        ds.setColor(color);
    }
}
