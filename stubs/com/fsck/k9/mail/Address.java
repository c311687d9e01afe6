// Stand-in for com.fsck.k9.mail.Address (k9 mail is not served by the registry; the stand-in hands MIME and SMTP on to Jakarta Mail / Angus Mail):
// an e-mail address.
package com.fsck.k9.mail;

/**
 * Holds only the address text, unlike k9's Address, which also keeps a personal name.
 */
public class Address {
    private final String address;

    public Address(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
