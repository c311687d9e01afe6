/*
 * Renders the meta row under an article cell: time or author name, category label, comment count,
 * share count and saved-state icon, all taken from a day or night layout chosen at construction.
 * Several bind methods fill the same child views. load(Article, boolean, Category) picks a private
 * variant from the isSmallThumb flag and the fromSource string, so setSmallThumb and setFromSource
 * must be called first, and it then recolours the views through refreshTheme. The public binds
 * change only the views they touch, so state left by an earlier bind stays. Most variants resolve
 * a category by falling back through the original category, its top-level category, the site id
 * and the first parent id, and most wrap their body in a try that prints and swallows exceptions.
 */
package fpt.vnexpress.core.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.font.BreakersSlabFontUtils;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.item.model.ArticleItemTypeDetail;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Author;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.ui.TimeRemain;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.TextUtils;

import java.util.ArrayList;

public class BottomCellView extends FrameLayout {
    /**
     * Child views are looked up in initialize, and any of them stays null if inflation fails
     * part-way. timeView is reused to show the author name, and its view id is switched between
     * R.id.time, R.id.author_name and R.id.author_job to match. line_vertical follows the comment
     * count's visibility. line_vertical_1 follows the time and the category.
     */
    private TextView timeView, line_vertical, line_vertical_1, commentView, textCategory;
    private ImageView ivMark;
    private ProgressBar progressBar;
    /**
     * isSmallThumb sends load to the small-thumbnail variant ahead of any fromSource check.
     * isShowShareText is fixed at construction and gates the share row in every variant.
     */
    private boolean isSmallThumb = false, isShowShareText;
    /**
     * Starts empty so the equals calls do not throw. load calls fromSource.equals outside any try,
     * so the field must not be set to null before load runs with isSmallThumb false.
     */
    private String fromSource = "";
    private FrameLayout markView;

    /**
     * Exposed only through getBookmarkView; no bind method here changes it.
     */
    private LinearLayout bookmarkView;

    /**
     * All three constructors run initialize, so the child views are set up whichever inflation
     * path creates this view.
     */
    public BottomCellView(Context context) {
        super(context);
        initialize(context);
    }

