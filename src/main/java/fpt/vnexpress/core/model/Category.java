/*
 * Models a news category that Gson fills from JSON and that Android can carry between components
 * as a Parcelable, and gathers the static lookups that turn a category id or an article into a
 * Category, a top-level id, an icon, a color or a web URL. Each lookup reads a map or list cached
 * in VnExpress storage under one of the KEY_ strings; on a miss it builds that structure from
 * DynamicConfig or a raw resource and saves it back. The main data and the EVnE data live under
 * separate keys, and the EVnE full tree exists in storage only after saveFullCategoryEVnE has
 * stored it. Article resolution starts in getCategoryNew, whose top-level result checkCategory and
 * getSubCategoryByArticle refine to a child through getCategoryFromCategoryID, while
 * saveCategoryLevel2 merges deeper child levels into the cached list and rebuilds the id map that
 * getCategory reads.
 */
package fpt.vnexpress.core.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.ConfigUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Category implements Parcelable {
    /**
     * Parcelable factory; createFromParcel rebuilds a Category through the Parcel constructor,
     * which must read the fields in the same order that writeToParcel wrote them.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
    /**
     * Category ids that the switch statements and comparisons below match on. C_DEFAULT_ID also
     * acts as the no-specific-category value: getSiteId returns it for unmapped ids, and
     * getCategoryFromArticle and getCategoryNew treat a category with this id as unresolved and
     * keep searching.
     */
    public static final int C_DEFAULT_ID = 1000000;
    public static final int C_WORLD_ID = 1001002;
    public static final int C_PERSPECTIVE_ID = 1003450;
    public static final int C_PERSPECTIVE_ID_EVNE = 1004040;
    public static final int C_INFOGRAPHICS_ID = 2222222;
    public static final int C_INTERACTIVE_ID = 1111111;
    public static final int C_BUSINESS_ID = 1003159;
    public static final int C_ENTERTAINMENT_ID = 1002691;
    public static final int C_SPORT_ID = 1002565;
    public static final int C_FAMILY_ID = 1002966;
    public static final int C_TRAVEL_ID = 1003231;
    public static final int C_SHORT_VNEGO = 1006256;
    public static final int C_SORT_ID = 2000000;
    public static final int C_SOCIAL = 3000000;
    public static final int C_VNEGO = 1006255;
    public static final int C_VODCAST_VNEGO = 1006438;
    public static final int C_PREMIUM = 1006134;
    public static final int C_VNEGO_EVNE = 1006582;
    public static final int C_SHORT_VNEGO_EVNE = 1006583;
    public static final int C_NEWS_ID = 1001005;
    public static final int C_PHOTO_ID = 1001018;
    public static final int C_VIDEO_ID = 1003834;
    public static final int C_VIDEO_ID_OLD = 1001019;
    public static final int C_FUNNY_ID = 1001011;
    public static final int C_LAW_ID = 1001007;
    public static final int C_EDUCATION_ID = 1003497;
    public static final int C_SCIENCE_ID = 1001009;
    public static final int C_SCIENCE_TECHNOLOGY_ID = 1006219;
    public static final int C_REAL_ESTATE_ID = 1005628;
    public static final int C_HEALTH_ID = 1003750;
    public static final int C_DIGITIZING_ID = 1002592;
    public static final int C_CARRIAGE_ID = 1001006;
    public static final int C_HOST_NEWS = 1005859;
    public static final int C_FASTNEWS = 1005953;
    public static final int C_NEWS_EXPLAINER_VNEGO = 1006405;
    public static final int C_NORBEZA = 1005838;
    public static final int C_PERSONALIZE = 1004492;
    public static final int C_CONFIDENTIAL_ID = 1001014;
    public static final int C_COMMUNITY_ID = 1001012;
    public static final int C_INTERVIEW_ID = 1003794;
    public static final int C_UTILITIES = 3000003;
    public static final int C_MY_NEWS = 1999999;
    public static final int S_PODCAST = 1004685;
    public static final int S_PODCAST_VNEGO = 1006257;
    public static final int S_DOWNLOAD_PODCATS = 8000000;
    public static final int S_SAVED_PODCAST = 5000000;
    public static final int S_LIST_AUTHOR = 7000000;
    public static final int S_MANY_COMMENTS = 4000000;
    public static final int S_KY_NGUYEN_MOI = 1006103;
    public static final int S_EURO = 1005970;
    public static final int S_GRAPHICS_DATA_STORY = 1658213;
    public static final int S_MANY_VIEWS = 1004491;
    public static final int S_DATING = 1004257;
    public static final int S_SUB_VIDEO_DEMO = 121212;


    public static final int S_ACTIVITY_SCIENCE_TECHNOLOGY = 1006196;

    /**
     * Storage keys passed to VnExpress.getStorageData and saveDataStorage. KEY_CATEGORIES and
     * KEY_CATEGORY_MAP hold the same main categories as a list and as an id-string map;
     * getDefaults and saveCategoryLevel2 write both together, so a change to one must also be
     * written to the other.
     */
    private static final String KEY_CATEGORIES = "categories";
    /**
     * KEY_CATEGORIES_EVNE holds the EVnE config list, while KEY_CATEGORIES_EVNE_FULL holds the
     * unfiltered tree that saveFullCategoryEVnE stores and that the EVnE folder searches scan two
     * levels deep.
     */
    private static final String KEY_CATEGORIES_EVNE = "categories_evne";
    private static final String KEY_CATEGORIES_EVNE_FULL = "categories_full_evne";

    /**
     * Caches for the lookups further down: id string to URL, id string to top-level id, id string
     * to color for day and for night mode, and a list of id strings for video categories. Each is
     * built on the first miss and saved back on every successful call.
     */
    private static final String KEY_CATEGORY_URLS = "category_urls";
    private static final String KEY_CATEGORY_IDS = "category_ids";
    private static final String KEY_CATEGORY_IDS_EVNE = "category_ids_evne";
    /**
     * Id-string to Category maps read by getCategory and getCategoryEVnE. The EVnE map is written
     * by getDefaultsEVnE from the unfiltered config list and by getCategoryEVnE from the
     * showFolder-filtered list, so on an empty store its content depends on which of the two fills
     * it first.
     */
    private static final String KEY_CATEGORY_MAP = "category_map";
    private static final String KEY_CATEGORY_MAP_EVNE = "category_map_evne";
    private static final String KEY_CATEGORY_COLORS = "category_colors";
    private static final String KEY_CATEGORY_COLORS_NIGHT_MODE = "category_colors_night_mode";
    private static final String KEY_CATEGORY_VIDEO_IDS = "category_video_ids";


    /**
     * Further category and site ids; SITE_ID_EVNE is the id that selects the merge branch in
     * saveCategoryLevel2EVnE.
     */
    public static final int S_CHIA_SE_BO_TRUONG = 1006197;
    public static final int S_GOP_Y_KIEN_TAO = 1006209;
    public static final int GAMES = 1006022;
    public static final int SITE_ID_EVNE = 1003888;
    public static final int NEWS_FOR_YOU = 3000001; //Tin đành cho bạn
    public static final int S_SPOTLIGHT = 1005858;
    public static final int NEWS_MANY_LIKE = 3000002;

    @SerializedName("_id")
    public int _id;
    @SerializedName("child_ids")
    public int[] childIds;
    @SerializedName("parent_id")
    public int parentId;
    @SerializedName("thumb_cover")
    public String thumb_cover;
    @SerializedName("type")
    public String type;
    @SerializedName("link")
    public String link;
    @SerializedName("description")
    public String description;

    @SerializedName("thumnailurl")
    public String thumnailurl;
    @SerializedName("isfollowed")
    public boolean isfollowed = false;
    @SerializedName("custom_title")
    public String custom_title;

    @SerializedName("isviewmore")
    public boolean isviewmore = false;
    @SerializedName("order")
    public int order;
    @SerializedName("dock")
    public Dock dock;
    /**
     * Nested JSON object holding a string id and an integer position, mapped by Gson from the dock
     * field of a category.
     */
    public static class Dock {

        @SerializedName("id")
        public String id;

        @SerializedName("pos")
        public int pos;
    }

    /**
     * Identifier used as the map key in its decimal string form and compared throughout the
     * lookups; _id is a separate JSON field.
     */
    @SerializedName("category_id")
    public int categoryId;
    @SerializedName("catename")
    public String cateName;
    @SerializedName("catecode")
    public String cateCode;
    @SerializedName("full_parent")
    public String fullParent;
    /**
     * A value of 1 marks an entry as shown: getCategoriesEVnEFromApi and both saveCategoryLevel2
     * variants keep only children with showFolder == 1 at the levels they filter.
     */
    @SerializedName("show_folder")
    public int showFolder;
    @SerializedName("display_order")
    public int displayOrder;
    /**
     * Nested child categories; the lookups in this class search at most two levels below a
     * top-level entry.
     */
    @SerializedName("child")
    public Category[] children;


    /**
     * Used by Gson, which needs a no-argument constructor for the field initializers above to run.
     */
    public Category() {
    }

    /**
     * Builds a placeholder with only a name; its id is C_DEFAULT_ID, so the article resolvers
     * treat it as unresolved.
     */
    public static Category newCate(String cate_name) {
        Category cate = new Category(C_DEFAULT_ID);
        cate.cateName = cate_name;
        return cate;
    }

    /**
     * The C_DEFAULT_ID passed to the constructor is overwritten right away, so the result carries
     * cate_ID; the id resolvers below use this to make the Podcast entry without a map lookup.
     */
    public static Category newCate(int cate_ID, String cate_name) {
        Category cate = new Category(C_DEFAULT_ID);
        cate.categoryId = cate_ID;
        cate.cateName = cate_name;
        return cate;
    }

    /**
     * Maps a category id to the site it belongs to. Both the current and the old video id map to
     * C_VIDEO_ID, a fixed set of section ids map to themselves, and anything else, C_NEWS_ID
     * included, falls back to C_DEFAULT_ID; for example 1001019 gives 1003834 and 1001005 gives
     * 1000000.
     */
    public static int getSiteId(int categoryId) {
        switch (categoryId) {
            case C_VIDEO_ID:
            case C_VIDEO_ID_OLD:
                return C_VIDEO_ID;
            case C_HEALTH_ID:
                return C_HEALTH_ID;
            case C_TRAVEL_ID:
                return C_TRAVEL_ID;
            case C_BUSINESS_ID:
                return C_BUSINESS_ID;
            case C_ENTERTAINMENT_ID:
                return C_ENTERTAINMENT_ID;
            case C_DIGITIZING_ID:
                return C_DIGITIZING_ID;
            case C_FAMILY_ID:
                return C_FAMILY_ID;
            case C_SPORT_ID:
                return C_SPORT_ID;
            default:
                return C_DEFAULT_ID;
        }
    }

    /**
     * Checks against a fixed id list rather than the config-driven map that getTopLevelId reads,
     * so a section present only in config is not top-level here; context is not read.
     * checkCategory and getSubCategoryByArticle use it to skip the child search for an article
     * whose originalCate is one of these ids.
     */
    public static boolean isTopLevel(Context context, int categoryId) {
        return categoryId == C_NEWS_ID
                || categoryId == C_PERSONALIZE
                || categoryId == C_WORLD_ID
                || categoryId == C_PERSPECTIVE_ID
                || categoryId == C_BUSINESS_ID
                || categoryId == C_ENTERTAINMENT_ID
                || categoryId == C_SPORT_ID
                || categoryId == C_LAW_ID
                || categoryId == C_EDUCATION_ID
                || categoryId == C_HEALTH_ID
                || categoryId == C_FAMILY_ID
                || categoryId == C_TRAVEL_ID
                || categoryId == C_SCIENCE_ID
                || categoryId == C_DIGITIZING_ID
                || categoryId == C_CARRIAGE_ID
                || categoryId == C_COMMUNITY_ID
                || categoryId == C_CONFIDENTIAL_ID
                || categoryId == C_VIDEO_ID
                || categoryId == C_VIDEO_ID_OLD
                || categoryId == C_FUNNY_ID
                || categoryId == S_PODCAST
                || categoryId == C_REAL_ESTATE_ID;
    }

    /**
     * Copies only the id, code and name into a SimpleCategory.
     */
    public SimpleCategory getSimpleCategory() {
        SimpleCategory simpleCategory = new SimpleCategory();
        simpleCategory.categoryId = categoryId;
        simpleCategory.cateCode = cateCode;
        simpleCategory.cateName = cateName;
        return simpleCategory;
    }

    @Override
    public String toString() {
        // Returns cateName, which is null for a Category built from an id alone.
        return cateName;
    }

    /**
     * Stores the argument as categoryId; no other field is set.
     */
    public Category(int categoryType) {
        this.categoryId = categoryType;
    }

    /**
     * Resolves an id, reporting a grandchild as the level-1 folder that holds it. A map hit wins
     * and S_PODCAST yields a synthetic entry; on a miss the top-level parent from getTopLevelId is
     * searched. Example: for parent P with children C1 (holding G1, G2) and C2, asking for G2
     * returns C1, asking for C2 returns C2, and an id under P but in neither level returns P
     * itself. It returns null when the parent is absent or has no children.
     */
    public static Category getCategoryAdvertisement(Context context, int cateId) {
        Category category = null;
        if (cateId == S_PODCAST) {
            category = newCate(S_PODCAST, "Podcast");
        } else {
            category = getCategory(context, cateId);
        }
        // Every writer of the main map stores only list entries, so an id that exists only inside
        // some entry's children misses here and goes to the two-level search.
        if (category == null) {
            int id = getTopLevelId(context, cateId);
            Category parent = getCategory(context, id);
            if (parent != null && parent.children != null && parent.children.length > 0) {
                // Starting from the parent lets the check after each child detect a match by a
                // change of id, and makes the parent the result when nothing matches.
                Category subCategory = parent;
                for (int i = 0; i < parent.children.length; i++) {
                    Category child = parent.children[i];
                    if (child.categoryId == cateId) {
                        subCategory = child;
                        break;
                    } else if (child.children != null && child.children.length > 0) {
                        for (Category aChildLevel2 : child.children) {
                            if (aChildLevel2.categoryId == cateId) {
                                // Returns the level-1 child, not the grandchild; this break leaves
                                // only the grandchild loop, and the id check below ends the outer
                                // one.
                                subCategory = parent.children[i];
                                break;
                            }
                        }
                    }
                    if (subCategory.categoryId != parent.categoryId) {
                        break;
                    }
                }
                return subCategory;
            }
        }
        return category;
    }


    /**
     * Same search as getCategoryAdvertisement: a grandchild id resolves to the level-1 folder that
     * holds it, the parent is returned when nothing under it matches, and null when the parent is
     * absent or childless.
     */
    public static Category getCategoryFolderSubLevel2(Context context, int cateId) {
        Category category = null;
        if (cateId == S_PODCAST) {
            category = newCate(S_PODCAST, "Podcast");
        } else {
            category = getCategory(context, cateId);
        }
        if (category == null) {
            int id = getTopLevelId(context, cateId);
            Category parent = getCategory(context, id);
            if (parent != null && parent.children != null && parent.children.length > 0) {
                Category subCategory = parent;
                for (int i = 0; i < parent.children.length; i++) {
                    Category child = parent.children[i];
                    if (child.categoryId == cateId) {
                        subCategory = child;
                        break;
                    } else if (child.children != null && child.children.length > 0) { // level 2 children
                        for (Category aChildLevel2 : child.children) {
                            if (aChildLevel2.categoryId == cateId) {
                                subCategory = parent.children[i];
                                break;
                            }
                        }
                    }
                    if (subCategory.categoryId != parent.categoryId) {
                        break;
                    }
                }
                return subCategory;
            }
        }
        return category;
    }

    /**
     * Same two-level search, except a grandchild match returns the grandchild itself; for parent P
     * with child C1 holding G1, asking for G1 returns G1 here but C1 from
     * getCategoryAdvertisement. The result is null only when the map misses and the top-level
     * parent is absent or has no children, which is the null case checkCategory tests for.
     */
    public static Category getCategoryFromCategoryID(Context context, int categoryId) {
        Category category = null;
        if (categoryId == S_PODCAST) {
            category = newCate(S_PODCAST, "Podcast");
        } else {
            category = getCategory(context, categoryId);
        }
        if (category == null) {
            int id = getTopLevelId(context, categoryId);
            Category parent = getCategory(context, id);
            if (parent != null && parent.children != null && parent.children.length > 0) {
                Category subCategory = parent;
                for (int i = 0; i < parent.children.length; i++) {
                    Category child = parent.children[i];
                    if (child.categoryId == categoryId) {
                        subCategory = child;
                        break;
                    } else if (child.children != null && child.children.length > 0) {
                        for (Category aChildLevel2 : child.children) {
                            if (aChildLevel2.categoryId == categoryId) {
                                subCategory = aChildLevel2;
                                break;
                            }
                        }
                    }
                    if (subCategory.categoryId != parent.categoryId) {
                        break;
                    }
                }
                return subCategory;
            }
        }
        return category;
    }

    /**
     * Resolves an article to a category in three tiers: the map entry for originalCate's top-level
     * id, then the entry for siteId, then an id from the parent-id lists. A tier runs only when
     * the result so far is null or the C_DEFAULT_ID placeholder, and the last tier also runs for
     * C_PERSONALIZE.
     */
    public static Category getCategoryFromArticle(Context context, Article article) {
        int categoryId = 0;
        Category category = null;
        int id = getTopLevelId(context, article.originalCate);
        category = getCategory(context, id);
        if ((category == null || category.categoryId == C_DEFAULT_ID) && article.siteId != C_DEFAULT_ID) {
            category = getCategory(context, article.siteId);
        }
        if (category == null || category.categoryId == C_DEFAULT_ID || category.categoryId == C_PERSONALIZE) {
            if (article.list_Cates_parent != null && article.list_Cates_parent.length > 0) {
                categoryId = article.list_Cates_parent[0];
            }
            // When both lists are present, the first entry of list_Cates_parent_ps wins over the
            // first entry of list_Cates_parent because it is assigned second.
            if (article.list_Cates_parent_ps != null && article.list_Cates_parent_ps.length > 0) {
                categoryId = article.list_Cates_parent_ps[0];
            }
            // A categoryId still 0 means no list supplied a nonzero first entry, and the earlier
            // tiers' result is returned as it is, even when that is the placeholder or
            // C_PERSONALIZE.
            if (categoryId != 0) {
                category = getCategory(context, categoryId);
                // An id absent from the map is lifted to its top-level id; getTopLevelId returns
                // an unmapped id unchanged, so for such an id the second lookup misses again and
                // null is returned.
                if (category == null) {
                    int topLevelId = getTopLevelId(context, categoryId);
                    if (topLevelId != 0) {
                        category = getCategory(context, topLevelId);
                    }
                }
            }
        }
        return category;
    }

    /**
     * Article resolution used by checkCategory and getSubCategoryByArticle. It keeps
     * article.category when it agrees with originalCate's top-level id, otherwise looks that id
     * up, then falls back to siteId and finally to the parent-id lists read from the end. Returns
     * null for a null article or when no tier resolves.
     */
    public static Category getCategoryNew(Context context, Article article) {
        if (article == null) {
            return null;
        }
        int categoryId = 0;
        Category category = article.category;
        int id = getTopLevelId(context, article.originalCate);
        // The article's own category is replaced when it is missing, when originalCate maps to a
        // top-level id different from the category's id, or when that id is C_DEFAULT_ID or lower.
        // Example: with originalCate X listed under C_SPORT_ID in config, an article.category of
        // C_SPORT_ID is kept, while one of C_NEWS_ID is replaced by the lookup of C_SPORT_ID. When
        // originalCate is itself a top-level key or absent from the config, id equals originalCate
        // and the category is kept if its id is above C_DEFAULT_ID.
        if (category == null || (id != article.originalCate && id != category.categoryId) || category.categoryId <= C_DEFAULT_ID) {
            category = getCategory(context, id);
        }
        if ((category == null || category.categoryId == C_DEFAULT_ID) && article.siteId != C_DEFAULT_ID) {
            category = getCategory(context, article.siteId);
        }
        if (category == null || category.categoryId == C_DEFAULT_ID || category.categoryId == C_PERSONALIZE) {
            if (article.list_Cates_parent != null && article.list_Cates_parent.length > 0) {
                // Walks list_Cates_parent from the last entry back, skipping 0 and originalCate,
                // and stops at the first id found in the map. If none is found, categoryId is left
                // holding the list's first entry, which the lookup below tries again together with
                // its top-level id.
                for (int j = article.list_Cates_parent.length - 1; j >= 0; j--) {
                    categoryId = article.list_Cates_parent[j];
                    if (categoryId != 0 && categoryId != article.originalCate) {
                        category = getCategory(context, categoryId);
                        if (category != null) {
                            break;
                        }
                    }
                }
            }
            // The last entry of list_Cates_parent_ps is used only when the parent list yielded
            // nothing, and it replaces categoryId for the lookup below.
            if (category == null && article.list_Cates_parent_ps != null && article.list_Cates_parent_ps.length > 0) {
                categoryId = article.list_Cates_parent_ps[article.list_Cates_parent_ps.length - 1];
            }
            // After a hit in the loop, categoryId is that hit's id, so this lookup returns the
            // same category; otherwise it tries the leftover id and then its top-level id.
            if (categoryId != 0) {
                category = getCategory(context, categoryId);
                if (category == null) {
                    int topLevelId = getTopLevelId(context, categoryId);
                    if (topLevelId != 0) {
                        category = getCategory(context, topLevelId);
                    }
                }
            }
        }
        return category;
    }

    /**
     * Picks the drawable for a short-video folder id; ids outside the listed cases get the same
     * icon as C_SHORT_VNEGO. context is not read.
     */
    public static int getIconShorts(Context context, int categoryId) {
        switch (categoryId) {
            case Category.C_SHORT_VNEGO:
                return R.drawable.ic_short_folder_moinhat;
            case 1006258:
                return R.drawable.ic_short_folder_trongnuoc;
            case 1006259:
                return R.drawable.ic_short_folder_quocte;
            case 1006260:
                return R.drawable.ic_short_folder_doisong;
            case 1006262:
                return R.drawable.ic_short_folder_giaitri;
            case 1006525:
                return R.drawable.ic_short_folder_thethao;
            case 1006523:
                return R.drawable.ic_short_folder_congnghe;
            case Category.C_NEWS_EXPLAINER_VNEGO:
                return R.drawable.ic_short_folder_giaithich;
            default:
                return R.drawable.ic_short_folder_moinhat;
        }
    }

    /**
     * Returns the section icon by first lifting the id to its top-level id, so a child listed
     * under C_SPORT_ID in the config gets the sport icon. Ids with no case, such as C_PERSONALIZE
     * and unmapped ids, get the news icon; S_PODCAST has its own headphone icon here.
     */
    public static int getIcon(Context context, int categoryId) {
        categoryId = getTopLevelId(context, categoryId);
        switch (categoryId) {
            case Category.C_DIGITIZING_ID:
                return R.drawable.vector_cate_digitizing;
            case Category.C_BUSINESS_ID:
                return R.drawable.vector_cate_business;
            case Category.C_WORLD_ID:
                return R.drawable.vector_cate_world;
            case Category.C_ENTERTAINMENT_ID:
                return R.drawable.vector_cate_entertainment;
            case Category.C_SPORT_ID:
                return R.drawable.vector_cate_sport;
            case Category.C_LAW_ID:
                return R.drawable.vector_cate_law;
            case Category.C_EDUCATION_ID:
                return R.drawable.vector_cate_education;
            case Category.C_HEALTH_ID:
                return R.drawable.vector_cate_health;
            case Category.C_FAMILY_ID:
                return R.drawable.vector_cate_family;
            case Category.C_TRAVEL_ID:
                return R.drawable.vector_cate_travel;
            case Category.C_SCIENCE_ID:
                return R.drawable.vector_cate_science;
            case Category.C_NEWS_ID:
                return R.drawable.vector_cate_news;
            case Category.C_CARRIAGE_ID:
                return R.drawable.vector_cate_carriage;
            case Category.C_FUNNY_ID:
                return R.drawable.vector_cate_funny;
            case Category.C_COMMUNITY_ID:
                return R.drawable.vector_cate_community;
            case Category.C_VIDEO_ID_OLD:
            case Category.C_VIDEO_ID:
                return R.drawable.vector_cate_video;
            case Category.C_PERSPECTIVE_ID:
                return R.drawable.vector_cate_perspective;
            case Category.C_CONFIDENTIAL_ID:
                return R.drawable.vector_cate_confidential;
            case S_PODCAST:
                return R.drawable.vector_subcate_headphone;
        }
        return R.drawable.vector_cate_news;
    }

    /**
     * Same top-level lifting as getIcon, choosing white drawables in night mode and
     * primary-colored ones otherwise, each branch falling back to its news icon. There is no
     * S_PODCAST case here, so a podcast id gets the news icon.
     */
    public static int getIconPrimary(Context context, int categoryId) {
        categoryId = getTopLevelId(context, categoryId);
        if (ConfigUtils.isNightMode(context)) {
            switch (categoryId) {
                case Category.C_DIGITIZING_ID:
                    return R.drawable.vector_cate_white_digitizing;
                case Category.C_BUSINESS_ID:
                    return R.drawable.vector_cate_white_business;
                case Category.C_WORLD_ID:
                    return R.drawable.vector_cate_white_world;
                case Category.C_ENTERTAINMENT_ID:
                    return R.drawable.vector_cate_white_entertainment;
                case Category.C_SPORT_ID:
                    return R.drawable.vector_cate_white_sport;
                case Category.C_LAW_ID:
                    return R.drawable.vector_cate_white_law;
                case Category.C_EDUCATION_ID:
                    return R.drawable.vector_cate_white_education;
                case Category.C_HEALTH_ID:
                    return R.drawable.vector_cate_white_health;
                case Category.C_FAMILY_ID:
                    return R.drawable.ic_cate_family_new_white;
                case Category.C_TRAVEL_ID:
                    return R.drawable.vector_cate_white_travel;
                case Category.C_SCIENCE_ID:
                    return R.drawable.vector_cate_white_science;
                case Category.C_NEWS_ID:
                    return R.drawable.vector_cate_white_news;
                case Category.C_CARRIAGE_ID:
                    return R.drawable.vector_cate_white_carriage;
                case Category.C_FUNNY_ID:
                    return R.drawable.vector_cate_white_funny;
                case Category.C_COMMUNITY_ID:
                    return R.drawable.vector_cate_white_community;
                case Category.C_VIDEO_ID_OLD:
                case Category.C_VIDEO_ID:
                    return R.drawable.vector_cate_white_video;
                case Category.C_PERSPECTIVE_ID:
                    return R.drawable.vector_cate_white_perspective;
                case Category.C_CONFIDENTIAL_ID:
                    return R.drawable.vector_cate_white_confidential;
            }
            return R.drawable.vector_cate_white_news;
        } else {
            switch (categoryId) {
                case Category.C_DIGITIZING_ID:
                    return R.drawable.vector_cate_primary_digitizing;
                case Category.C_BUSINESS_ID:
                    return R.drawable.vector_cate_primary_business;
                case Category.C_WORLD_ID:
                    return R.drawable.vector_cate_primary_world;
                case Category.C_ENTERTAINMENT_ID:
                    return R.drawable.vector_cate_primary_entertainment;
                case Category.C_SPORT_ID:
                    return R.drawable.vector_cate_primary_sport;
                case Category.C_LAW_ID:
                    return R.drawable.vector_cate_primary_law;
                case Category.C_EDUCATION_ID:
                    return R.drawable.vector_cate_primary_education;
                case Category.C_HEALTH_ID:
                    return R.drawable.vector_cate_primary_health;
                case Category.C_FAMILY_ID:
                    return R.drawable.ic_cate_family_new;
                case Category.C_TRAVEL_ID:
                    return R.drawable.vector_cate_primary_travel;
                case Category.C_SCIENCE_ID:
                    return R.drawable.vector_cate_primary_science;
                case Category.C_NEWS_ID:
                    return R.drawable.vector_cate_primary_news;
                case Category.C_CARRIAGE_ID:
                    return R.drawable.vector_cate_primary_carriage;
                case Category.C_FUNNY_ID:
                    return R.drawable.vector_cate_primary_funny;
                case Category.C_COMMUNITY_ID:
                    return R.drawable.vector_cate_primary_community;
                case Category.C_VIDEO_ID_OLD:
                case Category.C_VIDEO_ID:
                    return R.drawable.vector_cate_primary_video;
                case Category.C_PERSPECTIVE_ID:
                    return R.drawable.vector_cate_primary_perspective;
                case Category.C_CONFIDENTIAL_ID:
                    return R.drawable.vector_cate_primary_confidential;
            }
            return R.drawable.vector_cate_primary_news;
        }
    }

    /**
     * Reads the seven strings in the order writeToParcel wrote them; the array handed to
     * readStringArray has to have the length that was written. The numeric fields go through
     * Integer.parseInt, so they depend on writeToParcel having stored them as decimal strings.
     */
    public Category(Parcel source) {
        String[] data = new String[7];
        source.readStringArray(data);
        cateName = data[0];
        cateCode = data[1];
        fullParent = data[2];
        showFolder = Integer.parseInt(data[3]);
        categoryId = Integer.parseInt(data[4]);
        displayOrder = Integer.parseInt(data[5]);
        try {
            // A children string of "[]" parses to a zero-length array, so a category without
            // children comes back with an empty array rather than null; a string Gson cannot parse
            // is caught and leaves children null.
            children = AppUtils.GSON.fromJson(data[6], Category[].class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flattens the category into seven strings, with the children encoded as a JSON array. Each
     * child is serialized by Gson with its own nested children and mapped fields, whereas the
     * parent keeps only the seven fields listed below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Builds the array text by hand: an opening bracket, each child's JSON joined with commas,
        // and a closing bracket, so two children give [{...},{...}] and null or empty children
        // give [].
        String json = "[";
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                Category item = children[i];
                json += AppUtils.GSON.toJson(item);
                if (i < children.length - 1) {
                    json += ",";
                }
            }
        }
        json += "]";

        String[] data = new String[7];
        data[0] = cateName;
        data[1] = cateCode;
        data[2] = fullParent;
        data[3] = "" + showFolder;
        data[4] = "" + categoryId;
        data[5] = "" + displayOrder;
        data[6] = json.length() > 1 ? json : "[]";
        dest.writeStringArray(data);
    }

    /**
     * Returns the web URL configured for a category id, or a fixed fallback URL when the context
     * is null, the id has no entry or parsing fails. On the first miss the id-string map is built
     * from a raw JSON resource, keeping only values that start with http.
     */
    public static String getUrl(Context context, int id) {
        if (context != null) {
            try {
                HashMap<String, String> map = (HashMap<String, String>) VnExpress.getStorageData(KEY_CATEGORY_URLS);
                if (map == null) {
                    map = new HashMap<>();
                    String jsonData = AppUtils.getRawData(context, R.raw.data_category_urls);
                    if (jsonData != null) {
                        JSONObject jsonObject = new JSONObject(jsonData);
                        Iterator<String> keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String url = jsonObject.getString(key);
                            if (url != null && url.startsWith("http")) {
                                map.put(key, url);
                            }
                        }
                    }
                }
                // The map is saved back even when it came from storage; an exception during the
                // build jumps past this save, so the next call rebuilds from the resource.
                VnExpress.saveDataStorage(KEY_CATEGORY_URLS, map);
                if (map.containsKey(id + "")) {
                    return map.get(id + "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "https://vnexpress.net/";
    }

    /**
     * Maps an id to the top-level id it sits under, using config JSON whose keys are top-level
     * ids, each holding an array of descendant ids. Example: {"1002565":[A,B]} yields 1002565, A
     * and B all mapping to 1002565. An id absent from the map, a null context or a parse failure
     * returns the id unchanged, so the result alone does not tell an unmapped id from a top-level
     * one.
     */
    public static int getTopLevelId(Context context, int id) {
        if (context != null) {
            try {
                HashMap<String, Integer> ids = (HashMap<String, Integer>) VnExpress.getStorageData(KEY_CATEGORY_IDS);
                if (ids == null) {
                    ids = new HashMap<>();
                    String jsonData = DynamicConfig.getDataCategoriesIds(context);
                    if (jsonData != null) {
                        JSONObject jsonObject = new JSONObject(jsonData);
                        Iterator<String> keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            JSONArray arr = jsonObject.getJSONArray(key);
                            // Integer.parseInt throws for a non-numeric key, which ends the build
                            // inside the try and returns id without saving the map.
                            int topId = Integer.parseInt(key);
                            ids.put(key, topId);
                            if (arr != null) {
                                for (int i = 0; i < arr.length(); i++) {
                                    // An id listed under two top-level keys keeps the key
                                    // processed last, in JSONObject key order.
                                    ids.put(arr.getInt(i) + "", topId);
                                }
                            }
                        }
                    }
                }
                VnExpress.saveDataStorage(KEY_CATEGORY_IDS, ids);
                if (ids.containsKey(id + "")) {
                    return ids.get(id + "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    /**
     * EVnE counterpart of getTopLevelId with the same key-and-array format, read from a raw
     * resource instead of DynamicConfig and cached under its own key.
     */
    public static int getTopLevelIdEVnE(Context context, int id) {
        if (context != null) {
            try {
                HashMap<String, Integer> ids = (HashMap<String, Integer>) VnExpress.getStorageData(KEY_CATEGORY_IDS_EVNE);
                if (ids == null) {
                    ids = new HashMap<>();
                    String jsonData = AppUtils.getRawData(context, R.raw.data_category_ids_evne);
                    if (jsonData != null) {
                        JSONObject jsonObject = new JSONObject(jsonData);
                        Iterator<String> keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            JSONArray arr = jsonObject.getJSONArray(key);
                            int topId = Integer.parseInt(key);
                            ids.put(key, topId);
                            if (arr != null) {
                                for (int i = 0; i < arr.length(); i++) {
                                    ids.put(arr.getInt(i) + "", topId);
                                }
                            }
                        }
                    }
                }
                VnExpress.saveDataStorage(KEY_CATEGORY_IDS_EVNE, ids);
                if (ids.containsKey(id + "")) {
                    return ids.get(id + "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    /**
     * Returns the day-mode color configured for a category id, keeping only values that start with
     * '#'; a null context, a missing id or a parse error yields the fixed fallback color. The id
     * is looked up as given, without getTopLevelId, so a child id gets its own entry or the
     * fallback.
     */
    public static String getColor(Context context, int id) {
        if (context != null) {
            try {
                HashMap<String, String> map = (HashMap<String, String>) VnExpress.getStorageData(KEY_CATEGORY_COLORS);
                if (map == null) {
                    map = new HashMap<>();
                    String jsonData = AppUtils.getRawData(context, R.raw.data_category_colors);
                    if (jsonData != null) {
                        JSONObject jsonObject = new JSONObject(jsonData);
                        Iterator<String> keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String color = jsonObject.getString(key);
                            if (color != null && color.startsWith("#")) {
                                map.put(key, color);
                            }
                        }
                    }
                }
                VnExpress.saveDataStorage(KEY_CATEGORY_COLORS, map);
                if (map.containsKey(id + "")) {
                    return map.get(id + "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "#B42652";
    }

    /**
     * Night-mode counterpart of getColor, read from a separate raw resource and cache key and with
     * its own fallback color.
     */
    public static String getColorNightMode(Context context, int id) {
        if (context != null) {
            try {
                HashMap<String, String> map = (HashMap<String, String>) VnExpress.getStorageData(KEY_CATEGORY_COLORS_NIGHT_MODE);
                if (map == null) {
                    map = new HashMap<>();
                    String jsonData = AppUtils.getRawData(context, R.raw.data_category_colors_nm);
                    if (jsonData != null) {
                        JSONObject jsonObject = new JSONObject(jsonData);
                        Iterator<String> keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String color = jsonObject.getString(key);
                            if (color != null && color.startsWith("#")) {
                                map.put(key, color);
                            }
                        }
                    }
                }
                VnExpress.saveDataStorage(KEY_CATEGORY_COLORS_NIGHT_MODE, map);
                if (map.containsKey(id + "")) {
                    return map.get(id + "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "#E66489";
    }

    /**
     * True for C_VIDEO_ID without any lookup; otherwise true only when the id's decimal string is
     * in the cached list of video category ids. A null context or a parse failure returns false.
     */
    public static boolean isListOnVideo(Context context, int categoryId) {
        if (categoryId == C_VIDEO_ID) {
            return true;
        }
        if (context == null) {
            return false;
        }
        try {
            ArrayList<String> ids = (ArrayList<String>) VnExpress.getStorageData(KEY_CATEGORY_VIDEO_IDS);
            if (ids == null) {
                ids = new ArrayList<>();
                String jsonData = AppUtils.getRawData(context, R.raw.data_category_video_ids);
                if (jsonData != null) {
                    JSONArray arr = new JSONArray(jsonData);
                    for (int i = 0; i < arr.length(); i++) {
                        ids.add(arr.getInt(i) + "");
                    }
                }
            }
            VnExpress.saveDataStorage(KEY_CATEGORY_VIDEO_IDS, ids);
            if (ids.contains(categoryId + "")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the main category list from storage, or on a miss loads it from DynamicConfig and
     * stores it together with its id map so that getCategory agrees with it. Returns null for a
     * null context, when the config has no list, or on an exception; nothing is saved in the
     * null-config case, so the next call asks the config again.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<Category> getDefaults(Context context) {
        if (context == null) return null;
        try {
            ArrayList<Category> categories = (ArrayList<Category>) VnExpress.getStorageData(KEY_CATEGORIES);
            if (categories == null) {
                categories = DynamicConfig.getCategoriesConfig(context);
                if (categories != null) {
                    // A repeated id keeps the later entry in the map while the list keeps both.
                    HashMap<String, Category> map = new HashMap<>();
                    for (Category category : categories) {
                        map.put(category.categoryId + "", category);
                    }
                    VnExpress.saveDataStorage(KEY_CATEGORIES, categories);
                    VnExpress.saveDataStorage(KEY_CATEGORY_MAP, map);
                }
            }
            return categories;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * EVnE counterpart of getDefaults; it fills KEY_CATEGORY_MAP_EVNE from the unfiltered config
     * list, whereas getCategoryEVnE fills the same key from the showFolder-filtered list.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<Category> getDefaultsEVnE(Context context) {
        if (context == null) return null;
        try {
            ArrayList<Category> categories = (ArrayList<Category>) VnExpress.getStorageData(KEY_CATEGORIES_EVNE);
            if (categories == null) {
                categories = DynamicConfig.getCategoriesConfigEVnE(context);
                if (categories != null) {
                    HashMap<String, Category> map = new HashMap<>();
                    for (Category category : categories) {
                        map.put(category.categoryId + "", category);
                    }
                    VnExpress.saveDataStorage(KEY_CATEGORIES_EVNE, categories);
                    VnExpress.saveDataStorage(KEY_CATEGORY_MAP_EVNE, map);
                }
            }
            return categories;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the default categories minus the five ids tested below, in their original order.
     * Returns null, not an empty list, when the defaults are missing or empty or an exception
     * occurs.
     */
    public static ArrayList<Category> getListCategoryNotification(Context context) {
        try {
            ArrayList<Category> listCategory = getDefaults(context);
            if (listCategory != null && listCategory.size() > 0) {
                ArrayList<Category> listCateNoti = new ArrayList<>();
                for (int i = 0; i < listCategory.size(); i++) {
                    Category category = listCategory.get(i);
                    if (category.categoryId != C_DEFAULT_ID
                            && category.categoryId != S_MANY_VIEWS
                            && category.categoryId != S_MANY_COMMENTS
                            && category.categoryId != C_INTERACTIVE_ID
                            && category.categoryId != C_INFOGRAPHICS_ID) {
                        listCateNoti.add(category);
                    }
                }
                return listCateNoti;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    // With includeChildren, each category is followed by its direct children in a flat list
    public static ArrayList<Category> getListFullCategory(Context context, boolean includeChildren) {
        // Only one level of children is flattened, so grandchildren are not added. Without
        // includeChildren, or when the source list is empty, the list from CategoryUtils itself is
        // returned rather than a new list.
        ArrayList<Category> categories = CategoryUtils.getListCategoryUpdatePodcast(context);
        ArrayList<Category> fullCategories = new ArrayList<>();
        if (includeChildren && categories.size() > 0) {
            for (int i = 0; i < categories.size(); i++) {
                fullCategories.add(categories.get(i));
                if (categories.get(i).children != null && categories.get(i).children.length > 0) {
                    for (int j = 0; j < categories.get(i).children.length; j++) {
                        fullCategories.add(categories.get(i).children[j]);
                    }
                }
            }
            return fullCategories;
        }
        return categories;
    }


    /**
     * Looks an id up in the main id-string map, building the map from DynamicConfig's list on a
     * miss. Only list entries become keys, so an id found only inside some entry's children
     * returns null, which is why the resolvers above fall back to scanning the parent's children.
     */
    public static Category getCategory(Context context, int id) {
        try {
            HashMap<String, Category> map = (HashMap<String, Category>) VnExpress.getStorageData(KEY_CATEGORY_MAP);
            if (map == null) {
                map = new HashMap<>();
                ArrayList<Category> categories = DynamicConfig.getCategoriesConfig(context);
                if (categories != null) {
                    for (Category category : categories) {
                        map.put(category.categoryId + "", category);
                    }
                    // An empty map is not saved when the config returns null, so a later call
                    // retries the build.
                    VnExpress.saveDataStorage(KEY_CATEGORY_MAP, map);
                }
            }
            if (map.containsKey(id + "")) {
                return map.get(id + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //Category Web vi du nhu bang gia xe
    public String getSingleUrl(Context context) {
        // Only the one hard-coded category id gets a URL, with a night-mode flag appended to the
        // query while night mode is on; every other category gets an empty string.
        String suffixNightMode = "";
        if (categoryId == 1003967) {
            if (ConfigUtils.isNightMode(context)) {
                suffixNightMode = "&night_mode=1";
            }
            return "https://vnexpress.net/interactive/2016/bang-gia-xe?view=app" + suffixNightMode;
        }
        return "";
    }

    /**
     * Tests the id against childIds from the JSON, not against the children array, so it returns
     * false when childIds is absent even if children holds a matching entry.
     */
    public boolean isParentOf(int id) {
        if (childIds != null && childIds.length > 0) {
            for (int cate : childIds) {
                if (id == cate) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Looks an id up in the EVnE id map; on a miss it builds the map from
     * getCategoriesEVnEFromApi, that is, from the top-level entries kept by its showFolder checks.
     * Returns null for ids outside the map or on an exception.
     */
    @SuppressWarnings("unchecked")
    public static Category getCategoryEVnE(Context context, int id) {
        try {
            HashMap<String, Category> map = (HashMap<String, Category>) VnExpress.getStorageData(KEY_CATEGORY_MAP_EVNE);
            if (map == null) {
                map = new HashMap<>();
                ArrayList<Category> categories = getCategoriesEVnEFromApi(context);
                if (categories != null) {
                    for (Category category : categories) {
                        map.put(category.categoryId + "", category);
                    }
                    VnExpress.saveDataStorage(KEY_CATEGORY_MAP_EVNE, map);
                }
            }
            if (map.containsKey(id + "")) {
                return map.get(id + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Searches the stored full EVnE tree, top-level entries and their direct children, for the id;
     * returns false when saveFullCategoryEVnE has not stored a tree. Grandchildren are not
     * searched.
     */
    @SuppressWarnings("unchecked")
    public static boolean checkFolderEVnEById(Context context, int id) {
        try {
            ArrayList<Category> fullCategories = (ArrayList<Category>) VnExpress.getStorageData(KEY_CATEGORIES_EVNE_FULL);
            if (fullCategories != null) {
                for (Category category : fullCategories) {
                    if (category.categoryId == id) {
                        return true;
                    }
                    if (category.children != null && category.children.length > 0) {
                        for (Category subCategory : category.children) {
                            if (subCategory != null && subCategory.categoryId == id) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only when the id is a key in the EVnE map, which holds list entries alone, so a child
     * id returns false.
     */
    public static boolean isTopLevelEvnE(Context context, int id) {
        try {
            Category category = getCategoryEVnE(context, id);
            if (category != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the EVnE folder list: a top-level entry is kept when it has showFolder == 1 both in
     * the stored full tree and at the same index in the config list, and its children are cut down
     * to those with showFolder == 1. Returns an empty list for a null context and null on an
     * exception.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<Category> getCategoriesEVnEFromApi(Context context) {
        ArrayList<Category> subCategories = new ArrayList<>();
        if (null != context) {
            try {
                ArrayList<Category> categories = DynamicConfig.getCategoriesConfigEVnE(context);
                ArrayList<Category> fullCategories = (ArrayList<Category>) VnExpress.getStorageData(KEY_CATEGORIES_EVNE_FULL);
                // Without a stored full tree, the config list is compared with itself, so only its
                // own showFolder values decide.
                if (fullCategories == null) {
                    fullCategories = categories;
                }
                if (fullCategories != null && fullCategories.size() > 0) {
                    for (int i = 0; i < fullCategories.size(); i++) {
                        // The full tree and the config list are paired by index, not by id, so
                        // they must be in the same order; a config list shorter than the full tree
                        // ends in the catch and the method returns null.
                        if (fullCategories.get(i).showFolder == 1
                                && categories.get(i) != null
                                && categories.get(i).showFolder == 1) {
                            Category category = fullCategories.get(i);
                            if (category != null && category.children != null && category.children.length > 0) {
                                ArrayList<Category> subCategories2 = new ArrayList<>();
                                for (int j = 0; j < category.children.length; j++) {
                                    Category subCategory = category.children[j];
                                    if (subCategory.showFolder == 1) {
                                        // One specific child id is turned into a webview entry
                                        // with a fixed link.
                                        if (subCategory.categoryId == 1005612) {
                                            subCategory.link = "https://e.vnexpress.net/news/business/exchange-rate";
                                            subCategory.type = "webview";
                                        }
                                        subCategories2.add(subCategory);
                                    }
                                }
                                if (subCategories2.size() > 0) {
                                    // The children array is replaced on the category object from
                                    // fullCategories itself, so the object placed in the result is
                                    // modified in place.
                                    category.children = new Category[subCategories2.size()];
                                    category.children = subCategories2.toArray(category.children);
                                } else {
                                    // An entry whose children all fail the filter ends with null
                                    // children, not an empty array.
                                    category.children = null;
                                }
                            }
                            subCategories.add(category);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return subCategories;
    }

    /**
     * Resolves an EVnE id first through the EVnE map, then by scanning the stored full tree two
     * levels deep, returning the top-level entry or the direct child whose id matches. Returns
     * null when neither finds it.
     */
    @SuppressWarnings("unchecked")
    public static Category getCategoryEVnEById(Context context, int id) {
        Category category = getCategoryEVnE(context, id);
        if (category == null) {
            try {
                ArrayList<Category> fullCategories = (ArrayList<Category>) VnExpress.getStorageData(KEY_CATEGORIES_EVNE_FULL);
                if (fullCategories != null) {
                    for (Category mainCategory : fullCategories) {
                        if (mainCategory.categoryId == id) {
                            category = mainCategory;
                            break;
                        }
                        if (mainCategory.children != null && mainCategory.children.length > 0) {
                            for (Category subCategory : mainCategory.children) {
                                if (subCategory != null && subCategory.categoryId == id) {
                                    category = subCategory;
                                    break;
                                }
                            }
                            if (category != null) {
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return category;
    }

    /**
     * Returns the EVnE map entry for an id that is a key there, otherwise the top-level entry of
     * the stored full tree whose direct children include the id. The top-level entries themselves
     * are not compared with id, so a top-level id missing from the map returns null.
     */
    @SuppressWarnings("unchecked")
    public static Category getParentCategoryEVnEById(Context context, int id) {
        Category category = getCategoryEVnE(context, id);
        if (category == null) {
            try {
                ArrayList<Category> fullCategories = (ArrayList<Category>) VnExpress.getStorageData(KEY_CATEGORIES_EVNE_FULL);
                if (fullCategories != null) {
                    for (Category mainCategory : fullCategories) {
                        if (mainCategory == null) continue;
                        if (mainCategory.children != null && mainCategory.children.length > 0) {
                            for (Category subCategory : mainCategory.children) {
                                if (subCategory != null && subCategory.categoryId == id) {
                                    category = mainCategory;
                                    break;
                                }
                            }
                            if (category != null) {
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return category;
    }

    /**
     * Returns the direct child in the stored full EVnE tree whose id matches, or null; the EVnE
     * map is not consulted, so a top-level id returns null.
     */
    @SuppressWarnings("unchecked")
    public static Category getSubFolderEVnEById(Context context, int id) {
        Category category = null;
        ArrayList<Category> fullCategories = (ArrayList<Category>) VnExpress.getStorageData(KEY_CATEGORIES_EVNE_FULL);
        if (fullCategories != null) {
            for (Category mainCategory : fullCategories) {
                if (mainCategory == null) continue;
                if (mainCategory.children != null && mainCategory.children.length > 0) {
                    for (Category subCategory : mainCategory.children) {
                        if (subCategory != null && subCategory.categoryId == id) {
                            category = subCategory;
                            break;
                        }
                    }
                    if (category != null) {
                        break;
                    }
                }
            }
        }
        return category;
    }

    /**
     * Merges deeper child levels into the cached main list, then saves the list and a map rebuilt
     * from it under the keys getDefaults and getCategory read. With id C_DEFAULT_ID, children is a
     * set of top-level categories carrying their level-1 and level-2 children; otherwise id names
     * one top-level category and children are its level-1 children. Nothing is saved for a null
     * context, a missing list or an exception during the merge.
     */
    public static void saveCategoryLevel2(Context context, int id, Category[] children) {
        if (context != null) {
            try {
                ArrayList<Category> categories = (ArrayList<Category>) VnExpress.getStorageData(KEY_CATEGORIES);
                if (categories == null) {
                    categories = DynamicConfig.getCategoriesConfig(context);
                }
                if (categories != null) {
                    HashMap<String, Category> map = new HashMap<>();
                    // Example: if the cached C_SPORT_ID entry has child A, and children holds a
                    // C_SPORT_ID entry whose child with A's id has children [G1 with showFolder 1,
                    // G2 with showFolder 0], A's children become [G1]. If no grandchild passes the
                    // filter, A keeps its previous children; a null children array throws here and
                    // nothing is saved.
                    if (id == C_DEFAULT_ID) {
                        for (int i = 0; i < categories.size(); i++) {
                            for (int j = 0; j < children.length; j++) {
                                if (categories.get(i).categoryId == children[j].categoryId) {
                                    if (categories.get(i).children != null && categories.get(i).children.length > 0) {
                                        if (children[j].children != null && children[j].children.length > 0) {
                                            for (Category aChildLv1 : categories.get(i).children) {
                                                for (Category aChildLv2 : children[j].children) {
                                                    if (aChildLv1.categoryId == aChildLv2.categoryId) {
                                                        if (aChildLv2.children != null && aChildLv2.children.length > 0) {
                                                            List<Category> subCategories = new ArrayList<>(Arrays.asList(aChildLv2.children));
                                                            if (subCategories.size() > 0) {
                                                                List<Category> subCategoriesFull = new ArrayList<>();
                                                                for (Category category : subCategories) {
                                                                    if (category.showFolder == 1) {
                                                                        subCategoriesFull.add(category);
                                                                    }
                                                                }
                                                                if (subCategoriesFull.size() > 0) {
                                                                    aChildLv1.children = new Category[subCategoriesFull.size()];
                                                                    aChildLv1.children = subCategoriesFull.toArray(aChildLv1.children);
                                                                }
                                                            }
                                                            // Stops at the first incoming level-1 match that has
                                                            // children; a match without children lets the scan
                                                            // continue.
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            map.put(categories.get(i).categoryId + "", categories.get(i));
                        }
                    } else {
                        // Here the incoming grandchildren replace the existing ones without any
                        // showFolder check, and only under the top-level category whose id equals
                        // id.
                        for (int i = 0; i < categories.size(); i++) {
                            if (categories.get(i).categoryId == id) {
                                if (categories.get(i).children != null && categories.get(i).children.length > 0) {
                                    for (Category aChild1 : categories.get(i).children) {
                                        if (children != null && children.length > 0) {
                                            for (Category aChild2 : children) {
                                                if (aChild1.categoryId == aChild2.categoryId) {
                                                    if (aChild2.children != null && aChild2.children.length > 0) {
                                                        aChild1.children = aChild2.children;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The map is rebuilt from every list entry in both branches, so
                            // getCategory returns the merged objects.
                            map.put(categories.get(i).categoryId + "", categories.get(i));
                        }
                    }
                    VnExpress.saveDataStorage(KEY_CATEGORIES, categories);
                    VnExpress.saveDataStorage(KEY_CATEGORY_MAP, map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * EVnE variant of saveCategoryLevel2. Merging happens only when id is SITE_ID_EVNE. For any
     * other id, the list is saved back unchanged and the map is rebuilt from it.
     */
    @SuppressWarnings("unchecked")
    public static void saveCategoryLevel2EVnE(Context context, int id, Category[] children) {
        // A null context or an exception leaves both stored values as they were; otherwise the
        // list, merged or not, is stored again with a fresh map.
        if (context != null) {
            try {
                ArrayList<Category> categories = (ArrayList<Category>) VnExpress.getStorageData(KEY_CATEGORIES_EVNE);
                if (categories == null) {
                    categories = DynamicConfig.getCategoriesConfigEVnE(context);
                }
                if (categories != null) {
                    HashMap<String, Category> map = new HashMap<>();
                    if (id == SITE_ID_EVNE) {
                        // Same merge and showFolder filter as the C_DEFAULT_ID branch of
                        // saveCategoryLevel2, applied to the EVnE list.
                        for (int i = 0; i < categories.size(); i++) {
                            for (int j = 0; j < children.length; j++) {
                                if (categories.get(i).categoryId == children[j].categoryId) {
                                    if (categories.get(i).children != null && categories.get(i).children.length > 0) {
                                        if (children[j].children != null && children[j].children.length > 0) {
                                            for (Category aChildLv1 : categories.get(i).children) {
                                                for (Category aChildLv2 : children[j].children) {
                                                    if (aChildLv1.categoryId == aChildLv2.categoryId) {
                                                        if (aChildLv2.children != null && aChildLv2.children.length > 0) {
                                                            List<Category> subCategories = new ArrayList<>(Arrays.asList(aChildLv2.children));
                                                            if (subCategories.size() > 0) {
                                                                List<Category> subCategoriesFull = new ArrayList<>();
                                                                for (Category category : subCategories) {
                                                                    if (category.showFolder == 1) {
                                                                        subCategoriesFull.add(category);
                                                                    }
                                                                }
                                                                if (subCategoriesFull.size() > 0) {
                                                                    aChildLv1.children = new Category[subCategoriesFull.size()];
                                                                    aChildLv1.children = subCategoriesFull.toArray(aChildLv1.children);
                                                                }
                                                            }
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            map.put(categories.get(i).categoryId + "", categories.get(i));
                        }
                    } else {
                        for (Category category : categories) {
                            map.put(category.categoryId + "", category);
                        }
                    }
                    VnExpress.saveDataStorage(KEY_CATEGORIES_EVNE, categories);
                    VnExpress.saveDataStorage(KEY_CATEGORY_MAP_EVNE, map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the array's elements in a new list under the full-tree key that checkFolderEVnEById,
     * getCategoriesEVnEFromApi and the EVnE id searches read. A null context or array returns
     * early and leaves any earlier tree in place.
     */
    public static void saveFullCategoryEVnE(Context context, Category[] fullCategories) {
        if (context == null || fullCategories == null) {
            return;
        }
        try {
            ArrayList<Category> fullCategories2 = new ArrayList<>();
            for (Category category : fullCategories) {
                fullCategories2.add(category);
            }
            VnExpress.saveDataStorage(KEY_CATEGORIES_EVNE_FULL, fullCategories2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refines an article's category to a child only when getCategoryNew resolves it to
     * C_PERSPECTIVE_ID; otherwise, or when originalCate is on isTopLevel's fixed list, the
     * getCategoryNew result is returned. Returns null for a null article or on an exception.
     */
    public static Category checkCategory(Context context, Article article) {
        if (article == null) {
            return null;
        }
        try {
            Category category = getCategoryNew(context, article);
            if (isTopLevel(context, article.originalCate) || category == null) {
                return category;
            }
            if (category.categoryId == C_PERSPECTIVE_ID) {
                // getCategoryFromCategoryID gives null only when the map misses and originalCate's
                // top-level parent is absent or childless; only then are the article's parent-id
                // lists tried from the last entry back.
                Category subCategory = getCategoryFromCategoryID(context, article.originalCate);
                if (subCategory == null) {
                    if (article.list_Cates_parent != null && article.list_Cates_parent.length > 0) {
                        for (int i = article.list_Cates_parent.length - 1; i >= 0; i--) {
                            subCategory = getCategoryFromCategoryID(context, article.list_Cates_parent[i]);
                            // A candidate is accepted when it lies under the same top-level id as
                            // the resolved category. If no entry passes, subCategory keeps the
                            // lookup result for the list's first entry, and the ps list is tried
                            // only when that result is null.
                            if (subCategory != null && getTopLevelId(context, subCategory.categoryId) == category.categoryId) {
                                break;
                            }
                        }
                    }
                    if (subCategory == null) {
                        if (article.list_Cates_parent_ps != null && article.list_Cates_parent_ps.length > 0) {
                            for (int i = article.list_Cates_parent_ps.length - 1; i >= 0; i--) {
                                subCategory = getCategoryFromCategoryID(context, article.list_Cates_parent_ps[i]);
                                if (subCategory != null && getTopLevelId(context, subCategory.categoryId) == category.categoryId) {
                                    break;
                                }
                            }
                        }
                    }
                }
                // The child is returned only when its id differs from the resolved category's; a
                // search that fell back to the parent itself returns the category.
                if (subCategory != null && subCategory.categoryId != category.categoryId) {
                    return subCategory;
                }
            }
            return category;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same refinement as checkCategory but for any resolved category, not only C_PERSPECTIVE_ID.
     * Example: an article whose originalCate is a grandchild under child C of C_SPORT_ID, and not
     * a map key, resolves to that grandchild, because getCategoryFromCategoryID returns the
     * deepest match.
     */
    public static Category getSubCategoryByArticle(Context context, Article article) {
        if (article == null) {
            return null;
        }
        try {
            Category category = getCategoryNew(context, article);
            if (isTopLevel(context, article.originalCate) || category == null) {
                return category;
            }
            Category subCategory = getCategoryFromCategoryID(context, article.originalCate);
            if (subCategory == null) {
                if (article.list_Cates_parent != null && article.list_Cates_parent.length > 0) {
                    for (int i = article.list_Cates_parent.length - 1; i >= 0; i--) {
                        subCategory = getCategoryFromCategoryID(context, article.list_Cates_parent[i]);
                        if (subCategory != null && getTopLevelId(context, subCategory.categoryId) == category.categoryId) {
                            break;
                        }
                    }
                }
                if (subCategory == null) {
                    if (article.list_Cates_parent_ps != null && article.list_Cates_parent_ps.length > 0) {
                        for (int i = article.list_Cates_parent_ps.length - 1; i >= 0; i--) {
                            subCategory = getCategoryFromCategoryID(context, article.list_Cates_parent_ps[i]);
                            if (subCategory != null && getTopLevelId(context, subCategory.categoryId) == category.categoryId) {
                                break;
                            }
                        }
                    }
                }
            }
            if (subCategory != null && subCategory.categoryId != category.categoryId) {
                return subCategory;
            }
            return category;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Matches the article's parent ids against the direct children of the video category before
     * falling back to getSubCategoryByArticle. The outer loop runs over the video children, so
     * their order decides: with children [C1, C2] and list_Cates_parent [C2, C1], C1 is returned.
     * Returns null for a null article or on an exception.
     */
    public static Category getSubCategoryVideoByActicle(Context context, Article article) {
        if (article == null) {
            return null;
        }
        try {
            // When the video category is not a map key, getCategory returns null and the search
            // goes straight to the fallback.
            Category category = getCategory(context, C_VIDEO_ID);
            if (category != null && category.children != null && category.children.length > 0) {
                for (Category child : category.children) {
                    if (article.list_Cates_parent != null && article.list_Cates_parent.length > 0) {
                        for (int i = article.list_Cates_parent.length - 1; i >= 0; i--) {
                            if (child != null && child.categoryId == article.list_Cates_parent[i]) {
                                return child;
                            }
                        }
                    }
                }
            }
            return getSubCategoryByArticle(context, article);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
