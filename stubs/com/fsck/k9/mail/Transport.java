// Stand-in for com.fsck.k9.mail.Transport (k9 mail is not served by the registry; the stand-in hands MIME and SMTP on to Jakarta Mail / Angus Mail):
// sends messages, and writes server settings as the transport URI an account keeps:
// smtp://, smtp+tls+:// or smtp+ssl+:// with user:password:authType as its user info.
package com.fsck.k9.mail;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public abstract class Transport {

    public abstract void sendMessage(Message message) throws MessagingException;

    public static String createTransportUri(ServerSettings settings) {
        String scheme;
        switch (settings.connectionSecurity) {
            case STARTTLS_REQUIRED:
                scheme = "smtp+tls+";
                break;
            case SSL_TLS_REQUIRED:
                scheme = "smtp+ssl+";
                break;
            default:
                scheme = "smtp";
        }
        String userInfo = encode(settings.username) + ":" + encode(settings.password) + ":"
                + settings.authenticationType.name();
        try {
            return new URI(scheme, userInfo, settings.host, settings.port, null, null, null).toString();
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Cannot make a transport URI for " + settings.host, e);
        }
    }

    private static String encode(String value) {
        return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