    public BottomCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public BottomCellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * Runs once per instance. An exception part-way is printed and leaves the remaining child
     * fields null, which is why ivMark and the views in refreshTheme are null-checked later.
     */
    private void initialize(Context context) {
        try {
            // Class.toString gives the form "class " plus the class name, so the flag is true only
            // when that whole string equals the class_activity_social string resource.
            isShowShareText = context.getClass().toString().equals(context.getString(R.string.class_activity_social));
            boolean isNightMode = ConfigUtils.isNightMode(context);
            // The day or night layout is chosen once, here. Later mode changes reach this view
            // only through refreshTheme's colours and the saved-icon choice made on each bind.
            LayoutInflater.from(context).inflate(isNightMode ? R.layout.view_bottom_cell_nm : R.layout.view_bottom_cell, this);
            this.timeView = (TextView) this.findViewById(R.id.time);
            line_vertical = (TextView) this.findViewById(R.id.line_vertical);
            line_vertical_1 = (TextView) this.findViewById(R.id.line_vertical_1);
            commentView = (TextView) this.findViewById(R.id.comment);
            textCategory = (TextView) this.findViewById(R.id.category);
            ivMark = (ImageView) this.findViewById(R.id.mark);
            progressBar = (ProgressBar) this.findViewById(R.id.progress);
            bookmarkView = findViewById(R.id.bookmark_view);
            markView = findViewById(R.id.mark_view);
            // The comment count stays hidden until a bind decides to show it.
            commentView.setVisibility(View.INVISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Takes effect on the next load and persists across later binds until it is replaced.
     */
    public void setFromSource(String value) {
        this.fromSource = value;
    }

    /**
     * The checks run in order, so isSmallThumb wins over every source. Any fromSource not listed,
     * including the default empty string, falls through to loadBottomCell. Example:
     * setSmallThumb(true) with fromSource "NorbeZa" still renders the small-thumbnail variant.
     */
    public void load(Article article, boolean isAuthor, Category parentCategory) {
        // pick the bottom layout variant by thumbnail size and source page
        if (isSmallThumb) {
            loadBottomCellSmallThumb(article, isAuthor, parentCategory);
        } else if (fromSource.equals("page_ECOActivity")) {
            loadBottomCellECO(article, isAuthor, parentCategory);
        } else if (fromSource.equals("page_vaccine") || fromSource.equals("box_video_vaccine")) {
            loadBottomVaccine(article, isAuthor, parentCategory);
        } else if (fromSource.equals("box_podcast_home")) {
            loadForBoxPodcastHome(article);
        } else if (fromSource.equals("NorbeZa")) {
            loadBottomNorbeZa(article, isAuthor, parentCategory);
        } else {
            loadBottomCell(article, isAuthor, parentCategory);
        }
        // Runs after the variant so the theme colours replace any colour the variant set. It has
        // no try of its own.
        refreshTheme();
    }

    /**
     * Lighter bind that callers use directly. It resolves no category, sets no time, and does not
     * call refreshTheme, so the grey set for the author name stays until something recolours it. A
     * null article blanks the texts.
     */
    public void load(Article article) {
        try {
            if (article == null) {
                commentView.setVisibility(View.INVISIBLE);
                commentView.setText("");
                timeView.setText("");
                textCategory.setText("");
            } else {
                // share
                if (article.totalShare > 0 && isShowShareText) {
                    // The share row is looked up on each bind rather than kept in a field. Every
                    // variant only ever sets it VISIBLE, and nothing in this class sets it back.
                    View share = this.findViewById(R.id.share);
                    share.setVisibility(View.VISIBLE);
                    TextView totalShare = share.findViewById(R.id.totalShare);
                    totalShare.setText(article.getTotalShareText());
                }

                if (ivMark != null) {
                    // SavedUtils decides the saved state by articleId. The icon pair is picked
                    // from the current night-mode flag on every bind.
                    if (SavedUtils.isSaved(getContext(), article.articleId)) {
                        ivMark.setImageResource(ConfigUtils.isNightMode(getContext()) ? R.drawable.ic_save_nm : R.drawable.ic_save);
                    } else
                        ivMark.setImageResource(ConfigUtils.isNightMode(getContext()) ? R.drawable.ic_not_save_gray : R.drawable.ic_not_save);
                }

                // resetMarginLayout casts to LinearLayout.LayoutParams, so a different parent
                // layout would throw here, and the rest of this bind would be skipped by the
                // catch.
                resetMarginLayout(textCategory);
                // author
                Author author = article.getAuthor();
                if (author != null) {
                    // The id becomes R.id.author_job in this bind, not author_name, so a lookup by
                    // R.id.time no longer finds this view afterwards.
                    timeView.setId(R.id.author_job);
                    timeView.setText(author.authorName);
                    timeView.setTextColor(Color.parseColor("#757575"));
                    TextUtils.setTextSize(timeView, R.dimen.text_size_8pt);
                    BreakersSlabFontUtils.validateFonts(timeView);
                }
                // The count shows only when comments are enabled (isComment == 1) and there are at
                // least 10 of them. Here the hidden state is INVISIBLE, which keeps its space,
                // unlike the GONE used by most other variants. Example: totalComment 9 hides it
                // and 10 shows "10".
                commentView.setVisibility(article.isComment == 1 && article.totalComment >= 10 ? View.VISIBLE : View.INVISIBLE);
                // The int is joined to an empty String and passed through Html.fromHtml, so a
                // plain number comes out as the same digits. The text is set even while the view
                // is hidden.
                commentView.setText(Html.fromHtml(article.totalComment + "" ));
                line_vertical.setVisibility(article.isComment == 1 && article.totalComment >= 10 ? View.VISIBLE : View.INVISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setSmallThumb(boolean value) {
        isSmallThumb = value;
    }

    public TextView getTimeView() {
        return timeView;
    }

    public FrameLayout getMarkView() {
        return markView;
    }

    /**
     * Default variant. Shows the time, a separator, the resolved category and the comment count
     * from 10 upward. In author mode the author name takes the time slot and the category is
     * hidden.
     */
    private void loadBottomCell(Article article, boolean isAuthor, Category parentCategory) {
        try {
            // Read once and used for the saved icon below.
            boolean isNightMode = ConfigUtils.isNightMode(getContext());
            if (article == null) {
                commentView.setVisibility(View.INVISIBLE);
                commentView.setText("");
                timeView.setText("");
                textCategory.setText("");
            } else {
                // pId is the top-level id of the article's original category. It is used to
                // replace the found category in the check below.
                int pId = Category.getTopLevelId(getContext(), article.originalCate);
                Category cCate = Category.getCategory(getContext(), article.originalCate);
                if (cCate != null) {
                    // The found category is kept only when it is its own top-level category and
                    // its id is above 1000000. Otherwise, and also when the lookup found nothing,
                    // the top-level category is used. Example: originalCate 1001005 with top-level
                    // 1001002 gives pId != categoryId, so 1001002 is shown. originalCate 20 is at
                    // or below 1000000, so it is replaced as well.
                    if (pId != cCate.categoryId || cCate.categoryId <= 1000000) {
                        cCate = Category.getCategory(getContext(), pId);
                    }
                } else
                    cCate = Category.getCategory(getContext(), pId);

                // Second fallback. With no category, or with one whose id is exactly 1000000, the
                // site category is tried, but only when siteId is not itself 1000000. Example:
                // siteId 1000000 with no category leaves cCate null for the parent-list step.
                if ((cCate == null || cCate != null && cCate.categoryId == 1000000) && article.siteId != 1000000) {
                    cCate = Category.getCategory(getContext(), article.siteId);
                }

                // Step 3. Only the first entry of list_Cates_parent is tried, then its top-level
                // category. An empty array is skipped.
                if (cCate == null && article.list_Cates_parent != null && article.list_Cates_parent.length > 0) {
                    int parentID = article.list_Cates_parent != null ? article.list_Cates_parent[0] : 0;
                    if (parentID != 0) {
                        cCate = Category.getCategory(getContext(), parentID);
                        if (cCate == null) {
                            pId = (parentID != 0) ? Category.getTopLevelId(getContext(), parentID) : 0;
                            if (pId != 0) {
                                cCate = Category.getCategory(getContext(), pId);
                            }
                        }
                    }
                }
                // The label is made visible whenever a parentCategory is passed, even if nothing
                // resolved, and in that case it shows empty text. It is hidden only when both are
                // missing.
                if (parentCategory != null) {
                    textCategory.setVisibility(VISIBLE);
                } else if (cCate != null) {
                    textCategory.setVisibility(VISIBLE);
                } else {
                    textCategory.setVisibility(GONE);
                }

                // share
                if (article.totalShare > 0 && isShowShareText) {
                    View share = this.findViewById(R.id.share);
                    share.setVisibility(View.VISIBLE);
                    TextView totalShare = share.findViewById(R.id.totalShare);
                    totalShare.setText(article.getTotalShareText());
                }

                if (ivMark != null) {
                    if (SavedUtils.isSaved(getContext(), article.articleId)) {
                        ivMark.setImageResource(isNightMode ? R.drawable.ic_save_nm : R.drawable.ic_save);
                    } else
                        ivMark.setImageResource(isNightMode ? R.drawable.ic_not_save_gray : R.drawable.ic_not_save);
                }

                // TimeRemain formats publishTime. An empty result is the signal to hide the time
                // view.
                String time = new TimeRemain(article.publishTime).toString();

                // With an author, the name takes the time slot under R.id.author_name and the
                // category label is hidden. Without one, the time is shown as in the non-author
                // path.
                if (isAuthor) {
                    // author
                    Author author = article.getAuthor();
                    if (author != null) {
                        timeView.setId(R.id.author_name);
                        timeView.setText(author.authorName);
                        textCategory.setVisibility(View.GONE);
                    } else {
                        timeView.setId(R.id.time);
                        if (time.equals("")) {
                            timeView.setVisibility(View.GONE);
                        } else {
                            timeView.setVisibility(View.VISIBLE);
                            timeView.setText(time);
                            if (time.equals("")) {
                                resetMarginLayout(timeView);
                            }
                        }
                    }
                } else {
                    // R.id.time is restored because an earlier author bind may have changed the id
                    // of this reused view.
                    timeView.setId(R.id.time);
                    if (time.equals("")) {
                        timeView.setVisibility(GONE);
                        // With no time, the separator between the time and the category goes as
                        // well.
                        line_vertical_1.setVisibility(View.GONE);
                    } else {
                        timeView.setVisibility(VISIBLE);
                        timeView.setText(time);
                        if (time.equals("")) {
                            resetMarginLayout(timeView);
                            line_vertical_1.setVisibility(GONE);
                            resetMarginLayout(line_vertical_1);
                        } else {
                            // The separator shows only when a category resolved, so a time on its
                            // own has no trailing line.
                            line_vertical_1.setVisibility((cCate != null) ? VISIBLE : GONE);
                        }
                    }

                }
                if (cCate == null) {
                    resetMarginLayout(textCategory);
                }
                // An unresolved category gives an empty label.
                textCategory.setText((cCate != null) ? cCate.cateName + "" : "");
                // The hidden state here is GONE, so the count and its separator collapse together
                // when comments are off or fewer than 10.
                commentView.setVisibility(article.isComment == 1 && article.totalComment >= 10 ? View.VISIBLE : GONE);

                commentView.setText(Html.fromHtml(article.totalComment + ""));
                line_vertical.setVisibility(article.isComment == 1 && article.totalComment >= 10 ? View.VISIBLE : GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Small-thumbnail variant. The category resolution matches loadBottomCell, but the label rule
     * is different and the time format depends on cellTag.
     */
    private void loadBottomCellSmallThumb(Article article, boolean isAuthor, final Category parentCategory) {
        try {
            if (article == null) {
                commentView.setVisibility(View.INVISIBLE);
                commentView.setText("");
                timeView.setText("");
                textCategory.setText("");
            } else {
                // Same three-step fallback as loadBottomCell: swap to the top-level category, try
                // the site id, then try the first parent id.
                int pId = Category.getTopLevelId(getContext(), article.originalCate);
                Category cCate = Category.getCategory(getContext(), article.originalCate);
                if (cCate != null) {
                    if (pId != cCate.categoryId || cCate.categoryId <= 1000000) {
                        cCate = Category.getCategory(getContext(), pId);
                    }
                } else
                    cCate = Category.getCategory(getContext(), pId);

                if ((cCate == null || cCate != null && cCate.categoryId == 1000000) && article.siteId != 1000000) {
                    cCate = Category.getCategory(getContext(), article.siteId);
                }

                if (cCate == null && article.list_Cates_parent != null && article.list_Cates_parent.length > 0) {
                    int parentID = article.list_Cates_parent != null ? article.list_Cates_parent[0] : 0;
                    if (parentID != 0) {
                        cCate = Category.getCategory(getContext(), parentID);
                        if (cCate == null) {
                            pId = (parentID != 0) ? Category.getTopLevelId(getContext(), parentID) : 0;
                            if (pId != 0) {
                                cCate = Category.getCategory(getContext(), pId);
                            }
                        }
                    }
                }

                // This uses the opposite default to loadBottomCell. With no parentCategory the
                // label shows. With one, it shows only when the resolved category differs from
                // both the parent and the original category, or when the cellTag id is 415 or 416.
                // Example: parent 1001002 and resolved 1001002 hide the label unless cellTag is
                // 415 or 416.
                if (parentCategory == null) {
                    textCategory.setVisibility(VISIBLE);
                } else if (cCate != null) {
                    if (parentCategory.categoryId != cCate.categoryId && parentCategory.categoryId != article.originalCate) {
                        textCategory.setVisibility(VISIBLE);

                    } else if (cCate != null && article.cellTag != null && article.cellTag.id == 415) {
                        textCategory.setVisibility(VISIBLE);
                    } else if (cCate != null && article.cellTag != null && article.cellTag.id == 416) {
                        textCategory.setVisibility(VISIBLE);
                    } else
                        textCategory.setVisibility(GONE);
                } else
                    textCategory.setVisibility(GONE);
                // share
                if (article.totalShare > 0 && isShowShareText) {
                    View share = this.findViewById(R.id.share);
                    share.setVisibility(View.VISIBLE);
                    TextView totalShare = share.findViewById(R.id.totalShare);
                    totalShare.setText(article.getTotalShareText());
                }

                if (ivMark != null) {
                    if (SavedUtils.isSaved(getContext(), article.articleId)) {
                        ivMark.setImageResource(ConfigUtils.isNightMode(getContext()) ? R.drawable.ic_save_nm : R.drawable.ic_save);
                    } else
                        ivMark.setImageResource(ConfigUtils.isNightMode(getContext()) ? R.drawable.ic_not_save_gray : R.drawable.ic_not_save);
                }

                // cellTag ids 415 and 416 keep the toString format. Every other cell, including
                // one with no cellTag, uses timeFullYear.
                String time = "";

                if (article.cellTag != null && (article.cellTag.id == 415 || article.cellTag.id == 416)) {
                    time = new TimeRemain(article.publishTime).toString();
                } else {
                    time = new TimeRemain(article.publishTime).timeFullYear();
                }

                // Unlike loadBottomCell, author mode here does not hide the category label.
                if (isAuthor) {
                    // author
                    Author author = article.getAuthor();
                    if (author != null) {
                        timeView.setId(R.id.author_name);
                        timeView.setText(author.authorName);
                    } else {
                        timeView.setId(R.id.time);
                        if (time.equals("")) {
                            timeView.setVisibility(View.GONE);
                        } else {
                            timeView.setVisibility(View.VISIBLE);
                            timeView.setText(time);
                            if (time.equals("")) {
                                resetMarginLayout(timeView);
                            }
                        }
                    }
                } else {
                    timeView.setId(R.id.time);
                    if (time.equals("")) {
                        timeView.setVisibility(View.GONE);
                    } else {
                        timeView.setVisibility(View.VISIBLE);
                        timeView.setText(time);
                        if (time.equals("")) {
                            resetMarginLayout(timeView);
                        }
                    }
                }
                if (cCate == null) {
                    resetMarginLayout(textCategory);
                }
                textCategory.setText((cCate != null) ? cCate.cateName + "" : "");

                // This is decided after the time step by reading timeView's current visibility, so
                // the separator needs both a category and a visible time slot. The author-name
                // branch does not set that visibility, so the state from an earlier bind counts
                // there.
                line_vertical_1.setVisibility(cCate != null && timeView.getVisibility() == View.VISIBLE ? VISIBLE : GONE);
                line_vertical.setVisibility(article.isComment == 1 && article.totalComment >= 10 ? View.VISIBLE : GONE);
                commentView.setVisibility(article.isComment == 1 && article.totalComment >= 10 ? View.VISIBLE : GONE);
                commentView.setText(Html.fromHtml(article.totalComment + ""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Public variant that load does not call. It shares loadBottomCell's layout rules and differs
     * only in how the category is resolved.
     */
    public void loadBottomCellSubCates(Article article, boolean isAuthor, Category parentCategory) {
        try {
            boolean isNightMode = ConfigUtils.isNightMode(getContext());
            if (article == null) {
                commentView.setVisibility(View.INVISIBLE);
                commentView.setText("");
                timeView.setText("");
                textCategory.setText("");
            } else {
                // Articles under top-level 1006256 get their own path. A VODCAST whose autoplay
                // video is 1x1 gets a category built on the spot with id 1006256 and a fixed
                // label. Any other article is looked up through PodcastUtils by its original
                // category.
                int pId = Category.getTopLevelId(getContext(), article.originalCate);
                Category cCate = null;
                if(pId == 1006256) {
                    if(article.getArticleType() == ArticleType.VODCAST && article.getVideoAutoPlay() != null && article.getVideoAutoPlay().is1x1()) {
                        cCate = Category.newCate(1006256, "VnE-GO");
                    } else {
                        cCate = PodcastUtils.getCategorySubVneGO(getContext(), article.originalCate);
                    }
                }
                // Used for every other article, and for 1006256 articles that the podcast lookup
                // missed.
                if(cCate == null) {
                    cCate = Category.getCategoryFromCategoryID(getContext(), article.originalCate);
                }
                // Unlike loadBottomCell, a found category with an id above 1000000 is kept even
                // when it is not top-level. Only a missing one, or one at or below 1000000, is
                // replaced by the top-level category. Example: originalCate 1001005 under
                // top-level 1001002 keeps 1001005 here.
                if(cCate == null || cCate.categoryId <= 1000000) {
                    cCate = Category.getCategory(getContext(), pId);
                }

                if ((cCate == null || cCate != null && cCate.categoryId == 1000000) && article.siteId != 1000000) {
                    cCate = Category.getCategory(getContext(), article.siteId);
                }

                // A resolved 1006196 is swapped for a new category with the same id and a fixed
                // label, so the label text comes from this literal instead of the lookup.
                if(cCate != null && cCate.categoryId == 1006196) {
                    cCate = Category.newCate(1006196, "Bộ Khoa học và Công nghệ");
                }

                if (cCate == null && article.list_Cates_parent != null && article.list_Cates_parent.length > 0) {
                    // Only index 0 is read. An empty array is skipped.
                    int parentID = article.list_Cates_parent != null ? article.list_Cates_parent[0] : 0;
                    if (parentID != 0) {
                        cCate = Category.getCategory(getContext(), parentID);
                        if (cCate == null) {
                            pId = (parentID != 0) ? Category.getTopLevelId(getContext(), parentID) : 0;
                            if (pId != 0) {
                                cCate = Category.getCategory(getContext(), pId);
                            }
                        }
                    }
                }
                if (parentCategory != null) {
                    textCategory.setVisibility(VISIBLE);
                } else if (cCate != null) {
                    textCategory.setVisibility(VISIBLE);
                } else {
                    textCategory.setVisibility(GONE);
                }

                // share
                if (article.totalShare > 0 && isShowShareText) {
                    View share = this.findViewById(R.id.share);
                    share.setVisibility(View.VISIBLE);
                    TextView totalShare = share.findViewById(R.id.totalShare);
                    totalShare.setText(article.getTotalShareText());
                }

                if (ivMark != null) {
                    if (SavedUtils.isSaved(getContext(), article.articleId)) {
                        ivMark.setImageResource(isNightMode ? R.drawable.ic_save_nm : R.drawable.ic_save);
                    } else
                        ivMark.setImageResource(isNightMode ? R.drawable.ic_not_save_gray : R.drawable.ic_not_save);
                }

                String time = new TimeRemain(article.publishTime).toString();

                if (isAuthor) {
                    // author
                    Author author = article.getAuthor();
                    if (author != null) {
                        timeView.setId(R.id.author_name);
                        timeView.setText(author.authorName);
                        textCategory.setVisibility(View.GONE);
                    } else {
                        timeView.setId(R.id.time);
                        if (time.equals("")) {
                            timeView.setVisibility(View.GONE);
                        } else {
                            timeView.setVisibility(View.VISIBLE);
                            timeView.setText(time);
                            if (time.equals("")) {
                                resetMarginLayout(timeView);
                            }
                        }
                    }
                } else {
                    timeView.setId(R.id.time);
                    if (time.equals("")) {
                        timeView.setVisibility(GONE);
                        line_vertical_1.setVisibility(View.GONE);
                    } else {
                        timeView.setVisibility(VISIBLE);
                        timeView.setText(time);
                        if (time.equals("")) {
                            resetMarginLayout(timeView);
                            line_vertical_1.setVisibility(GONE);
                            resetMarginLayout(line_vertical_1);
                        } else {
                            line_vertical_1.setVisibility((cCate != null) ? VISIBLE : GONE);
                        }
                    }

                }
                if (cCate == null) {
                    resetMarginLayout(textCategory);
                }
                textCategory.setText((cCate != null) ? cCate.cateName + "" : "");
                commentView.setVisibility(article.isComment == 1 && article.totalComment >= 10 ? View.VISIBLE : GONE);

                commentView.setText(Html.fromHtml(article.totalComment + ""));
                line_vertical.setVisibility(article.isComment == 1 && article.totalComment >= 10 ? View.VISIBLE : GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Podcast home box. It hides the time and the category and puts a filled comment icon before
     * the count. The count shows whenever comments are enabled, from 0 upward. Example:
     * totalComment 0 with isComment 1 shows "0". Neither separator is touched.
     */
    public void loadForBoxPodcastHome(Article article) {
        try {
            if(article == null) {
                commentView.setVisibility(View.INVISIBLE);
                commentView.setText("");
                timeView.setText("");
                textCategory.setText("");
            } else {
                this.timeView.setVisibility(GONE);
                textCategory.setVisibility(GONE);
                // The four arguments are left, top, right and bottom, so the icon sits on the left
                // only and replaces any compound drawables set before.
                commentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vector_comment_fill, 0,0 ,0);
                commentView.setVisibility(article.isComment == 1 && article.totalComment >= 0 ? View.VISIBLE : GONE);
                commentView.setText(Html.fromHtml(article.totalComment + ""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * There is no null check, so a null article throws and is caught after the time and category
     * are already hidden. The comment view is always made visible, and its text shows the count
     * only for counts above 0; otherwise it is cleared.
     */
    public void loadForItemPodcast(Article article) {
        try {
            this.timeView.setVisibility(GONE);
            textCategory.setVisibility(GONE);
            commentView.setVisibility(VISIBLE);

            if(article.totalComment > 0) {
                commentView.setText(Html.fromHtml(article.totalComment + ""));
            } else {
                commentView.setText("");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * ECO variant, reached from load only when fromSource is page_ECOActivity. It looks the
     * original category up in the dynamic ECO category tree first and falls back to the common
     * resolution chain.
     */
    private void loadBottomCellECO(Article article, boolean isAuthor, Category parentCategory) {
        try {
            if (article == null) {
                commentView.setVisibility(View.INVISIBLE);
                commentView.setText("");
                timeView.setText("");
                textCategory.setText("");
            } else {
                int pId = Category.getTopLevelId(getContext(), article.originalCate);
                Category cCate = null;
                if (fromSource.equals("page_ECOActivity")) {
                    // Only the first configured root is searched: each of its children, and the
                    // children of any child that does not match itself. The loops never break, so
                    // the last match in array order wins. Example: children [A(5), B(7, with child
                    // 5)] and originalCate 5 end on B's child.
                    ArrayList<Category> mCategories = DynamicConfig.getEcoCategoriesConfig(getContext());
                    if (mCategories != null && mCategories.size() > 0) {
                        Category main = mCategories.get(0);
                        if(main.children != null && main.children.length > 0) {
                            Category[] subCates = main.children;
                            for(int i = 0; i < subCates.length; i ++) {
                                if(subCates[i].categoryId == article.originalCate) {
                                    cCate = subCates[i];
                                } else if(subCates[i].children != null && subCates[i].children.length > 0) {
                                    for(int j = 0; j < subCates[i].children.length; j ++) {
                                        if(subCates[i].children[j].categoryId == article.originalCate) {
                                            cCate = subCates[i].children[j];
                                        }
                                    }
                                }
                            }
                        }
                    }

                }

                // The common chain runs only when the ECO tree had no match, so an ECO hit skips
                // the top-level swap and the site fallback.
                if(cCate == null) {
                    cCate = Category.getCategory(getContext(), article.originalCate);
                    if (cCate != null) {
                        if (pId != cCate.categoryId || cCate.categoryId <= 1000000) {
                            cCate = Category.getCategory(getContext(), pId);
                        }
                    } else
                        cCate = Category.getCategory(getContext(), pId);

                    if ((cCate == null || cCate != null && cCate.categoryId == 1000000) && article.siteId != 1000000) {
                        cCate = Category.getCategory(getContext(), article.siteId);
                    }

                    if (cCate == null && article.list_Cates_parent != null && article.list_Cates_parent.length > 0) {
                        int parentID = article.list_Cates_parent != null ? article.list_Cates_parent[0] : 0;
                        if (parentID != 0) {
                            cCate = Category.getCategory(getContext(), parentID);
                            if (cCate == null) {
                                pId = (parentID != 0) ? Category.getTopLevelId(getContext(), parentID) : 0;
                                if (pId != 0) {
                                    cCate = Category.getCategory(getContext(), pId);
                                }
                            }
                        }
                    }
                }

                if (parentCategory == null) {
                    textCategory.setVisibility(VISIBLE);
                } else if (cCate != null) {
                    // && binds tighter than ||, so this reads as: the category differs from both
                    // the parent and originalCate, or the source is page_ECOActivity. On the path
                    // from load the second part holds, so any resolved category is shown.
                    if (parentCategory.categoryId != cCate.categoryId && parentCategory.categoryId != article.originalCate || fromSource.equals("page_ECOActivity")) {
                        textCategory.setVisibility(VISIBLE);
                    } else
                        textCategory.setVisibility(GONE);
                } else {
                    textCategory.setVisibility(GONE);
                }

                // share
                if (article.totalShare > 0 && isShowShareText) {
                    View share = this.findViewById(R.id.share);
                    share.setVisibility(View.VISIBLE);
                    TextView totalShare = share.findViewById(R.id.totalShare);
                    totalShare.setText(article.getTotalShareText());
                }

                if (ivMark != null) {
                    if (SavedUtils.isSaved(getContext(), article.articleId)) {
                        ivMark.setImageResource(ConfigUtils.isNightMode(getContext()) ? R.drawable.ic_save_nm : R.drawable.ic_save);
                    } else
                        ivMark.setImageResource(ConfigUtils.isNightMode(getContext()) ? R.drawable.ic_not_save_gray : R.drawable.ic_not_save);
                }
                // The toString format is used here regardless of cellTag.
                String time = new TimeRemain(article.publishTime).toString();

                // In author mode this variant keeps the category label visible.
                if (isAuthor) {
                    // author
                    Author author = article.getAuthor();
                    if (author != null) {
                        timeView.setId(R.id.author_name);
                        timeView.setText(author.authorName);
                    } else {
                        timeView.setId(R.id.time);
                        if (time.equals("")) {
                            timeView.setVisibility(View.GONE);
                        } else {
                            timeView.setVisibility(View.VISIBLE);
                            timeView.setText(time);
                            if (time.equals("")) {
                                resetMarginLayout(timeView);
                            }
                        }
                    }
                } else {
                    timeView.setId(R.id.time);
                    if (time.equals("")) {
                        timeView.setVisibility(GONE);
                    } else {
                        timeView.setVisibility(VISIBLE);
                        timeView.setText(time);
                        if (time.equals("")) {
                            resetMarginLayout(timeView);
                        }
                    }

                }
                if (cCate == null) {
                    resetMarginLayout(textCategory);
                }
                textCategory.setText((cCate != null) ? cCate.cateName + "" : "");
                // This variant sets the comment count but neither separator, so both keep the
                // state that the layout or an earlier bind left them in.
                commentView.setVisibility(article.isComment == 1 && article.totalComment >= 10 ? View.VISIBLE : GONE);

                commentView.setText(Html.fromHtml(article.totalComment + ""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Vaccine variant for the page_vaccine and box_video_vaccine sources. The category label is
     * hidden in every case, though its text is still resolved and set.
     */
    private void loadBottomVaccine(Article article, boolean isAuthor, final Category parentCategory) {
        try {
            if (article == null) {
                commentView.setVisibility(View.INVISIBLE);
                commentView.setText("");
                timeView.setText("");
                textCategory.setText("");
            } else {
                int pId = Category.getTopLevelId(getContext(), article.originalCate);
                Category cCate = null;
                // Only page_vaccine searches the direct children of category 1004692 for the
                // original category; box_video_vaccine goes straight to the common chain. The loop
                // never breaks, so the last matching child wins.
                if (fromSource.equals("page_vaccine")) {
                    Category cat = Category.getCategoryFromCategoryID(getContext(), 1004692);
                    if (cat != null && cat.children != null && cat.children.length > 0)
                        for (int i = 0; i < cat.children.length; i++) {
                            if (article.originalCate == cat.children[i].categoryId) {
                                cCate = cat.children[i];
                            }
                        }
                }

                if (cCate == null) {
                    cCate = Category.getCategory(getContext(), article.originalCate);
                    if (cCate != null) {
                        if (pId != cCate.categoryId || cCate.categoryId <= 1000000) {
                            cCate = Category.getCategory(getContext(), pId);
                        }
                    } else
                        cCate = Category.getCategory(getContext(), pId);

                    if ((cCate == null || cCate != null && cCate.categoryId == 1000000) && article.siteId != 1000000) {
                        cCate = Category.getCategory(getContext(), article.siteId);
                    }

                    if (cCate == null && article.list_Cates_parent != null && article.list_Cates_parent.length > 0) {
                        int parentID = article.list_Cates_parent != null ? article.list_Cates_parent[0] : 0;
                        if (parentID != 0) {
                            cCate = Category.getCategory(getContext(), parentID);
                            if (cCate == null) {
                                pId = (parentID != 0) ? Category.getTopLevelId(getContext(), parentID) : 0;
                                if (pId != 0) {
                                    cCate = Category.getCategory(getContext(), pId);
                                }
                            }
                        }
                    }
                }

                // Nothing later in this method changes the label's visibility, so it stays hidden
                // whatever resolves.
                textCategory.setVisibility(GONE);

                // share
                if (article.totalShare > 0 && isShowShareText) {
                    View share = this.findViewById(R.id.share);
                    share.setVisibility(View.VISIBLE);
                    TextView totalShare = share.findViewById(R.id.totalShare);
                    totalShare.setText(article.getTotalShareText());
                }

                if (ivMark != null) {
                    if (SavedUtils.isSaved(getContext(), article.articleId)) {
                        ivMark.setImageResource(ConfigUtils.isNightMode(getContext()) ? R.drawable.ic_save_nm : R.drawable.ic_save);
                    } else
                        ivMark.setImageResource(ConfigUtils.isNightMode(getContext()) ? R.drawable.ic_not_save_gray : R.drawable.ic_not_save);
                }

                String time = new TimeRemain(article.publishTime).toString();

                if (isAuthor) {
                    // author
                    Author author = article.getAuthor();
                    if (author != null) {
                        timeView.setId(R.id.author_name);
                        timeView.setText(author.authorName);
                    } else {
                        timeView.setId(R.id.time);
                        if (time.equals("")) {
                            timeView.setVisibility(View.GONE);
                        } else {
                            timeView.setVisibility(View.VISIBLE);
                            timeView.setText(time);
                            if (time.equals("")) {
                                resetMarginLayout(timeView);
                            }
                        }
                    }
                } else {
                    timeView.setId(R.id.time);
                    if (time.equals("")) {
                        timeView.setVisibility(View.GONE);
                    } else {
                        timeView.setVisibility(View.VISIBLE);
                        timeView.setText(time);
                        if (time.equals("")) {
                            resetMarginLayout(timeView);
                        }
                    }
                }
                if (cCate == null) {
                    resetMarginLayout(textCategory);
                }
                textCategory.setText((cCate != null) ? cCate.cateName + "" : "");

                // Neither separator is touched in this variant.
                commentView.setVisibility(article.isComment == 1 && article.totalComment >= 10 ? View.VISIBLE : GONE);
                commentView.setText(Html.fromHtml(article.totalComment + ""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * NorbeZa variant. A passed parentCategory is used as is, and the resolution chain runs only
     * without one.
     */
    private void loadBottomNorbeZa(Article article, boolean isAuthor, final Category parentCategory) {
        try {
            if (article == null) {
                commentView.setVisibility(View.INVISIBLE);
                commentView.setText("");
                timeView.setText("");
                textCategory.setText("");
            } else {
                Category cCate = parentCategory;
                if (cCate == null) {
                    int pId = Category.getTopLevelId(getContext(), article.originalCate);
                    cCate = Category.getCategory(getContext(), article.originalCate);
                    if (cCate != null) {
                        if (pId != cCate.categoryId || cCate.categoryId <= 1000000) {
                            cCate = Category.getCategory(getContext(), pId);
                        }
                    } else
                        cCate = Category.getCategory(getContext(), pId);

                    if ((cCate == null || cCate != null && cCate.categoryId == 1000000) && article.siteId != 1000000) {
                        cCate = Category.getCategory(getContext(), article.siteId);
                    }

                    if (cCate == null && article.list_Cates_parent != null && article.list_Cates_parent.length > 0) {
                        int parentID = article.list_Cates_parent != null ? article.list_Cates_parent[0] : 0;
                        if (parentID != 0) {
                            cCate = Category.getCategory(getContext(), parentID);
                            if (cCate == null) {
                                pId = (parentID != 0) ? Category.getTopLevelId(getContext(), parentID) : 0;
                                if (pId != 0) {
                                    cCate = Category.getCategory(getContext(), pId);
                                }
                            }
                        }
                    }
                }

                // This line only ever shows the label. With no category, the visibility stays as
                // an earlier bind left it, with empty text.
                if (cCate != null) {
                    textCategory.setVisibility(VISIBLE);
                }

                if (article.totalShare > 0 && isShowShareText) {
                    View share = this.findViewById(R.id.share);
                    share.setVisibility(View.VISIBLE);
                    TextView totalShare = share.findViewById(R.id.totalShare);
                    totalShare.setText(article.getTotalShareText());
                }

                if (ivMark != null) {
                    if (SavedUtils.isSaved(getContext(), article.articleId)) {
                        ivMark.setImageResource(ConfigUtils.isNightMode(getContext()) ? R.drawable.ic_save_nm : R.drawable.ic_save);
                    } else
                        ivMark.setImageResource(ConfigUtils.isNightMode(getContext()) ? R.drawable.ic_not_save_gray : R.drawable.ic_not_save);
                }

                if (cCate == null) {
                    resetMarginLayout(textCategory);
                }

                // The time is never shown in this variant. The slot is reused only for the author
                // name in author mode, which then hides the category label.
                timeView.setVisibility(View.GONE);
                textCategory.setText((cCate != null) ? cCate.cateName + "" : "");

                if(isAuthor) {
                    Author author = article.getAuthor();
                    if (author != null) {
                        timeView.setVisibility(View.VISIBLE);
                        timeView.setText(author.authorName);
                        textCategory.setVisibility(View.GONE);
                    }
                }

                // The separator between time and category is always hidden here. The comment count
                // shows from 10 upward without checking isComment.
                line_vertical_1.setVisibility(View.GONE);
                line_vertical.setVisibility(article.totalComment >= 10 ? View.VISIBLE : GONE);
                commentView.setVisibility(article.totalComment >= 10 ? View.VISIBLE : GONE);
                commentView.setText(Html.fromHtml(article.totalComment + ""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adjusts a cell that is already bound, by item type. PER_THUMBNAIL_2 switches the time to the
     * full format with its separator, and PER_TEXT fills the category label from the lookups
     * below. Every item type then gets its text sizes. A null article throws at once, and the
     * catch skips the sizing.
     */
    public void checkViews(Article article, ArticleItemType itemType, Category parentCategory) {
        try {
            // Computed for every item type, though only PER_THUMBNAIL_2 reads it.
            String time = new TimeRemain(article.publishTime).toStringFullTime();
            if (itemType == ArticleItemType.PER_THUMBNAIL_2) {
                timeView.setId(R.id.time);
                if (time.equals("")) {
                    timeView.setVisibility(View.GONE);
                } else {
                    timeView.setVisibility(View.VISIBLE);
                    timeView.setText(time);
                    if (time.equals("")) {
                        resetMarginLayout(timeView);
                    }
                    // The separator is shown only when a time is present. The empty-time branch
                    // leaves it as it was.
                    line_vertical_1.setVisibility(View.VISIBLE);
                }
                textCategory.setVisibility(View.VISIBLE);
            } else if (itemType == ArticleItemType.PER_TEXT) {
                textCategory.setVisibility(View.VISIBLE);
                // The direct lookup by original category wins. Failing that, list_Cates_parent is
                // walked from last to first, stopping at the first entry whose top-level id equals
                // parentCategory's. If none matches, c_cate keeps the lookup for index 0, which
                // may be non-null, so list_Cates_parent_ps is tried only when that last lookup is
                // null. Example: parents [10, 20] with neither under the parent and 10 found shows
                // category 10. parentCategory is dereferenced once a lookup succeeds, so it must
                // not be null here.
                Category c_cate = Category.getCategoryFromCategoryID(getContext(), article.originalCate);
                if (c_cate == null && article.list_Cates_parent != null && article.list_Cates_parent.length > 0) {
                    for (int i = article.list_Cates_parent.length - 1; i >= 0; i--) {
                        c_cate = Category.getCategoryFromCategoryID(getContext(), article.list_Cates_parent[i]);
                        if (c_cate != null && Category.getTopLevelId(getContext(), c_cate.categoryId) == parentCategory.categoryId)
                            break;
                    }
                }
                if (c_cate == null && article.list_Cates_parent_ps != null && article.list_Cates_parent_ps.length > 0) {
                    for (int i = article.list_Cates_parent_ps.length - 1; i >= 0; i--) {
                        c_cate = Category.getCategoryFromCategoryID(getContext(), article.list_Cates_parent_ps[i]);
                        if (c_cate != null && Category.getTopLevelId(getContext(), c_cate.categoryId) == parentCategory.categoryId)
                            break;
                    }
                }

                // With no match, the label falls back to a fixed text.
                if (c_cate != null)
                    textCategory.setText(c_cate.cateName);
                else
                    textCategory.setText("Góc nhìn");
            }

            // Base size is 14sp converted to px and then scaled by FontSizeUtils. The time uses
            // 16sp only for PER_THUMBNAIL on NorbeZa under parent 1003450.
            TextUtils.setTextSize(textCategory, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14)));
            if (itemType == ArticleItemType.PER_THUMBNAIL && fromSource != null && fromSource.equals("NorbeZa") && parentCategory != null && parentCategory.categoryId == 1003450)
                TextUtils.setTextSize(timeView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16)));
            else
                TextUtils.setTextSize(timeView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14)));

            TextUtils.setTextSize(commentView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as checkViews, keyed by ArticleItemTypeDetail instead of ArticleItemType. Changes
     * to one should be made to the other so list and detail cells stay alike.
     */
    public void checkViewsDetail(Article article, ArticleItemTypeDetail itemType, Category parentCategory) {
        try {
            String time = new TimeRemain(article.publishTime).toStringFullTime();
            if (itemType == ArticleItemTypeDetail.PER_THUMBNAIL_2) {
                timeView.setId(R.id.time);
                if (time.equals("")) {
                    timeView.setVisibility(View.GONE);
                } else {
                    timeView.setVisibility(View.VISIBLE);
                    timeView.setText(time);
                    if (time.equals("")) {
                        resetMarginLayout(timeView);
                    }
                    line_vertical_1.setVisibility(View.VISIBLE);
                }
                textCategory.setVisibility(View.VISIBLE);
            } else if (itemType == ArticleItemTypeDetail.PER_TEXT) {
                textCategory.setVisibility(View.VISIBLE);
                // Same reverse walk and last-lookup rule as in checkViews, including the need for
                // a non-null parentCategory once a lookup succeeds.
                Category c_cate = Category.getCategoryFromCategoryID(getContext(), article.originalCate);
                if (c_cate == null && article.list_Cates_parent != null && article.list_Cates_parent.length > 0) {
                    for (int i = article.list_Cates_parent.length - 1; i >= 0; i--) {
                        c_cate = Category.getCategoryFromCategoryID(getContext(), article.list_Cates_parent[i]);
                        if (c_cate != null && Category.getTopLevelId(getContext(), c_cate.categoryId) == parentCategory.categoryId)
                            break;
                    }
                }
                if (c_cate == null && article.list_Cates_parent_ps != null && article.list_Cates_parent_ps.length > 0) {
                    for (int i = article.list_Cates_parent_ps.length - 1; i >= 0; i--) {
                        c_cate = Category.getCategoryFromCategoryID(getContext(), article.list_Cates_parent_ps[i]);
                        if (c_cate != null && Category.getTopLevelId(getContext(), c_cate.categoryId) == parentCategory.categoryId)
                            break;
                    }
                }

                if (c_cate != null)
                    textCategory.setText(c_cate.cateName);
                else
                    textCategory.setText("Góc nhìn");
            }

            TextUtils.setTextSize(textCategory, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14)));
            // As in checkViews, the 16sp time size applies only to PER_THUMBNAIL with source
            // NorbeZa under parent 1003450. Every other case gets 14sp.
            if (itemType == ArticleItemTypeDetail.PER_THUMBNAIL && fromSource != null && fromSource.equals("NorbeZa") && parentCategory != null && parentCategory.categoryId == 1003450)
                TextUtils.setTextSize(timeView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16)));
            else
                TextUtils.setTextSize(timeView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14)));

            TextUtils.setTextSize(commentView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets only the right margin to 0 and does not call setLayoutParams, so the change shows on
     * the next layout pass. Nothing in this class restores the margin, so it carries over to later
     * binds. The cast needs the view to sit in a LinearLayout, and other params throw
     * ClassCastException because this method has no try. Null params are skipped.
     */
    public void resetMarginLayout(View v) {
        LinearLayout.LayoutParams txt = (LinearLayout.LayoutParams) v.getLayoutParams();
        if (txt != null) {
            txt.rightMargin = 0;
        }
    }

    public TextView getCommentView() {
        return commentView;
    }

    public TextView getLineVertical() {
        return line_vertical;
    }

    public TextView getLineVertical1() {
        return line_vertical_1;
    }

    public ImageView getIvMark() {
        return ivMark;
    }

    public LinearLayout getBookmarkView() {
        return bookmarkView;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Binds using the EVnE category lookups and time format. The label shows when a category is
     * passed or one resolves. The comment count shows from 10 upward without checking isComment.
     */
    public void loadBottomCellEVnE(Article article, Category category, boolean isCheckParent) {
        try {
            boolean isNightMode = ConfigUtils.isNightMode(getContext());
            if (article == null) {
                commentView.setVisibility(View.INVISIBLE);
                commentView.setText("");
                timeView.setText("");
                textCategory.setText("");
            } else {
                Category childCat = null;
                // Without isCheckParent, a missing category or category 1003888 resolves through
                // getParentCategoryEVnEById. Every other case tries getSubFolderEVnEById first and
                // then getCategoryEVnEById. Example: isCheckParent false with category 1003888
                // takes the first path, and isCheckParent true always takes the second.
                if (!isCheckParent && (category == null || category.categoryId == 1003888)) {
                    childCat = Category.getParentCategoryEVnEById(getContext(), article.originalCate);
                } else {
                    childCat = Category.getSubFolderEVnEById(getContext(), article.originalCate);
                    if(childCat == null) {
                        childCat = Category.getCategoryEVnEById(getContext(), article.originalCate);
                    }
                }

                // A passed category makes the label visible even when childCat is null, in which
                // case the text set below is empty.
                if (category != null) {
                    textCategory.setVisibility(VISIBLE);
                } else if (childCat != null) {
                    textCategory.setVisibility(VISIBLE);
                } else {
                    textCategory.setVisibility(GONE);
                }

                // share
                if (article.totalShare > 0 && isShowShareText) {
                    View share = this.findViewById(R.id.share);
                    share.setVisibility(View.VISIBLE);
                    TextView totalShare = share.findViewById(R.id.totalShare);
                    totalShare.setText(article.getTotalShareText());
                }

                if (ivMark != null) {
                    if (SavedUtils.isSaved(getContext(), article.articleId)) {
                        ivMark.setImageResource(isNightMode ? R.drawable.ic_save_nm : R.drawable.ic_save);
                    } else
                        ivMark.setImageResource(isNightMode ? R.drawable.ic_not_save_gray : R.drawable.ic_not_save);
                }


                // Unlike the other time formats, the EVnE formatter takes the Context.
                String time = new TimeRemain(article.publishTime).toStringEVnE(getContext());

                timeView.setId(R.id.time);
                if (time.equals("")) {
                    timeView.setVisibility(View.GONE);
                    line_vertical_1.setVisibility(View.GONE);
                } else {
                    timeView.setVisibility(View.VISIBLE);
                    timeView.setText(time);
                    if (time.equals("")) {
                        resetMarginLayout(timeView);
                        line_vertical_1.setVisibility(GONE);
                        resetMarginLayout(line_vertical_1);
                    } else {
                        // The separator shows only when the EVnE lookup found a category.
                        line_vertical_1.setVisibility((childCat != null) ? View.VISIBLE : GONE);
                    }
                }


                if (childCat == null) {
                    resetMarginLayout(textCategory);
                }
                textCategory.setText((childCat != null) ? childCat.cateName + "" : "");

                commentView.setVisibility(article.totalComment >= 10? VISIBLE : GONE);
                commentView.setText(Html.fromHtml(article.totalComment + ""));
                line_vertical.setVisibility(article.totalComment >= 10? VISIBLE : GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only SMALL_THUMBNAIL and BIG_THUMBNAIL change the time and the label. Every item type gets
     * the 14sp sizes for the three texts, and parentCategory is never read. A null article throws
     * before any size is set.
     */
    public void checkViewsEVnE(Article article, ArticleItemType itemType, Category parentCategory) {
        try {
            String time = new TimeRemain(article.publishTime).toStringFullTimeEVnE();
            if (itemType == ArticleItemType.SMALL_THUMBNAIL || itemType == ArticleItemType.BIG_THUMBNAIL) {
                timeView.setId(R.id.time);
                if (time.equals("")) {
                    timeView.setVisibility(View.GONE);
                } else {
                    timeView.setVisibility(View.VISIBLE);
                    timeView.setText(time);
                    line_vertical_1.setVisibility(View.VISIBLE);
                }
                textCategory.setVisibility(View.VISIBLE);
            }

            TextUtils.setTextSize(textCategory, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14)));

            TextUtils.setTextSize(timeView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14)));

            TextUtils.setTextSize(commentView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recolours the texts from the current night-mode flag, so colours follow a mode change even
     * though the layout was fixed in initialize. Every view is null-checked because initialize may
     * stop early. Of the binds here, only the three-argument load calls this method, so after any
     * other bind the caller must call it to reapply the theme colours.
     */
    public void refreshTheme() {
        boolean isNightMode = ConfigUtils.isNightMode(getContext());

        if(timeView != null) {
            timeView.setTextColor(getContext().getColor(isNightMode ? R.color.text_meta_nm: R.color.text_meta));
        }

        if(textCategory != null) {
            textCategory.setTextColor(getContext().getColor(isNightMode ? R.color.text_meta_nm: R.color.text_meta));
        }

        if(commentView != null) {
            commentView.setTextColor(getContext().getColor(isNightMode ? R.color.primary_new_nm : R.color.primary_new));
        }

        if(line_vertical_1 != null) {
            line_vertical_1.setTextColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
        }

        if(line_vertical != null) {
            line_vertical.setTextColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
        }
    }
}
