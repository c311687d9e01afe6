/*
 * View resource ids kept as mutable public static ints.
 */
package app.resource;

/**
 * IDs for view resources.
 */
public abstract class ViewIds {

    public static int idTitle = 2131362604;


    public static int idSubtitle = 2131363659;


    public static int idContainer = 2131364610;
}
