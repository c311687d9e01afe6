/*
 * Holds fixed category ids and a link, plus two lookups over the eco category tree from
 * DynamicConfig. Both search only the first configured root, checking its children and then each
 * child's children, two levels deep.
 */
package fpt.vnexpress.core.model;

import android.content.Context;

import fpt.vnexpress.core.config.DynamicConfig;

import java.util.ArrayList;

public class SpecialCategory {

    public static final String LINK_VACCINE = "https://news-portal.example/suc-khoe/vaccine?view=app";

    public final static int S_VACCINE = 1004692;
    public final static int S_VACCINE_NEWS = 1004693;
    public final static int S_VACCINE_RD = 1004694;
    public final static int S_VACCINE_ADVISE = 1004695;
    public final static int S_VACCINE_VIDEO = 1004696;
    public final static int S_VACCINE_PRODUCT = 1004697;
    public final static int S_COMMON_ILLNESS = 1005023;
    public final static int S_QUESTION_AND_ANSWER = 1005024;

    /**
     * Maps any category found among the first root's children or grandchildren to 1005023, the
     * value of S_COMMON_ILLNESS, and returns cateId unchanged otherwise. For example, if child 20
     * has grandchild 55, both 20 and 55 give 1005023 while 99 gives 99. A null or empty config
     * also returns cateId.
     */
    public static int getCateIdECO(Context context,int cateId){
        int cate=0;
        ArrayList<Category> ecoCategories = DynamicConfig.getEcoCategoriesConfig(context);
        if (ecoCategories != null && ecoCategories.size() > 0 && ecoCategories.get(0).children != null && ecoCategories.get(0).children.length > 0) {
            for (int i=0;i<ecoCategories.get(0).children.length;i++) {
                if (ecoCategories.get(0).children[i].categoryId == cateId) {
                    cate = 1005023;
                    break;
                }
                if (ecoCategories.get(0).children[i].children != null && ecoCategories.get(0).children[i].children.length > 0) {
                    for (int j=0;j<ecoCategories.get(0).children[i].children.length;j++){
                        if(ecoCategories.get(0).children[i].children[j].categoryId == cateId){
                            cate = 1005023;
                            // This break leaves only the inner loop. The outer loop keeps
                            // scanning, which cannot change the result because it only ever sets
                            // the same value.
                            break;
                        }
                    }
                }
            }
        }
        if(cate==0) cate=cateId;
        return cate;
    }

    /**
     * Returns the first-level child whose id equals article.originalCate, or the child holding a
     * grandchild with that id, so the result is a first-level category or null. With child 20
     * holding 55, originalCate 20 or 55 both return child 20. The article must be non-null
     * whenever the config has children, because its field is read inside the loop.
     */
    public static Category getOriginalCateECO(Context context,Article article){
        Category category=null;
        ArrayList<Category> ecoCategories = DynamicConfig.getEcoCategoriesConfig(context);
        if (ecoCategories != null && ecoCategories.size() > 0 && ecoCategories.get(0).children != null && ecoCategories.get(0).children.length > 0) {

            for (int i=0;i<ecoCategories.get(0).children.length;i++) {

                if (ecoCategories.get(0).children[i].categoryId == article.originalCate) {
                    category = ecoCategories.get(0).children[i];
                    break;
                }

                if (ecoCategories.get(0).children[i].children != null && ecoCategories.get(0).children[i].children.length > 0) {
                    for (int j=0;j<ecoCategories.get(0).children[i].children.length;j++){
                        if(ecoCategories.get(0).children[i].children[j].categoryId == article.originalCate){
                            return ecoCategories.get(0).children[i];
                        }
                    }
                }
            }
        }
        return category;
    }
}
