// Stand-in for com.fsck.k9.mail.internet.MimeUtility (k9 mail is not served by the registry; the stand-in hands MIME and SMTP on to Jakarta Mail / Angus Mail):
// the transfer encoding for a content type: an attached message goes as 8bit, anything else as base64.
package com.fsck.k9.mail.internet;

import java.util.Locale;

public class MimeUtility {
    private MimeUtility() {
    }

    public static String getEncodingforType(String type) {
        if (type != null && type.toLowerCase(Locale.US).startsWith("message/rfc822")) {
            return "8bit";
        }
        return "base64";
    }
}
