// Stand-in for com.fsck.k9.mail.internet.MimeBodyPart (k9 mail is not served by the registry; the stand-in hands MIME and SMTP on to Jakarta Mail / Angus Mail):
// a part of a multipart, kept as a Jakarta Mail body part.
package com.fsck.k9.mail.internet;

import com.fsck.k9.mail.Body;
import com.fsck.k9.mail.MessagingException;

public class MimeBodyPart {
    final jakarta.mail.internet.MimeBodyPart part = new jakarta.mail.internet.MimeBodyPart();
    private final Body body;

    public MimeBodyPart(Body body) throws MessagingException {
        this.body = body;
        JakartaParts.setBody(part, body);
    }

    public void addHeader(String name, String value) throws MessagingException {
        try {
            part.addHeader(name, value);
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("Cannot add header " + name, e);
        }
    }

    public void setEncoding(String encoding) throws MessagingException {
        body.setEncoding(encoding);
        try {
            part.setHeader("Content-Transfer-Encoding", encoding);
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("Cannot set the encoding", e);
        }
    }
}
