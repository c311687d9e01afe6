package app.mail;

/**
 * Hook run just before MailSender creates its notification channel.
 */
public abstract class NotificationChannelHelper {
  // Called right before a notification channel is created; has no work of its own.
  public static void ensureChannelSupport() {
  }
}
