/*
 * Callback for sorting and filtering shows. filterShow gets the articles, audio, video, newest,
 * oldest and click flags, and a title. Other methods clear sorting, handle play, and show the
 * popup.
 */
package fpt.vnexpress.core.podcast.listener;

import fpt.vnexpress.core.model.Article;

import java.util.List;

public interface ListenerPopupSortShow {
    void removeSettingSort();
    void filterShow(List<Article> articles, boolean isTypeAudio, boolean isTypeVideo, boolean iNewest, boolean isOldest, boolean isClick, String title);
    void clickPlayButton(boolean isEmpty);
    void showPopupSortShow(boolean isShow,String title);
}
