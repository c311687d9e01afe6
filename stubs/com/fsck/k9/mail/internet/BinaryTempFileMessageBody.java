// Stand-in for com.fsck.k9.mail.internet.BinaryTempFileMessageBody (k9 mail is not served by the registry; the stand-in hands MIME and SMTP on to Jakarta Mail / Angus Mail):
// a body kept in a file, such as an attached message.
package com.fsck.k9.mail.internet;

import com.fsck.k9.mail.Body;
import com.fsck.k9.mail.MessagingException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BinaryTempFileMessageBody implements Body {
    private final File file;

    public BinaryTempFileMessageBody(String filename) {
        this.file = new File(filename);
    }

    @Override
    public InputStream getInputStream() throws MessagingException {
        try {
            return new BufferedInputStream(new FileInputStream(file));
        } catch (IOException e) {
            throw new MessagingException("Unable to open body", e);
        }
    }

    /**
     * Ignores the encoding, unlike k9, whose temp-file body converts its stored content when the
     * encoding changes.
     */
    @Override
    public void setEncoding(String encoding) {
        // the part writes the file in its own transfer encoding
    }

    @Override
    public void writeTo(OutputStream out) throws IOException, MessagingException {
        try (InputStream in = getInputStream()) {
            in.transferTo(out);
        }
    }
}
