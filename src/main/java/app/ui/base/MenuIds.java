package app.ui.base;

import fpt.vnexpress.core.R;

/**
 * Not final, like LayoutIds. 2131689477 is 0x7f0f0005, matching the name.
 */
public abstract class MenuIds {

    public static int menu7f0f0005 = 2131689477;

    // members the callers read: the resources of the same names
    public static int menuSearch = R.menu.menu_search;
}
