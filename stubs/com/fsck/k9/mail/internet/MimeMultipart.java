// Stand-in for com.fsck.k9.mail.internet.MimeMultipart (k9 mail is not served by the registry; the stand-in hands MIME and SMTP on to Jakarta Mail / Angus Mail):
// a multipart/mixed body, kept as a Jakarta Mail multipart.
package com.fsck.k9.mail.internet;

import com.fsck.k9.mail.Body;
import com.fsck.k9.mail.MessagingException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MimeMultipart implements Body {
    final jakarta.mail.internet.MimeMultipart multipart = new jakarta.mail.internet.MimeMultipart("mixed");

    public void addBodyPart(MimeBodyPart part) throws MessagingException {
        try {
            multipart.addBodyPart(part.part);
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("Cannot add a part", e);
        }
    }

    @Override
    public InputStream getInputStream() throws MessagingException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            writeTo(out);
        } catch (IOException e) {
            throw new MessagingException("Cannot write the multipart", e);
        }
        return new ByteArrayInputStream(out.toByteArray());
    }

    /**
     * Accepts any encoding, unlike k9's multipart, which throws MessagingException for anything
     * but 7bit or 8bit.
     */
    @Override
    public void setEncoding(String encoding) {
        // a multipart's parts carry their own encodings
    }

    @Override
    public void writeTo(OutputStream out) throws IOException, MessagingException {
        try {
            multipart.writeTo(out);
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("Cannot write the multipart", e);
        }
    }
}
