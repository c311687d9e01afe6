// Stand-in for com.fsck.k9.mail.MessagingException (k9 mail is not served by the registry; the stand-in hands MIME and SMTP on to Jakarta Mail / Angus Mail):
// a failure to build or send a message.
package com.fsck.k9.mail;

/**
 * Lacks the permanent-failure flag of k9's MessagingException.
 */
public class MessagingException extends Exception {
    public MessagingException(String message) {
        super(message);
    }

    public MessagingException(String message, Throwable cause) {
        super(message, cause);
    }
}
