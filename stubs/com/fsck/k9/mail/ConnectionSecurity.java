// Stand-in for com.fsck.k9.mail.ConnectionSecurity (k9 mail is not served by the registry; the stand-in hands MIME and SMTP on to Jakarta Mail / Angus Mail):
// plain, STARTTLS (required) or TLS from the start.
package com.fsck.k9.mail;

public enum ConnectionSecurity {
    NONE,
    STARTTLS_REQUIRED,
    SSL_TLS_REQUIRED
}
