// Stand-in for com.fsck.k9.mail.Message (k9 mail is not served by the registry; the stand-in hands MIME and SMTP on to Jakarta Mail / Angus Mail):
// a message, with the kinds of recipient it has.
package com.fsck.k9.mail;

/**
 * Holds only RecipientType, unlike k9's abstract Message with its header and body methods.
 */
public abstract class Message {
    public enum RecipientType {
        TO,
        CC,
        BCC
    }
}
