/*
 * Stores resource identifiers as public static non-final ints: a block of literal numbers lettered
 * A to S, and tab colors copied from R.color when the class initializes. Callers read them through
 * the class name.
 */
package app.ui.base;

import fpt.vnexpress.core.R;

/**
 * Raw resource identifier values, one per slot from A to S.
 */
public abstract class ResourceIdSetOne {


    public static int resourceSlotA = 2131099673;
    public static int resourceSlotB = 2131099712;
    public static int resourceSlotC = 2131099741;
    public static int resourceSlotD = 2131099745;
    public static int resourceSlotE = 2131099746;
    public static int resourceSlotF = 2131099747;
    public static int resourceSlotG = 2131099748;
    public static int resourceSlotH = 2131099750;
    public static int resourceSlotI = 2131100621;
    public static int resourceSlotJ = 2131100622;
    public static int resourceSlotK = 2131100623;
    public static int resourceSlotL = 2131100626;
    public static int resourceSlotM = 2131100627;
    public static int resourceSlotN = 2131100628;
    public static int resourceSlotO = 2131100646;
    public static int resourceSlotP = 2131100647;
    public static int resourceSlotQ = 2131100648;
    public static int resourceSlotR = 2131100649;
    public static int resourceSlotS = 2131100794;

    // members the callers read: the resources of the same names
    public static int tabIconDay = R.color.tabIconDay;
    public static int tabIconNight = R.color.tabIconNight;
    public static int tabIconVideoSocial = R.color.tabIconVideoSocial;
    public static int tabTextDay = R.color.tabTextDay;
    public static int tabTextNight = R.color.tabTextNight;
}
