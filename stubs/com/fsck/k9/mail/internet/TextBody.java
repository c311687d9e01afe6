// Stand-in for com.fsck.k9.mail.internet.TextBody (k9 mail is not served by the registry; the stand-in hands MIME and SMTP on to Jakarta Mail / Angus Mail):
// a text body, sent as UTF-8.
package com.fsck.k9.mail.internet;

import com.fsck.k9.mail.Body;
import com.fsck.k9.mail.MessagingException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class TextBody implements Body {
    final String text;

    public TextBody(String text) {
        this.text = text == null ? "" : text;
    }

    @Override
    public InputStream getInputStream() {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Ignores the encoding, unlike k9's TextBody, which writes quoted-printable when that encoding
     * is set.
     */
    @Override
    public void setEncoding(String encoding) {
        // Jakarta Mail picks the transfer encoding of text itself
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
