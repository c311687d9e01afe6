package fo.vnexpress.post.smtp;

import com.google.gson.annotations.SerializedName;

/**
 * A story sent to the newsroom by mail: what the reader typed (sender, content, the desk it goes
 * to), the mail built from it (recipient, subject, body) and the files attached. It is kept as
 * JSON while unsent, so a failed send can be opened again.
 */
public class MailHolder {
    @SerializedName("sender")
    public String sender;

    @SerializedName("content")
    public String content;

    @SerializedName("target_id")
    public int targetId;

    @SerializedName("email")
    public String email;

    @SerializedName("subject")
    public String subject;

    @SerializedName("body")
    public String body;

    @SerializedName("attachments")
    public String[] attachments;
}
