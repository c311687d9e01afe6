// Part of the com.fsck.k9.mail stand-in (k9 mail is not served by the registry; the stand-in hands MIME and SMTP on to Jakarta Mail / Angus Mail):
// puts a k9 Body into a Jakarta Mail part: a TextBody as UTF-8 text, a MimeMultipart as the multipart, any other
// body as its raw bytes, which Jakarta Mail writes in the part's transfer encoding.
package com.fsck.k9.mail.internet;

import com.fsck.k9.mail.Body;
import com.fsck.k9.mail.MessagingException;

import jakarta.activation.DataHandler;
import jakarta.activation.DataSource;
import jakarta.mail.internet.MimePart;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class JakartaParts {
    private JakartaParts() {
    }

    static void setBody(MimePart part, Body body) throws MessagingException {
        try {
            if (body instanceof TextBody) {
                part.setText(((TextBody) body).text, "UTF-8");
            } else if (body instanceof MimeMultipart) {
                part.setContent(((MimeMultipart) body).multipart);
            } else {
                part.setDataHandler(new DataHandler(new BodySource(body)));
            }
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("Cannot set the body", e);
        }
    }

    /** The raw bytes of a body, for Jakarta Mail to encode. */
    private static final class BodySource implements DataSource {
        private final Body body;

        BodySource(Body body) {
            this.body = body;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            try {
                return body.getInputStream();
            } catch (MessagingException e) {
                throw new IOException(e.getMessage(), e);
            }
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            throw new IOException("A body is read-only");
        }

        @Override
        public String getContentType() {
            return "application/octet-stream";
        }

        @Override
        public String getName() {
            return null;
        }
    }
}
