package app.mail;

import fpt.vnexpress.core.R;

/**
 * Static copies of layout, string and xml resource ids from the core R class.
 */
public abstract class MiscIds {
    public static int mailLayout = R.layout.mail_layout;
    public static int fbClientId = R.string.fb_client_id;
    public static int fcProviderPaths = R.xml.fc_provider_paths;

    // members the callers read: the resources of the same names
    public static int activityPhotoDetail = R.layout.activity_photo_detail;
    public static int attachmentItemLayout = R.layout.attachment_item_layout;
    public static int composeLayout = R.layout.mail_layout;
}
