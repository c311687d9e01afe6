// Stand-in for com.fsck.k9.mail.AuthType (k9 mail is not served by the registry; the stand-in hands MIME and SMTP on to Jakarta Mail / Angus Mail):
// how to log in to a mail server; AUTOMATIC lets the client pick what the server offers.
package com.fsck.k9.mail;

/**
 * Only three of k9's types, with CRAM_MD5, EXTERNAL and XOAUTH2 missing.
 */
public enum AuthType {
    AUTOMATIC,
    PLAIN,
    LOGIN
}
