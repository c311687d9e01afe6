/*
 * Builds the outer view for the infographic and dating boxes and for their child rows, styled for
 * night or day mode. Parent ids get a vertical layout with a clickable title, an accent line and
 * an empty item_container frame to be filled later. The title's click either opens the
 * infographics activity or hands a category selection to the hosting BaseActivity. Child ids get
 * only the item_container frame.
 */
package fpt.vnexpress.core.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.view.ExViewText;

public class SpecialItemView {

    /**
     * Returns null for any tag.id other than the four handled, so callers must check the result.
     */
    public static View getView(final Context context, final CellTag tag) {
        boolean nightMode = ConfigUtils.isNightMode(context);
        // Parent boxes get a clickable title above the container; child boxes only the container
        switch (tag.id) {
            case SpecialItemId.BOX_INFOGRAPHIC:
            case SpecialItemId.BOX_DATING: {
                // AppUtils.px2dp(8) is shared by the title's top margin and the line's bottom
                // margin. Halved by integer division, it also sets the title's bottom margin.
                int _10DP = AppUtils.px2dp(8);
                LinearLayout v = new LinearLayout(context);
                // The child branch uses the same colours, so child rows blend with their parent
                // box.
                v.setBackgroundColor(nightMode ? context.getColor(R.color.back_night_mode) :
                        Color.parseColor("#F7F7F7"));
                int height = LinearLayout.LayoutParams.WRAP_CONTENT;
                int width = LinearLayout.LayoutParams.MATCH_PARENT;

                v.setOrientation(LinearLayout.VERTICAL);
                ExViewText title = new ExViewText(context);
                // Fixed ids on the title, line and container let findViewById reach them inside
                // the returned view.
                title.setId(R.id.box_dating);

                TextUtils.setTextSize(title, R.dimen.text_size_9pt);
                title.setTypeface(title.getTypeface(), Typeface.BOLD);
                title.setTextColor(context.getColor(nightMode ? R.color.primary_new_nm : R.color.primary_new));
                MerriweatherFontUtils.validateFontsSans(title);

                // With a null name the title stays empty but is still added and still clickable.
                if (tag.name != null) {
                    title.setText(tag.name);
                }

                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both branches cast context to BaseActivity. If it is not one, the
                        // ClassCastException is caught and printed, and the click does nothing.
                        try {

                            // tag.id is read at click time from the captured CellTag object.
                            switch (tag.id) {
                                case SpecialItemId.BOX_INFOGRAPHIC: {
                                    ((BaseActivity) context).startActivityForResult(new Intent(context, ClassUtils.getActivityInfographics(context)), 3);
                                    break;
                                }
                                case SpecialItemId.BOX_DATING: {
                                    // If category 1001014 is not found, the click does nothing.
                                    Category category = Category.getCategory(context, 1001014);
                                    if (category != null) {
                                        Intent intent = new Intent();
                                        intent.putExtra("6_extra_category", category);
                                        Category sub = null;
                                        if (category.children != null)
                                            for (Category subItem : category.children) {
                                                if (subItem.categoryId == 1004257) {
                                                    sub = subItem;
                                                    break;
                                                }
                                            }
                                        // The sub-category extra is added only when child 1004257
                                        // exists. Either way, the intent goes straight into the
                                        // activity's onActivityResult with request code 0 and
                                        // RESULT_OK; no activity is started.
                                        if (sub != null) {
                                            intent.putExtra("36_extra_sub_category", sub);
                                        }
                                        ((BaseActivity) context).onActivityResult(0, Activity.RESULT_OK, intent);
                                    }
                                    break;
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                params.topMargin = _10DP;
                params.leftMargin = AppUtils.px2dp(16);
                params.rightMargin = AppUtils.px2dp(16);
                params.bottomMargin = _10DP / 2;
                v.addView(title, params);

                View line = new View(context);
                line.setId(R.id.lineBottom);
                line.setBackgroundColor(context.getColor(nightMode ? R.color.primary_new_nm : R.color.primary_new));
                // The accent line is 70×3 and shares the title's 16 left inset, so it sits under
                // the start of the text.
                params = new LinearLayout.LayoutParams(AppUtils.px2dp(70), AppUtils.px2dp(3));
                params.bottomMargin = _10DP;
                params.leftMargin = AppUtils.px2dp(16);
                v.addView(line, params);

                FrameLayout s = new FrameLayout(context);
                s.setId(R.id.item_container);
                params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                v.addView(s, params);

                // Uses the shorter screen side, so a 1080×2340 screen gives a minimum width of
                // 1080 in either orientation.
                v.setMinimumWidth((int) Math.min(AppUtils.getScreenWidth(), AppUtils.getScreenHeight()));

                // The root gets FrameLayout params: full width and wrap-content height.
                FrameLayout.LayoutParams _params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                v.setLayoutParams(_params);
                return v;
            }
            case SpecialItemId.BOX_INFOGRAPHIC_CHILD:
            case SpecialItemId.BOX_DATING_CHILD: {
                // Child rows get no title or line, only the container with the box background.
                FrameLayout s = new FrameLayout(context);
                s.setBackgroundColor(nightMode ? context.getColor(R.color.back_night_mode) :
                        Color.parseColor("#F7F7F7"));
                s.setId(R.id.item_container);
                return s;
            }
        }
        return null;
    }
}
