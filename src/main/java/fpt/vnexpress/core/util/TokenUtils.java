/*
 * Declares public string constants, each holding its own name in lower snake_case. They cover
 * review, internet and comment warnings, errors, podcast actions, sign-in and sign-up, bookmarks,
 * read-later and feedback. Nothing in this class reads them, so changing a value changes the text
 * every user of that constant receives.
 */
package fpt.vnexpress.core.util;

public class TokenUtils {
    public static final String REVIEW_ACCOUNT = "review_account";
    public static final String WARNING_INTERNET = "warning_internet";
    public static final String INFO_INTERNET = "info_internet";
    public static final String WARNING_INTERNET_PODCAST = "warning_internet_podcast";
    public static final String WARNING_INTERNET_PODCAST_BUTTON = "warning_internet_podcast_button";
    public static final String REVIEW_COMMENT = "review_comment";
    public static final String WARNING_COMMENT = "warning_comment";
    public static final String ERROR_GENERIC = "error_generic";
    public static final String ERROR_PODCAST_DOWNLOAD = "error_podcast_download";
    public static final String WARNING_SECTION_HIDDEN = "warning_section_hidden";
    public static final String EMAIL_VERIFY = "email_verify";
    public static final String SIGNUP = "signup";
    public static final String SIGNIN = "signin";
    public static final String READ_LATER_SUCCESS = "read_later_success";
    public static final String BOOKMARK = "bookmark";
    public static final String READ_LATER = "read_later";
    public static final String FEEDBACK = "feedback";
    public static final String UNBOOKMARK = "unbookmark";
    public static final String PODCAST_DELETE = "podcast_delete";
    public static final String PODCAST_DOWNLOAD = "podcast_download";
    public static final String PODCAST_QUEUE = "podcast_queue";

}
