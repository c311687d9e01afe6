package app.ui.base;

import fpt.vnexpress.core.R;

/**
 * Each value equals its name's hex: 2131952207 is 0x7f13024f.
 */
public abstract class StringIds {

    public static int string7f13024f = 2131952207;

    public static int string7f130272 = 2131952242;

    public static int string7f130273 = 2131952243;

    // members the callers read: the resources of the same names
    public static int emailResendError = R.string.emailResendError;
    public static int emailResendSuccess = R.string.emailResendSuccess;
    public static int themeSystemNote = R.string.themeSystemNote;
}
