// Stand-in for com.fsck.k9.mail.store.StoreConfig (k9 mail is not served by the registry; the stand-in hands MIME and SMTP on to Jakarta Mail / Angus Mail):
// the account settings a transport is made from.
package com.fsck.k9.mail.store;

public interface StoreConfig {
    String getTransportUri();
}
