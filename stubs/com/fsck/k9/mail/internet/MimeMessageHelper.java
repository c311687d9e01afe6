// Stand-in for com.fsck.k9.mail.internet.MimeMessageHelper (k9 mail is not served by the registry; the stand-in hands MIME and SMTP on to Jakarta Mail / Angus Mail):
// sets the body of a message.
package com.fsck.k9.mail.internet;

import com.fsck.k9.mail.Body;
import com.fsck.k9.mail.MessagingException;

public class MimeMessageHelper {
    private MimeMessageHelper() {
    }

    public static void setBody(MimeMessage message, Body body) throws MessagingException {
        JakartaParts.setBody(message.toJakarta(), body);
    }
}
