package app.ui.base;

/**
 * Not final, like LayoutIds. 2131689477 is 0x7f0f0005, matching the name.
 */
public abstract class MenuIds {

    public static int menu7f0f0005 = 2131689477;

}
