/*
 * Callbacks from a notification item: open login, or show a list of dialog actions for one
 * notification article.
 */
package fpt.vnexpress.core.listener;

import fpt.vnexpress.core.dialog.model.DialogModel;
import fpt.vnexpress.core.norbeza.model.ArticleNotification;

import java.util.ArrayList;

public interface NotificationItemListener {
    void openLogin();
    void showOptions(ArrayList<DialogModel>listAction,ArticleNotification article);
}
