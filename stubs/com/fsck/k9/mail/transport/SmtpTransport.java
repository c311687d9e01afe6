// Stand-in for com.fsck.k9.mail.transport.SmtpTransport (k9 mail is not served by the registry; the stand-in hands MIME and SMTP on to Jakarta Mail / Angus Mail):
// sends a message over SMTP to the server in the account's transport URI (smtp://, smtp+tls+:// with STARTTLS
// required, smtp+ssl+://), logging in with the URI's user and password, through Angus Mail.
package com.fsck.k9.mail.transport;

import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.Transport;
import com.fsck.k9.mail.internet.MimeMessage;
import com.fsck.k9.mail.ssl.DefaultTrustedSocketFactory;
import com.fsck.k9.mail.store.StoreConfig;

import jakarta.mail.Session;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class SmtpTransport extends Transport {
    private final String host;
    private final int port;
    private final boolean ssl;
    private final boolean startTls;
    private final String username;
    private final String password;

    /**
     * The socket factory is ignored in this stub, unlike k9 mail's transport, which opens its
     * connections through it; TLS here uses Jakarta Mail's default trust.
     */
    public SmtpTransport(StoreConfig storeConfig, DefaultTrustedSocketFactory socketFactory)
            throws MessagingException {
        URI uri;
        try {
            uri = new URI(storeConfig.getTransportUri());
        } catch (Exception e) {
            throw new MessagingException("Invalid SMTP URI", e);
        }
        String scheme = uri.getScheme();
        ssl = scheme.startsWith("smtp+ssl");
        startTls = scheme.startsWith("smtp+tls");
        if (!scheme.startsWith("smtp")) {
            throw new MessagingException("Not an SMTP URI: " + scheme);
        }
        host = uri.getHost();
        port = uri.getPort() != -1 ? uri.getPort() : ssl ? 465 : 587;
        String[] userInfo = uri.getUserInfo() == null ? new String[0] : uri.getUserInfo().split(":");
        username = userInfo.length > 0 ? decode(userInfo[0]) : "";
        password = userInfo.length > 1 ? decode(userInfo[1]) : "";
    }

    @Override
    public void sendMessage(Message message) throws MessagingException {
        String protocol = ssl ? "smtps" : "smtp";
        Properties properties = new Properties();
        properties.setProperty("mail." + protocol + ".host", host);
        properties.setProperty("mail." + protocol + ".port", String.valueOf(port));
        properties.setProperty("mail." + protocol + ".auth", String.valueOf(!username.isEmpty()));
        if (startTls) {
            properties.setProperty("mail.smtp.starttls.enable", "true");
            properties.setProperty("mail.smtp.starttls.required", "true");
        }
        jakarta.mail.internet.MimeMessage mime = ((MimeMessage) message).toJakarta();
        try (jakarta.mail.Transport transport = Session.getInstance(properties).getTransport(protocol)) {
            mime.saveChanges();
            transport.connect(host, port, username.isEmpty() ? null : username, password.isEmpty() ? null : password);
            transport.sendMessage(mime, mime.getAllRecipients());
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("Sending over SMTP to " + host + ":" + port + " failed", e);
        }
    }

    private static String decode(String value) {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }
}
