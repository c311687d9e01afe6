/*
 * Maps an article to a gender icon: only articles whose originalCate is Category.S_DATING are
 * checked, using bits of newPrivacy, and any other or null article gives NONE. getIconView builds
 * an ImageView sized 16 by 16 through AppUtils.px2dp, with top and left margins for a FrameLayout
 * parent.
 */
package fpt.vnexpress.core.model.ui;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.AppUtils;

public enum Gender {
  MALE(R.drawable.ic_hh_male),
  FEMALE(R.drawable.ic_hh_female),
  NONE(-1)
  ;

  private final int res;

  Gender(int res) {
    this.res = res;
  }

  public static Gender getGender(Article article){
    if(article != null && article.originalCate == Category.S_DATING){
      // The 0x400 bit is tested first, so an article with both 0x400 and 0x200 set is FEMALE.
      boolean female = (article.newPrivacy & 0x400) > 0;
      if(female){
        return FEMALE;
      }

      boolean male = (article.newPrivacy & 0x200) > 0;
      return male ? MALE : NONE;
    }

    return NONE;
  }

  public ImageView getIconView(Context context){
    ImageView imageView = new ImageView(context);
    imageView.setImageResource(res);
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(AppUtils.px2dp(16.0), AppUtils.px2dp(16.0));
    lp.topMargin = AppUtils.px2dp(12.0);
    lp.leftMargin = AppUtils.px2dp(16.0);
    imageView.setLayoutParams(lp);
    return imageView;
  }


}
