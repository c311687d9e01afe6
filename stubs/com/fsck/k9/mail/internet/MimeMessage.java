// Stand-in for com.fsck.k9.mail.internet.MimeMessage (k9 mail is not served by the registry; the stand-in hands MIME and SMTP on to Jakarta Mail / Angus Mail):
// a message, kept as a Jakarta Mail message; a Message-ID set by generateMessageId is kept when it is sent.
package com.fsck.k9.mail.internet;

import com.fsck.k9.mail.Address;
import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessagingException;

import jakarta.mail.Session;
import jakarta.mail.internet.AddressException;
import jakarta.mail.internet.InternetAddress;

import java.util.Date;
import java.util.Properties;
import java.util.UUID;

public class MimeMessage extends Message {
    private final jakarta.mail.internet.MimeMessage message =
            new jakarta.mail.internet.MimeMessage(Session.getInstance(new Properties())) {
                @Override
                protected void updateMessageID() throws jakarta.mail.MessagingException {
                    // Keeps a Message-ID already set, unlike Jakarta Mail's MimeMessage, which
                    // writes a new one each time saveChanges runs.
                    if (getHeader("Message-ID") == null) {
                        super.updateMessageID();
                    }
                }
            };

    /** The message as Jakarta Mail holds it, for the transport. */
    public jakarta.mail.internet.MimeMessage toJakarta() {
        return message;
    }

    public void addSentDate(Date sentDate, boolean hideTimeZone) throws MessagingException {
        try {
            // hideTimeZone is ignored, so the Date header keeps the local zone, while k9 writes it
            // in UTC when hideTimeZone is true.
            message.setSentDate(sentDate);
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("Cannot set the date", e);
        }
    }

    public void setFrom(Address from) throws MessagingException {
        try {
            message.setFrom(internetAddress(from));
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("Cannot set the sender", e);
        }
    }

    public void setRecipient(RecipientType type, Address address) throws MessagingException {
        jakarta.mail.Message.RecipientType jakartaType = type == RecipientType.CC
                ? jakarta.mail.Message.RecipientType.CC
                : type == RecipientType.BCC ? jakarta.mail.Message.RecipientType.BCC
                        : jakarta.mail.Message.RecipientType.TO;
        try {
            message.setRecipient(jakartaType, internetAddress(address));
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("Cannot set the recipient", e);
        }
    }

    public void setSubject(String subject) throws MessagingException {
        try {
            message.setSubject(subject, "UTF-8");
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("Cannot set the subject", e);
        }
    }

    public void generateMessageId() throws MessagingException {
        String domain = "local";
        try {
            jakarta.mail.Address[] from = message.getFrom();
            if (from != null && from.length > 0) {
                String sender = ((InternetAddress) from[0]).getAddress();
                domain = sender.substring(sender.indexOf('@') + 1);
            }
            message.setHeader("Message-ID", "<" + UUID.randomUUID() + "@" + domain + ">");
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("Cannot set the Message-ID", e);
        }
    }

    private static InternetAddress internetAddress(Address address) throws MessagingException {
        try {
            return new InternetAddress(address.getAddress(), true);
        } catch (AddressException e) {
            throw new MessagingException("Not an e-mail address: " + address.getAddress(), e);
        }
    }
}
