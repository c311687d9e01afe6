/*
 * Static helpers for TextView text: clickable and styled spans, HTML emptiness checks, like-count
 * and user-name formatting, and fitting text into a set number of lines with a trailing ellipsis.
 * Most setters wrap their work in a try that only prints the stack trace, so a failure leaves the
 * view as it was. The class shares its simple name with android.text.TextUtils, which is why the
 * platform class is written out in full inside this file. processTextWithEllipsis calls isEmpty
 * first and measures text with the view's own paint.
 */
package fpt.vnexpress.core.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.item.model.CustomTypefaceSpan;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.page.ActivityWebView;

import java.text.DecimalFormat;
import java.util.Locale;

public class TextUtils {
    /**
     * Makes the characters from start (inclusive) to end (exclusive) clickable; LinkMovementMethod
     * is what routes taps to the span, and the transparent highlight hides the pressed-state tint.
     */
    public static void clickOnSubText(String fullText, int start, int end, TextView txt, ClickableSpan click) {
        SpannableString ss = new SpannableString(fullText);
        ss.setSpan(click, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt.setText(ss);
        txt.setMovementMethod(LinkMovementMethod.getInstance());
        txt.setHighlightColor(Color.TRANSPARENT);
    }
    /**
     * Returns url from the count-th occurrence of separator onward, separator included, or url
     * unchanged when there are fewer occurrences. For "x//y/z" with "/" and 3, the slashes sit at
     * 1, 2 and 4, giving "/z". count must be at least 1: with zero or less the loop never runs and
     * substring(-1) throws.
     */
    public static String cutFromThirdSlash(String url, String separator, int count) {
        if (url == null || separator == null || separator.length() == 0) {
            return url;
        }
        int lastIndex = -1;
        int startIndex = 0;
        for (int i = 0; i < count; i++) {
            lastIndex = url.indexOf(separator, startIndex);
            if (lastIndex == -1) {
                return url;
            }
            // Searching resumes after the whole separator, so a multi-character separator is never
            // matched overlapping itself.
            startIndex = lastIndex + separator.length();
        }
        return url.substring(lastIndex);
    }

    /**
     * Counts of zero or less give "" when emptyLike is set, else the label "Thích"; exceptions
     * fall back the same way.
     */
    public static String formatLikeCount(int likeCount, boolean emptyLike) {
        String result = "Thích";
        if(likeCount <= 0) return emptyLike?"":result;
        try {
            // Below 10,000 the exact count is grouped and the comma swapped for a dot, so 1234
            // shows as 1.234 when the default locale groups with a comma.
            if (likeCount < 10_000) {
                DecimalFormat formatter = new DecimalFormat("#,###");
                String formatted = formatter.format(likeCount);
                return formatted.replace(",", ".");
            } else if (likeCount < 1_000_000) {
                // Nghìn
                double value = Math.round(likeCount / 1000.0 * 2) / 2.0; // Làm tròn 0.5
                // Thousands round to the nearest half: 12,340 gives round(24.68)/2 = 12.5, printed
                // with one decimal and K, while 12,000 gives 12.0 and prints 12K with no decimal.
                if (value == (long) value) {
                    return String.format("%dK", (long) value);
                } else {
                    return String.format("%.1fK", value);
                }
            } else {
                double value = Math.round(likeCount / 1_000_000.0 * 10) / 10.0; // Làm tròn 0.1
                // Millions round to one decimal: 1,250,000 gives round(12.5)/10 = 1.3, printed
                // 1.3M, while 2,000,000 prints 2M.
                if (value == (long) value) {
                    return String.format("%dM", (long) value);
                } else {
                    return String.format("%.1fM", value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return emptyLike?"":result;
        }
    }

    public static String formatLikeCount2(int likeCount) {
        String result = "";
        // Counts under 1,000 give an empty string; above that a fixed number of decimals is always
        // shown, so 1,500 gives 1.5K and 1,234,567 gives 1.23M.
        if(likeCount < 1000) return result;
        try {
            if (likeCount < 1_000_000) {
                return String.format(Locale.US, "%.1fK", likeCount / 1_000.0).replace(',', '.');
            } else {
                return String.format(Locale.US, "%.2fM", likeCount / 1_000_000.0).replace(',', '.');
            }
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * Same rules as formatLikeCount, with "Like" as the label for zero or negative counts.
     */
    public static String formatLikeCountEVnE(int likeCount, boolean emptyLike) {
        String result = "Like";
        if(likeCount <= 0) return emptyLike?"":result;
        try {
            if (likeCount < 10_000) {
                DecimalFormat formatter = new DecimalFormat("#,###");
                String formatted = formatter.format(likeCount);
                return formatted.replace(",", ".");
            } else if (likeCount < 1_000_000) {
                // Nghìn
                double value = Math.round(likeCount / 1000.0 * 2) / 2.0; // Làm tròn 0.5
                if (value == (long) value) {
                    return String.format("%dK", (long) value);
                } else {
                    return String.format("%.1fK", value);
                }
            } else {
                double value = Math.round(likeCount / 1_000_000.0 * 10) / 10.0; // Làm tròn 0.1
                if (value == (long) value) {
                    return String.format("%dM", (long) value);
                } else {
                    return String.format("%.1fM", value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return emptyLike?"":result;
        }
    }

    /**
     * Picks the first non-blank of name, nameOriginal and the part of email before its last @,
     * else "". An email without @ makes substring throw, which is caught and yields "".
     */
    public static String getNameUser(User user){
        if(user != null){
            try {
                if(user.name != null && !user.name.trim().equals("")){
                    return  user.name;
                }else if(user.nameOriginal != null && !user.nameOriginal.trim().equals("")){
                    return  user.nameOriginal;
                }else if(user.email != null && !user.email.trim().equals("")){
                    return  user.email.substring(0, user.email.lastIndexOf("@"));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * article and tvSapo must be non-null. tvSapo is styled as at most three ellipsized lines with
     * 4 dp extra spacing. It then shows the HTML lead, prefixed by the upper-cased location stamp
     * name and "- " in its own size, colour and font when that name is present.
     */
    public static void handleLeadViewPodcast(Article article, TextView tvSapo, Context context) {

        tvSapo.setMaxLines(3);
        tvSapo.setEllipsize(android.text.TextUtils.TruncateAt.END);
        float val = 4f;
        tvSapo.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                val,
                tvSapo.getResources().getDisplayMetrics()), 1);
        TextUtils.setTextSize(tvSapo, FontSizeUtils.getBaseSize2(context, AppUtils.spToPx(context,16)));
        String prefix = article.location_stamp != null && article.getLocationStampName() != null && !article.getLocationStampName().equals("")?article.getLocationStampName().toUpperCase() + "- ":"";

        if(article.lead == null || article.lead.trim().toString().equals("")){
            // Visibility is only set to GONE here, never back to VISIBLE, so a reused view must be
            // made visible by the caller before it shows a lead.
            tvSapo.setVisibility(View.GONE);
        }
        else {
            if (!prefix.equals("")) {
                SpannableStringBuilder textLead = new SpannableStringBuilder();
                SpannableStringBuilder textLocation = new SpannableStringBuilder(prefix.toUpperCase() );

                textLead.append(android.text.Html.fromHtml(article.lead));
                // The prefix spans cover only the location text, and textLead is appended after
                // they are set with exclusive bounds, so the lead keeps the view's own styling.
                textLocation.setSpan(new AbsoluteSizeSpan((int)FontSizeUtils.getBaseSize2(context, 16),true), 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textLocation.setSpan(new CustomTypefaceSpan(ConfigUtils.isNightMode(context)?"#99FFFFFF" : "#757575" ,MerriweatherFontUtils.getFontRegular()), 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvSapo.setText(textLocation.append(textLead));
            } else {
                tvSapo.setText(android.text.Html.fromHtml(article.lead));
            }
        }

    }

    /**
     * Turns html into styled text on textView and replaces every link with a ClickableSpan that
     * opens its URL in ActivityWebView, drawn underlined in color. context must be an Activity,
     * since it is cast when a link is tapped. An unparsable color keeps that link as its original
     * URLSpan; other failures are printed and skipped.
     */
    public static void handleTextPolicy(Context context, TextView textView, String html, String color) {
        try {
            // Chuyển HTML thành Spannable
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            // Copying into a SpannableStringBuilder gives mutable text, which setSpan and
            // removeSpan below need.
            spannable.append(Html.fromHtml(html));

            // Lấy các URLSpan
            URLSpan[] urls = spannable.getSpans(0, spannable.length(), URLSpan.class);

            // Thay mỗi URLSpan bằng ClickableSpan mở trong ActivityWebView
            for (URLSpan span : urls) {
                // Lấy vị trí của URLSpan
                int start = spannable.getSpanStart(span);
                int end = spannable.getSpanEnd(span);

                URLSpan finalSpan = span;

                try {
                    // Đổi màu chữ cho URLSpan
                    int linkColor = Color.parseColor(color); // Màu mà bạn muốn thay đổi
                    spannable.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            ActivityWebView.show((Activity) context, finalSpan.getURL());
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(true); // Gạch chân liên kết
                            ds.setColor(linkColor); // Đổi màu chữ
                        }
                    }, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    // URLSpan is itself a ClickableSpan, so removing it stops LinkMovementMethod
                    // from also firing its default link action on the same tap.
                    spannable.removeSpan(span);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Thiết lập Spannable vào TextView
            textView.setText(spannable, TextView.BufferType.SPANNABLE);
            textView.setClickable(true); // Cho phép tương tác với các URLSpan
            textView.setMovementMethod(LinkMovementMethod.getInstance()); // Để có thể nhấn vào các liên kết
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Treats null, markup-only and whitespace-only HTML as empty: "<p> </p>" renders to blank text
     * and gives true.
     */
    public static boolean isEmpty(String html) {
        if (html == null)
            return true;
        String text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString()
                .replaceAll("\t", "").replaceAll("\n", "").replaceAll("\\s+", "");
        return text.trim().length() == 0;
    }

    /**
     * spacingDp is converted to pixels and added to each line, with the line-height multiplier
     * kept at 1.
     */
    public static void setLineSpacing(TextView tvContent, float spacingDp) {
        try {
            tvContent.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    spacingDp,
                    tvContent.getResources().getDisplayMetrics()), 1);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Despite the name, size is taken in pixels, the same as setTextSizePx.
     */
    public static void setTextSize(TextView tvContent, float size) {
        try {
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void setTextSizePx(TextView tvContent, float sizePx) {
        try {
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * tvContentPodcastCaptionSize is a dimension resource id, not a size. An int literal such as
     * 16 picks this overload instead of the float one and fails the resource lookup, which is
     * caught and printed.
     */
    public static void setTextSize(TextView tvContent, int tvContentPodcastCaptionSize) {
        try {
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvContent.getResources().getDimension(tvContentPodcastCaptionSize));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns text unchanged if it fits in maxLines at availableWidth with the view's paint.
     * Otherwise it returns the whole words that fit plus "...", or the text through the end of the
     * second line plus "..." when the kept words are shorter than that. Blank or HTML-empty text
     * gives "".
     */
    public static String processTextWithEllipsis(String text, int availableWidth, TextView textView, int maxLines) {
        if (isEmpty(text)) return "";

        TextPaint textPaint = textView.getPaint();
        StaticLayout staticLayout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, availableWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(0, 1)
                .setIncludePad(false)
                .setMaxLines(maxLines)
                .setEllipsize(null)
                .build();

        // Without an ellipsis, older platforms stop laying out at maxLines and newer ones lay out
        // every line, so the text fits only when both the count and the last line's end say so.
        if (staticLayout.getLineCount() <= maxLines && staticLayout.getLineEnd(staticLayout.getLineCount() - 1) >= text.length()) {
            return text;
        }

        // End index of the second layout line (index 1), used as a fallback cut; the layout has to
        // hold at least two lines here.
        int lastLineEnd = staticLayout.getLineEnd(1);
        String firstTwoLines = text.substring(0, lastLineEnd);
        String[] words = text.split("\\s+");
        StringBuilder result = new StringBuilder();

        int currentLength = 0;
        for (String word : words) {
            // Each candidate is the kept words plus the next one, laid out again with the same
            // settings, so the loop costs one layout per word.
            String potentialLine = result.length() > 0 ? result + " " + word : word;

            StaticLayout testLayout = StaticLayout.Builder.obtain(potentialLine, 0, potentialLine.length(), textPaint, availableWidth)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(0, 1)
                    .setIncludePad(false)
                    .setMaxLines(maxLines)
                    .setEllipsize(null)
                    .build();

            if (testLayout.getLineCount() <= maxLines && testLayout.getLineEnd(testLayout.getLineCount() - 1) >= potentialLine.length()) {
                result.append(word).append(" ");
                currentLength += word.length() + 1;
            } else {
                // The first word that overflows ends the search; if none fitted at all, control
                // falls to the second-line fallback because currentLength stays 0.
                if (result.length() > 0) {
                    return result.toString().trim() + "...";
                }
                break;
            }
        }
        // currentLength counts kept characters plus one space each; when that is shorter than the
        // second line's end, the raw cut at that end is used instead.
        if (currentLength < lastLineEnd) {
            return firstTwoLines.trim() + "...";
        }

        return result.toString().trim() + "...";
    }
}
