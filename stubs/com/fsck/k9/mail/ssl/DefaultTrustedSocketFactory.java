// Stand-in for com.fsck.k9.mail.ssl.DefaultTrustedSocketFactory (k9 mail is not served by the registry; the stand-in hands MIME and SMTP on to Jakarta Mail / Angus Mail):
// trusts the certificates the platform trusts, which is what Jakarta Mail's TLS does by default.
package com.fsck.k9.mail.ssl;

import android.content.Context;

public class DefaultTrustedSocketFactory {
    public DefaultTrustedSocketFactory(Context context) {
    }
}
