package fpt.vnexpress.core.item.view;
import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.anim.RippleBackground;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.item.model.CustomTypefaceSpan;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.model.ui.Gender;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.view.BottomCellView;

public class ArticleItemView extends FrameLayout implements ItemListener<Article> {
    protected Article article;
    protected TextView categoryView,textCategoryPodcast;
    protected TextView leadView;
    protected TextView titleView;
    protected ArticleItemType itemType;
    protected BottomCellView bottomView;
    protected View viewRipple;
    protected ImageView iconTitle;
    private Context context;
    private String fromSource = "";
    protected Category category;
    protected TextView textLive;
    protected RippleBackground ripple;
    protected VideoPlayer videoPlayer;

    /**
     * Sets text sizes per layout type. Layout types not listed here keep the sizes from their XML.
     */
    private void handleFontSizeText() {
        if(itemType != null) {
            switch (itemType) {
                case BIG_THUMBNAIL:
                case BIG_THUMBNAIL_PERSONALIZE:
                case BIG_THUMBNAIL_PODCAST_SHOW:
                case SMALL_THUMBNAIL_BOX_VIDEO:
                case SMALL_THUMBNAIL_VERTICAL:
                case VIDEO:
                case BIG_TITLE:
                case PER_THUMBNAIL_2:
                case SMALL_THUMBNAIL_PODCAST:
                    if (titleView != null) {
                        // Only the item at position 0 gets a 20sp title, and not in the bookmark
                        // screen, where every item uses 18sp. The icon offsets in handleTitleView
                        // assume these sizes.
                        if (article.position != 0) {
                            // Sizes go through spToPx and then getBaseSize2, so the user's
                            // font-size setting scales every text in the item.
                            TextUtils.setTextSize(titleView,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 18f)));
                        } else {
                            if (getContext() instanceof BaseActivity) {
                                if (((BaseActivity) getContext()).getCurrentActivityName() != null &&
                                        ((BaseActivity) getContext()).getCurrentActivityName().equals(ActivityType.BOOKMARK_ACTIVITY)) {
                                    TextUtils.setTextSize(titleView,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 18f)));
                                } else {
                                    TextUtils.setTextSize(titleView,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 20f)));
                                }
                            } else {
                                TextUtils.setTextSize(titleView,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 20f)));
                            }
                        }
                    }
                    if (leadView != null) {
                        TextUtils.setTextSize(leadView,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16f)));
                    }
                    if(textCategoryPodcast != null) {
                        TextUtils.setTextSize(textCategoryPodcast,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14f)));
                    }
                    break;
                case SMALL_THUMBNAIL_BOX_RECOMMENDATION:
                    if (titleView != null) {
                        TextUtils.setTextSize(titleView,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16f)));
                    }
                    if (leadView != null) {
                        TextUtils.setTextSize(leadView,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16f)));
                    }
                    break;
                case SMALL_THUMBNAIL_SQUARE:
                case SMALL_THUMBNAIL_SQUARE_MYNEWS:
                    if (titleView != null) {
                        TextUtils.setTextSize(titleView,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16f)));
                    }
                    break;
                case PER_TEXT:
                    if (titleView != null) {
                        TextUtils.setTextSize(titleView,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 22f)));
                    }
                    if (leadView != null) {
                        TextUtils.setTextSize(leadView,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16f)));
                    }
                    break;
                case PER_THUMBNAIL:
                    if (titleView != null) {
                        TextUtils.setTextSize(titleView,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 24f)));
                    }
                    if (leadView != null) {
                        TextUtils.setTextSize(leadView,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16f)));
                    }
                    if (categoryView != null) {
                        TextUtils.setTextSize(categoryView,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14f)));
                    }
                    // The timestamp is resized only in this layout, and only when the bottom view
                    // supplies one.
                    if (bottomView != null && bottomView.getTimeView() != null) {
                        TextUtils.setTextSize(bottomView.getTimeView(),FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16f)));
                    }
                    break;
                case SMALL_THUMBNAIL:
                case SMALL_THUMBNAIL_NORBEZA_BOX_TOPSTORY:
                    if (titleView != null)
                        TextUtils.setTextSize(titleView,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16f)));
                    if (leadView != null)
                        TextUtils.setTextSize(leadView,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14f)));
                    break;
                case BIG_THUMBNAIL_PODCAST:
                    if (titleView != null)
                        TextUtils.setTextSize(titleView,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 20f)));
                    if (leadView != null)
                        TextUtils.setTextSize(leadView,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16f)));
                    if(textCategoryPodcast != null) {
                        TextUtils.setTextSize(textCategoryPodcast,FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14f)));
                    }
                    break;


            }
        }
    }

    /**
     * Fills the lead text. For most layouts it puts an upper-case location stamp in front when the
     * article has one.
     */
    private void handleLeadView() {
        if (leadView == null)
            return;
        String location_stamp = "";
        // The stamp is used only when it has a non-empty name. It becomes an upper-case prefix
        // followed by "- ", so "hanoi" is shown as "HANOI- ".
        if(article.location_stamp!=null && article.getLocationStampName()!=null && !article.getLocationStampName().equals("")) {
            location_stamp = article.getLocationStampName().toUpperCase()+"- ";
        }
        if (itemType == ArticleItemType.PER_TEXT || itemType == ArticleItemType.PER_THUMBNAIL
                || itemType == ArticleItemType.PER_THUMBNAIL_2) {
            // Personalized layouts prefer the short lead and fall back to the full lead, then to
            // an empty string. toString() strips all HTML styling from the result.
            leadView.setText(Html.fromHtml(article.shortLead != null ? article.shortLead : article.lead != null ? article.lead : "", Html.FROM_HTML_MODE_LEGACY).toString());
            leadView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        } else if (itemType == ArticleItemType.SMALL_THUMBNAIL_VERTICAL) {
            // The vertical small thumbnail builds its lead from the article's own span and does
            // not use the location stamp.
            leadView.setText(article.getLeadSpan(getContext(), 0));
        } else {
            if (article.lead != null) {
                if (!location_stamp.equals("")) {
                    SpannableStringBuilder descriptionBuilder = new SpannableStringBuilder();
                    descriptionBuilder.append(Html.fromHtml(article.lead, Html.FROM_HTML_MODE_LEGACY));
                    SpannableStringBuilder locationInlineBuilder = new SpannableStringBuilder(location_stamp.toUpperCase());


                    // The true flag makes the size a dip value. Only the stamp prefix gets this
                    // size and typeface, while the lead keeps the view's own styling.
                    locationInlineBuilder.setSpan(new AbsoluteSizeSpan((int) FontSizeUtils.getBaseSize2(context, 16f), true), 0, location_stamp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The stamp colour is translucent white on the special top layout, dimmer
                    // white in night mode, and grey otherwise.
                    locationInlineBuilder.setSpan(new CustomTypefaceSpan(itemType == ArticleItemType.BIG_THUMBNAIL_SPECIAL_TOP ? "#B3FFFFFF" : ConfigUtils.isNightMode(context) ? "#99FFFFFF" : "#757575", MerriweatherFontUtils.getFontRegular()), 0, location_stamp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // append() changes locationInlineBuilder in place and returns it, so the stamp
                    // always comes before the lead.
                    SpannableStringBuilder completeSpannableBuilder = locationInlineBuilder.append(descriptionBuilder);
                    leadView.setText(completeSpannableBuilder);
                } else {
                    // When the lead is null the view is hidden. In every other case it is left as
                    // it was.
                    leadView.setText(Html.fromHtml(article.lead, Html.FROM_HTML_MODE_LEGACY));
                }
            } else leadView.setVisibility(GONE);
        }

    }

    /**
     * Writes the title with leading spaces that leave room for a type icon or live badge drawn
     * over it. It also sizes and positions that icon for the current layout, screen density and
     * zoom level.
     */
    private void handleTitleView() {
        if (titleView == null)
            return;

        if (article.title != null) {
            String strIconTitle = "";
            // When the article has a gender marker, six leading spaces leave room for that marker
            // at the start of the title, and the type-icon logic below is skipped. The top-story
            // box is excluded, so it falls through to the icon logic instead.
            if (Gender.getGender(article) != Gender.NONE && (itemType != ArticleItemType.SMALL_THUMBNAIL_NORBEZA_BOX_TOPSTORY)) {
                strIconTitle = "      ";
                titleView.setText(strIconTitle + Html.fromHtml(article.title).toString());
            } else {
                String typeText = "";
                // The type icon is a separate view drawn over the start of the title. The title
                // text is padded with spaces (strIconTitle) so its first word starts after the
                // icon. Any change to the icon width needs a matching change in the number of
                // spaces.
                if (iconTitle != null && itemType != ArticleItemType.SMALL_THUMBNAIL) {
                    // zoomIndex is the user's font-size step. Icon sizes and margins below grow
                    // with it, so the icon keeps pace with the scaled title text.
                    int zoomIndex = FontSizeUtils.getBaseIndex(context);
                    FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) iconTitle.getLayoutParams();
                    // Default space reserved in front of the title for the type icon
                    strIconTitle = "      ";
                    // A live article is detected either by its flag or by its type. The live badge
                    // uses the ripple view rather than iconTitle, so the padding starts empty and
                    // is set per layout below.
                    if (article.isLive() || (article.getArticleType() != null && article.getArticleType() == ArticleType.LIVE)) {//LIVE
                        strIconTitle = "";

                        if (viewRipple != null) {
                            viewRipple.setVisibility(View.VISIBLE);
                            FrameLayout.LayoutParams rippleParams = (FrameLayout.LayoutParams) viewRipple.getLayoutParams();
                            if (rippleParams != null) {
                                // The live badge is a fixed 80x32 box, 16 from the left edge. The
                                // title padding in each branch must cover this width.
                                rippleParams.width = AppUtils.px2dp(80.0);
                                rippleParams.height = AppUtils.px2dp(32.0);
                                rippleParams.leftMargin = AppUtils.px2dp(16.0);
                                if (itemType == ArticleItemType.BIG_THUMBNAIL) {

                                    // typeText is one space shorter than the default padding. The
                                    // branches below switch to it on screens that fail the density
                                    // test, where the badge sits lower and takes less horizontal
                                    // room.
                                    strIconTitle = "              ";
                                    typeText ="             ";

                                    if (article.position != 0) {
                                        // This screen test recurs throughout the method. It is
                                        // true for full-HD screens and for densities at or above
                                        // 3.0 or at or below 2.5, so only densities strictly
                                        // between 2.5 and 3.0 take the else branch.
                                        if (AppUtils.isFullHDScreen() || AppUtils.getDpi() >= 3.0f || AppUtils.getDpi() <= 2.5) {
                                            // The top margin grows by one step per zoom step. For
                                            // example, zoomIndex 2 gives px2dp(15) here and
                                            // px2dp(16) in the else branch.
                                            rippleParams.topMargin = AppUtils.px2dp(13 + zoomIndex);
                                        } else {

                                            rippleParams.topMargin = AppUtils.px2dp(14 + zoomIndex);
                                            strIconTitle = typeText;
                                        }
                                    } else if (AppUtils.isFullHDScreen() || AppUtils.getDpi() >= 3.0f || AppUtils.getDpi() <= 2.5) {
                                        // At position 0 the title is larger (see
                                        // handleFontSizeText), so the badge sits closer to the
                                        // top. Compact mode changes the offset as well.
                                        rippleParams.topMargin = AppUtils.px2dp((ConfigUtils.isCompactMode(context) ? 5 : 6) + zoomIndex);
                                    } else {
                                        rippleParams.topMargin = AppUtils.px2dp((ConfigUtils.isCompactMode(context) ? 10 : 14) + zoomIndex);
                                        strIconTitle = typeText;
                                    }
                                } else {
                                    // Every live layout other than BIG_THUMBNAIL reserves sixteen
                                    // spaces, the widest padding in this method.
                                    strIconTitle = "                ";
                                    if (itemType == ArticleItemType.BIG_THUMBNAIL_PERSONALIZE) {

                                        if (AppUtils.isFullHDScreen() || AppUtils.getDpi() >= 3.0f || AppUtils.getDpi() <= 2.5) {
                                            // The live label is shrunk only on screens that pass
                                            // the density test, and only when that view exists.
                                            if (textLive != null) {
                                                TextUtils.setTextSize(textLive, R.dimen.text_size_7pt);
                                            }
                                        }
                                        rippleParams.topMargin = AppUtils.px2dp(12 + zoomIndex);
                                    } else {
                                        if (AppUtils.isFullHDScreen() || AppUtils.getDpi() >= 3.0f || AppUtils.getDpi() <= 2.5) {
                                            if (textLive != null) {
                                                TextUtils.setTextSize(textLive, R.dimen.text_size_7pt);
                                            }
                                        }
                                        rippleParams.topMargin = AppUtils.px2dp(4 + zoomIndex);
                                    }
                                }

                                if (AppUtils.isFullHDScreen() || AppUtils.getDpi() >= 3.0f || AppUtils.getDpi() <= 2.5) {
                                    // Both dimensions grow by two per zoom step. For example,
                                    // zoomIndex 1 gives 17x52 on screens that pass the test and
                                    // 20x62 on the rest.
                                    iconTitle.getLayoutParams().height = AppUtils.px2dp(15 + zoomIndex * 2);
                                    iconTitle.getLayoutParams().width = AppUtils.px2dp(50 + zoomIndex * 2);
                                } else {
                                    iconTitle.getLayoutParams().height = AppUtils.px2dp(18 + zoomIndex * 2);
                                    iconTitle.getLayoutParams().width = AppUtils.px2dp(60 + zoomIndex * 2);
                                }
                            }
                        }

                        // The ripple animation is started for every live article, even when
                        // viewRipple or its layout params are absent.
                        if (ripple != null)
                            ripple.startRippleAnimation();
                    }
                    else if (article.getArticleType() != null && article.getArticleType() == ArticleType.PODCAST
                            && (article.cellTag == null || (article.cellTag != null && article.cellTag.id != 436 ))) {
                        if (itemType == ArticleItemType.SMALL_THUMBNAIL &&
                                itemType != ArticleItemType.BIG_THUMBNAIL_PERSONALIZE) {
                            // The small-thumbnail podcast icon has a fixed 16x16 size that does
                            // not scale with zoom, and seven spaces of padding.
                            iconTitle.getLayoutParams().height = AppUtils.px2dp(16.0);
                            iconTitle.getLayoutParams().width = AppUtils.px2dp(16.0);
                            frameParams.topMargin = AppUtils.px2dp(12.0);
                            strIconTitle = "       ";
                        }  else {
                            if (getContext() instanceof BaseActivity) {
                                if (((BaseActivity) getContext()).getCurrentActivityName() != null &&
                                        ((BaseActivity) getContext()).getCurrentActivityName().equals(ActivityType.BOOKMARK_ACTIVITY)) {
                                    // In the bookmark screen, podcast items show no icon and no
                                    // padding.
                                    iconTitle.setVisibility(View.GONE);
                                    strIconTitle = "";
                                } else {
                                    if (article.position != 0) {

                                        // A podcast icon is 18 plus twice zoomIndex away from the
                                        // first position, and 22 plus twice zoomIndex at position
                                        // 0, matching the larger lead title there. The padding
                                        // stays at the default six spaces.
                                        iconTitle.getLayoutParams().height = AppUtils.px2dp(18 + zoomIndex * 2.0);
                                        iconTitle.getLayoutParams().width = AppUtils.px2dp(18 + zoomIndex * 2.0);
                                        frameParams.topMargin = AppUtils.px2dp(18.0);
                                    } else {

                                        iconTitle.getLayoutParams().height = AppUtils.px2dp(22 + zoomIndex * 2.0);
                                        iconTitle.getLayoutParams().width = AppUtils.px2dp(22 + zoomIndex * 2.0);
                                        frameParams.topMargin = AppUtils.px2dp(18.0);
                                    }

                                }
                            } else {
                                if (article.position != 0) {

                                    iconTitle.getLayoutParams().height = AppUtils.px2dp(18 + zoomIndex * 2.0);
                                    iconTitle.getLayoutParams().width = AppUtils.px2dp(18 + zoomIndex * 2.0);
                                    frameParams.topMargin = AppUtils.px2dp(18.0);
                                } else {
                                    iconTitle.getLayoutParams().height = AppUtils.px2dp(22 + zoomIndex * 2.0);
                                    iconTitle.getLayoutParams().width = AppUtils.px2dp(22 + zoomIndex * 2.0);
                                    frameParams.topMargin = AppUtils.px2dp(18.0);
                                }
                            }
                        }
                        iconTitle.setImageResource(ArticleType.PODCAST.getVector());
                    } else if ((itemType == ArticleItemType.VIDEO || (itemType == ArticleItemType.BIG_THUMBNAIL_PERSONALIZE && videoPlayer != null))
                            && article != null && !article.isLive() && category!= null && category.categoryId != 1003834) {

                        // The video icon is used only for non-live articles with a known category
                        // whose id differs from the one excluded here. For
                        // BIG_THUMBNAIL_PERSONALIZE it also requires a video player. On screens
                        // that fail the density test, the default six-space padding is kept.
                        iconTitle.getLayoutParams().height = AppUtils.px2dp(22 + zoomIndex * 2.0);
                        iconTitle.getLayoutParams().width = AppUtils.px2dp(22 + zoomIndex * 2.0);
                        if (AppUtils.isFullHDScreen() || AppUtils.getDpi() >= 3.0f || AppUtils.getDpi() <= 2.5) {
                            frameParams.topMargin = AppUtils.px2dp(18.0);
                            strIconTitle = "       ";
                        } else {
                            frameParams.topMargin = AppUtils.px2dp(20.0);
                        }
                        iconTitle.setImageResource(ArticleType.VIDEO.getVector());
                    } else if (article.off_thumb == 1 || ConfigUtils.isCompactMode(getContext())) {
                        // The icon is shown for the listed types only when the thumbnail is off or
                        // compact mode is on. Any other type gets no padding, although iconTitle's
                        // visibility is left unchanged.
                        if (article.getArticleType() != null && article.getArticleType() != ArticleType.LIVE) {
                            if (article.getArticleType() == ArticleType.GALlERY || article.getArticleType() == ArticleType.INFOGRAPHIC || article.getArticleType() == ArticleType.INTERACTIVE || article.getArticleType() == ArticleType.LONGFORM || article.getArticleType() == ArticleType.FUNNY) {
                                FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) iconTitle.getLayoutParams();
                                if (article.position == 0) {

                                    if (itemType == ArticleItemType.BIG_THUMBNAIL_PERSONALIZE) {
                                        // zoomIndex / 2 is integer division. For example,
                                        // zoomIndex 3 adds 1, giving px2dp(20) here and px2dp(13)
                                        // on the next branch.
                                        iconParams.topMargin = AppUtils.px2dp(19 + zoomIndex / 2);
                                    } else {
                                        iconParams.topMargin = AppUtils.px2dp(12 + zoomIndex / 2);
                                    }
                                } else {
                                    // Items shown from the photo folder source use a fixed 12
                                    // margin. All others use 19 plus half the zoom index.
                                    iconParams.topMargin = AppUtils.px2dp(fromSource.equals("Folder-Ảnh") ? 12.0 : 19 + zoomIndex / 2);
                                }

                                iconParams.width = AppUtils.px2dp(20 + zoomIndex * 2.0);
                                iconParams.height = AppUtils.px2dp(20 + zoomIndex * 2.0);
                                iconTitle.setImageResource(article.getArticleType().getVector());
                                iconTitle.setVisibility(View.VISIBLE);
                            } else {
                                strIconTitle = "";
                            }
                        } else {
                            strIconTitle = "";
                        }
                    } else {

                        iconTitle.setVisibility(View.GONE);
                        strIconTitle = "";
                    }
                }

                // The padding is prepended to plain text. Html.fromHtml(...).toString() drops all
                // markup, so only the spaces control where the title starts.
                titleView.setText(strIconTitle + Html.fromHtml(article.title, Html.FROM_HTML_MODE_LEGACY).toString());
            }

        }
    }
}
