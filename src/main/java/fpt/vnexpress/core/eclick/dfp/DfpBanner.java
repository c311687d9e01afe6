/*
 * DfpBanner maps a JSON ad entry and derives new banners whose text is an ad unit path. Most
 * getBanner variants format the caller's base pattern with a DfpZone's text, this banner's text
 * and a folder string. Each variant picks the folder by its own rule: detail or folder suffix,
 * with or without the sub segment. Every derived banner takes the zone's size list, from which
 * getRandomSize later picks one. Some variants normalise sub in place, so later calls on the same
 * instance see the cleaned value.
 */
package fpt.vnexpress.core.eclick.dfp;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.util.AppUtils;

import com.google.android.gms.ads.AdSize;

public class DfpBanner {
    @SerializedName("id")
    public int id;
    @SerializedName("spt")
    public int[] zoneIds;
    @SerializedName("txt")
    public String text;
    @SerializedName("sub")
    public String sub;
    /**
     * Width/height pairs, with each inner array read as [width, height]. Derived banners hold a
     * reference to the zone's array, not a copy.
     */
    @SerializedName("size")
    private int[][] sizes;

    public static Uri getAssetPlaceHolder(AdSize size) {
        try {
            int width = size.getWidth();
            int height = size.getHeight();
            return Uri.parse("file:///android_asset/ads/img_ad_" + width + "x" + height + ".png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public static Uri getAssetPlaceHolderNonAdSize(int width, int height) {
        try {
            return Uri.parse("file:///android_asset/ads/img_ad_" + width + "x" + height + ".png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * The cell is keyed by this banner's id and carries the banner itself as data, while articleId
     * stores the list position rather than a real article id.
     */
    public Article getArticle(int position) {
        Article article = new Article();
        CellTag cellTag = new CellTag(this.id);
        cellTag.data = this;
        article.cellTag = cellTag;
        article.articleId = position;
        return article;
    }

    public Article getArticleListFolder(int position) {
        Article article = new Article();
        // Same as getArticle, except the CellTag uses the fixed value 424 instead of this banner's
        // id.
        CellTag cellTag = new CellTag(424);
        cellTag.data = this;
        article.cellTag = cellTag;
        article.articleId = position;
        return article;
    }

    /**
     * Example: base "%s/%s/%s", zone "Top", text "Sport", sub "Foot Ball" gives sub "football",
     * folder "Sport.football.folder", and text "Top/Sport/Sport.football.folder". For Home, the
     * folder stays empty unless the zone is Nextpage.
     */
    public DfpBanner getBanner(String base, DfpZone dfpZone) {
        DfpBanner dfpBanner = new DfpBanner();
        String folder = "";
        if (text.equals("Home")) {
            if (dfpZone.text.equals("Nextpage")) {
                folder = text + ".detail";
            }
        } else {
            // Vodcast and Discover sections skip folder building and put the literal "Eplus" in
            // the second slot, with the section text in the third.
            if (text.contains("Vodcast") || text.contains("Discover")) {
                dfpBanner.id = id;
                dfpBanner.text = String.format(base, dfpZone.text, "Eplus", text);
                dfpBanner.sizes = dfpZone.sizes;
                return dfpBanner;
            }
            if (dfpZone.text.equals("Inread") || dfpZone.text.equals("Nextpage") || dfpZone.text.equals("Article") || dfpZone.text.equals("Bottom")) {
                // This overwrites this.sub, so the lowercased, alphanumeric-only value persists on
                // the source banner. Outside Home, sub must be non-null here.
                sub = sub.toLowerCase().replaceAll("[^a-zA-Z0-9]", "");
                folder = text + (sub.trim().equals("") ? "" : ("." + sub)) + ".detail";
            } else {
                sub = sub.toLowerCase().replaceAll("[^a-zA-Z0-9]", "");
                folder = text + (sub.trim().equals("") ? "" : ("." + sub)) + ".folder";
            }

        }
        dfpBanner.id = id;
        dfpBanner.text = String.format(base, dfpZone.text, text, folder);
        dfpBanner.sizes = dfpZone.sizes;
        return dfpBanner;
    }

    /**
     * Same detail/folder split as getBanner, but sub is used exactly as stored, Home always gets
     * an empty folder, and there is no Vodcast/Discover branch.
     */
    public DfpBanner getBannerEVnE(String base, DfpZone dfpZone) {
        DfpBanner dfpBanner = new DfpBanner();
        String folder = "";
        if (text.equals("Home")) {
        } else {
            if (dfpZone.text.equals("Inread") || dfpZone.text.equals("Nextpage") || dfpZone.text.equals("Article") || dfpZone.text.equals("Bottom")) {
                folder = text + (sub.trim().equals("") ? "" : ("." + sub)) + ".detail";
            } else {
                folder = text + (sub.trim().equals("") ? "" : ("." + sub)) + ".folder";
            }

        }
        dfpBanner.id = id;
        dfpBanner.text = String.format(base, dfpZone.text, text, folder);
        dfpBanner.sizes = dfpZone.sizes;
        return dfpBanner;
    }

    public DfpBanner getBannerInpageTest(String base, DfpZone dfpZone) {
        DfpBanner dfpBanner = new DfpBanner();
        dfpBanner.id = id;
        // The base string is used verbatim, with no zone or section formatting.
        dfpBanner.text = base;
        dfpBanner.sizes = dfpZone.sizes;
        return dfpBanner;
    }

    /**
     * The third argument is the section path without any detail or folder suffix, for example
     * "Sport.football". For Home it is empty.
     */
    public DfpBanner getBannerMasthead(String base, DfpZone dfpZone) {
        DfpBanner dfpBanner = new DfpBanner();
        dfpBanner.id = id;
        if (text.equals("Home")) {
            dfpBanner.text = String.format(base, dfpZone.text, text, "");
        } else {
            sub = sub.toLowerCase().replaceAll("[^a-zA-Z0-9]", "");
            dfpBanner.text = String.format(base, dfpZone.text, text, text + (sub.trim().equals("") ? "" : ("." + sub)));
        }
        // An empty third argument can leave a trailing slash, as in "Top/Home/". Exactly one
        // trailing slash is removed, giving "Top/Home".
        if (dfpBanner.text.endsWith("/")) {
            dfpBanner.text = dfpBanner.text.substring(0, dfpBanner.text.length() - 1);
        }
        dfpBanner.sizes = dfpZone.sizes;
        return dfpBanner;
    }

    public DfpBanner getBannerMastheadEVnE(String base, DfpZone dfpZone) {
        DfpBanner dfpBanner = new DfpBanner();
        dfpBanner.id = id;
        if (text.equals("Home")) {
            dfpBanner.text = String.format(base, dfpZone.text, text, "");
        } else {
            dfpBanner.text = String.format(base, dfpZone.text, text, text + (sub.trim().equals("") ? "" : ("." + sub)));
        }
        if (dfpBanner.text.endsWith("/")) {
            dfpBanner.text = dfpBanner.text.substring(0, dfpBanner.text.length() - 1);
        }
        dfpBanner.sizes = dfpZone.sizes;
        return dfpBanner;
    }

    /**
     * Only two arguments are passed, so a base with a third format specifier would throw
     * MissingFormatArgumentException.
     */
    public DfpBanner getBannerNextPage(String base, DfpZone dfpZone) {
        DfpBanner dfpBanner = new DfpBanner();
        dfpBanner.id = id;
        dfpBanner.text = String.format(base, dfpZone.text, text);
        dfpBanner.sizes = dfpZone.sizes;
        return dfpBanner;
    }

    public DfpBanner getBannerStickyDetail(String base, DfpZone dfpZone) {
        DfpBanner dfpBanner = new DfpBanner();
        dfpBanner.id = id;
        // The sub segment is never included, so every section maps to text + ".detail".
        dfpBanner.text = String.format(base, dfpZone.text, text, text + ".detail");
        dfpBanner.sizes = dfpZone.sizes;
        return dfpBanner;
    }

    public DfpBanner getBannerStickyDetailEVnE(String base, DfpZone dfpZone) {
        DfpBanner dfpBanner = new DfpBanner();
        dfpBanner.id = id;
        dfpBanner.text = String.format(base, dfpZone.text, text, text + (sub.trim().equals("") ? "" : ("." + sub)) + ".detail");
        dfpBanner.sizes = dfpZone.sizes;
        return dfpBanner;
    }

    /**
     * Podcast is checked before the zone, so a Podcast section gets ".folder" even in Inread,
     * Article or Bottom zones. Unlike getBanner, Nextpage counts as a folder zone here.
     */
    public DfpBanner getBannerStickyHome(String base, DfpZone dfpZone) {
        DfpBanner dfpBanner = new DfpBanner();
        String folder = "";
        if (text.equals("Home")) {
        } else if (text.contains("Podcast")) {
            folder = text + ".folder";
        } else if (dfpZone.text.equals("Inread") || dfpZone.text.equals("Article") || dfpZone.text.equals("Bottom")) {
            folder = text + ".detail";
        } else {
            folder = text + ".folder";
        }
        dfpBanner.id = id;
        dfpBanner.text = String.format(base, dfpZone.text, text, folder);

        dfpBanner.sizes = dfpZone.sizes;
        return dfpBanner;
    }

    /**
     * Like getBannerStickyHome, but it adds the raw sub segment when sub is not blank and has no
     * Podcast exception.
     */
    public DfpBanner getBannerStickyHomeEVnE(String base, DfpZone dfpZone) {
        DfpBanner dfpBanner = new DfpBanner();
        String folder = "";
        if (text.equals("Home")) {
        } else {
            if (dfpZone.text.equals("Inread") || dfpZone.text.equals("Article") || dfpZone.text.equals("Bottom")) {
                folder = text + (sub.trim().equals("") ? "" : ("." + sub)) + ".detail";
            } else {
                folder = text + (sub.trim().equals("") ? "" : ("." + sub)) + ".folder";
            }
        }
        dfpBanner.id = id;
        dfpBanner.text = String.format(base, dfpZone.text, text, folder);

        dfpBanner.sizes = dfpZone.sizes;
        return dfpBanner;
    }

    /**
     * It produces the same path as getBannerStickyDetail.
     */
    public DfpBanner getBannerStickyOVDetail(String base, DfpZone dfpZone) {
        DfpBanner dfpBanner = new DfpBanner();
        dfpBanner.id = id;
        dfpBanner.text = String.format(base, dfpZone.text, text, text + ".detail");
        dfpBanner.sizes = dfpZone.sizes;
        return dfpBanner;
    }

    public DfpBanner getBannerStickyOVDetailEVnE(String base, DfpZone dfpZone) {
        DfpBanner dfpBanner = new DfpBanner();
        dfpBanner.id = id;
        // Sub is appended unnormalised, and only when it is not blank after trimming.
        dfpBanner.text = String.format(base, dfpZone.text, text, text + (sub.trim().equals("") ? "" : ("." + sub)) + ".detail");
        dfpBanner.sizes = dfpZone.sizes;
        return dfpBanner;
    }

    /**
     * It applies the same folder rules as getBannerStickyHome.
     */
    public DfpBanner getBannerStickyOVHome(String base, DfpZone dfpZone) {
        DfpBanner dfpBanner = new DfpBanner();
        String folder = "";
        if (text.equals("Home")) {
        } else if (text.contains("Podcast")) {
            folder = text + ".folder";
        } else if (dfpZone.text.equals("Inread") || dfpZone.text.equals("Article") || dfpZone.text.equals("Bottom")) {
            folder = text + ".detail";
        } else {
            folder = text + ".folder";
        }
        dfpBanner.id = id;
        dfpBanner.text = String.format(base, dfpZone.text, text, folder);

        dfpBanner.sizes = dfpZone.sizes;
        return dfpBanner;
    }

    /**
     * It applies the same folder rules as getBannerStickyHomeEVnE.
     */
    public DfpBanner getBannerStickyOVHomeEVnE(String base, DfpZone dfpZone) {
        DfpBanner dfpBanner = new DfpBanner();
        String folder = "";
        if (text.equals("Home")) {
        } else {
            if (dfpZone.text.equals("Inread") || dfpZone.text.equals("Article") || dfpZone.text.equals("Bottom")) {
                folder = text + (sub.trim().equals("") ? "" : ("." + sub)) + ".detail";
            } else {
                folder = text + (sub.trim().equals("") ? "" : ("." + sub)) + ".folder";
            }
        }
        dfpBanner.id = id;
        dfpBanner.text = String.format(base, dfpZone.text, text, folder);

        dfpBanner.sizes = dfpZone.sizes;
        return dfpBanner;
    }

    /**
     * It returns null when no sizes are set or the list is empty. An inner array with fewer than
     * two entries throws inside the try and also ends in null.
     */
    public AdSize getRandomSize() {
        try {
            if (sizes != null && sizes.length > 0) {
                // The index is drawn from 0 to sizes.length - 1, so any entry can be chosen.
                int item = AppUtils.RANDOM.nextInt(sizes.length);
                int size[] = sizes[item];
                return new AdSize(size[0], size[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public DfpBanner getStickyAdsGames(String base, DfpZone dfpZone) {
        DfpBanner dfpBanner = new DfpBanner();
        dfpBanner.id = id;
        // The folder is always text + ".folder", whatever the zone is and without sub.
        dfpBanner.text = String.format(base, dfpZone.text, text, text + ".folder");
        dfpBanner.sizes = dfpZone.sizes;
        return dfpBanner;
    }

    /**
     * On banners produced by the getBanner variants, this returns the formatted ad unit path
     * rather than the section name.
     */
    public String getTag() {
        return text;
    }
}
