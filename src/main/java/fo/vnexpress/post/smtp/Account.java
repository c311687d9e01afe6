package fo.vnexpress.post.smtp;

import com.fsck.k9.mail.store.StoreConfig;

/**
 * The outgoing-mail account the story is sent from: its transport uri (server, port, security,
 * user and password), as Transport.createTransportUri made it from the server settings.
 */
public class Account implements StoreConfig {
    private final String transportUri;

    public Account(String transportUri) {
        this.transportUri = transportUri;
    }

    @Override
    public String getTransportUri() {
        return transportUri;
    }
}
