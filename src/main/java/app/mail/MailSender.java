/*
 * Sends a user's news submission over SMTP on a background task and reports the outcome through
 * notifications and a callback. sendMail first posts an ongoing progress notification and stores
 * the MailHolder as JSON. It then builds a MIME message whose attachments zipFiles packs into one
 * archive and attachFiles adds as a part. The task's finish step deletes that archive and passes
 * the result to SendCallback. showResultNotification replaces the progress notification under the
 * same id and removes the stored submission on success. saveMail, loadSavedMail and clearSavedMail
 * share the preferences file "sender" and its key "mail".
 */
package app.mail;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.fsck.k9.mail.Address;
import com.fsck.k9.mail.AuthType;
import com.fsck.k9.mail.Body;
import com.fsck.k9.mail.ConnectionSecurity;
import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.ServerSettings;
import com.fsck.k9.mail.Transport;
import com.fsck.k9.mail.internet.BinaryTempFileMessageBody;
import com.fsck.k9.mail.internet.MimeBodyPart;
import com.fsck.k9.mail.internet.MimeMessage;
import com.fsck.k9.mail.internet.MimeMessageHelper;
import com.fsck.k9.mail.internet.MimeMultipart;
import com.fsck.k9.mail.internet.MimeUtility;
import com.fsck.k9.mail.internet.TextBody;
import com.fsck.k9.mail.ssl.DefaultTrustedSocketFactory;
import com.fsck.k9.mail.transport.SmtpTransport;

import fo.vnexpress.post.page.ActivityPostMail;
import fo.vnexpress.post.smtp.Account;
import fo.vnexpress.post.smtp.Attachment;
import fo.vnexpress.post.smtp.FileBody;
import fo.vnexpress.post.smtp.MailHolder;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.task.Action;
import fpt.vnexpress.core.task.Task;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.LogUtils;

import android.app.NotificationChannel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.james.mime4j.codec.EncoderUtil;
import org.apache.james.mime4j.util.MimeUtil;

public abstract class MailSender {
  private static boolean sending = false;
  /**
   * The pattern goes down to the day only, so every archive made on the same day gets the same
   * file name. Locale.US keeps the digits Western whatever the device locale is.
   */
  private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy", Locale.US);

  /**
   * Adds one MIME part per attachment, in list order, reading each file from attachment.filename.
   * Content type, transfer encoding and both headers come from the Attachment fields, so
   * contentType, name and size must be set beforehand.
   */
  private static void attachFiles(MimeMultipart mimeMultipart, ArrayList<Attachment> attachmentList) throws MessagingException {
    for (Attachment attachment : attachmentList) {
      String contentType = attachment.contentType;
      Body body;
      // Types under message/ are wrapped in BinaryTempFileMessageBody, and every other type in
      // FileBody.
      if (MimeUtil.isMessage(contentType)) {
        body = new BinaryTempFileMessageBody(attachment.filename);
      } else {
        body = new FileBody(attachment.filename);
      }
      MimeBodyPart bp = new MimeBodyPart(body);
      // The header is folded with CRLF plus a space. The name becomes a MIME encoded word only
      // when it holds characters that need it, and 7 is passed as the count of characters already
      // used on the line.
      bp.addHeader("Content-Type", String.format("%s;\r\n name=\"%s\"", contentType,
          EncoderUtil.encodeIfNecessary(attachment.name, EncoderUtil.Usage.WORD_ENTITY, 7)));
      // The transfer encoding is chosen from the same content type, so it stays consistent with
      // the Content-Type header above.
      bp.setEncoding(MimeUtility.getEncodingforType(contentType));

      // The filename here is written as given, not encoded. For name a.zip and size 2048 the
      // header reads attachment; filename="a.zip"; size=2048 over three folded lines.
      bp.addHeader("Content-Disposition", String.format(Locale.US, "attachment;\r\n filename=\"%s\";\r\n size=%d",
          attachment.name, attachment.size));
      mimeMultipart.addBodyPart(bp);
    }
  }

  /**
   * Removes the key that saveMail writes and loadSavedMail reads; any exception is printed and
   * swallowed.
   */
  public static void clearSavedMail(Context context) {
    try {
      SharedPreferences preferences = context.getSharedPreferences("sender", Context.MODE_PRIVATE);
      preferences.edit().remove("mail").apply();
    } catch (Exception cle) {
      cle.printStackTrace();
    }
  }

  /**
   * Returns what saveMail stored, or null when nothing is stored or when reading or JSON parsing
   * throws.
   */
  public static MailHolder loadSavedMail(Context context) {
    try {
      SharedPreferences preferences = context.getSharedPreferences("sender", Context.MODE_PRIVATE);
      String mail = preferences.getString("mail", null);
      if (mail != null) {
        return AppUtils.GSON.fromJson(mail, MailHolder.class);
      }
    } catch (Exception cle) {
      cle.printStackTrace();
    }
    return null;
  }

  // Packs the given files into one dated zip archive and returns its path, or null on failure.
  private static String zipFiles(String[] strings) {
    try {
      final int BUFFER_SIZE = 1024;
      // mkdir creates only the last directory level. Its result is just logged, and a failure
      // shows up when the output stream cannot be opened, which ends in the catch below with null.
      File zipDir = new File(Environment.getExternalStorageDirectory() + "/NewsApp");
      if (!zipDir.exists()) {
        LogUtils.error("CREATE_DIR", zipDir.mkdir() ? "OK" : "FAIL");
      }
      // Archives made on the same day share one name, so a second send that day overwrites the
      // earlier archive.
      File dest = new File(zipDir.getAbsolutePath() + "/attachments_" + dateFormat.format(System.currentTimeMillis()) + ".zip");
      FileOutputStream fos = new FileOutputStream(dest);
      ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(fos));
      byte[] buffData = new byte[BUFFER_SIZE];
      int read;
      for (String file : strings) {
        FileInputStream fis = new FileInputStream(file);
        BufferedInputStream buffInput = new BufferedInputStream(fis, BUFFER_SIZE);

        // The entry name is the text after the last slash, so /sdcard/DCIM/p.jpg becomes p.jpg.
        // Two inputs with the same base name make putNextEntry throw, and the method then returns
        // null.
        ZipEntry entry = new ZipEntry(file.substring(file.lastIndexOf("/") + 1));
        zos.putNextEntry(entry);

        // Copies in chunks of up to 1024 bytes. write is given read, the count actually filled, so
        // the last partial chunk is not padded.
        while ((read = buffInput.read(buffData, 0, BUFFER_SIZE)) != -1) {
          zos.write(buffData, 0, read);
        }
        buffInput.close();
      }
      // Closing the zip stream finishes the archive and closes the file stream beneath it. The
      // path is returned only after this succeeds.
      zos.close();
      return dest.getAbsolutePath();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Turns the ongoing progress notification into a result notification. A null context is ignored,
   * and any exception is printed and swallowed.
   */
  public static void showResultNotification(Context context, boolean result) {
    if (context == null) {
      return;
    }
    try {
      NotificationManagerCompat notifier = NotificationManagerCompat.from(context);
      // This is the id sendMail uses for its progress notification, so cancelling it and notifying
      // under it below replaces that notification.
      notifier.cancel(998877);
      NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
        .setSmallIcon(R.mipmap.ic_launcher_v21)
        .setAutoCancel(true)
        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        .setContentText(result ? "Gửi tin cho tòa soạn thành công!" : "Không gửi được tin cho tòa soạn!")
        .setContentTitle("NewsApp");
      if (result) {
        // On success the stored submission is removed, the same as clearSavedMail does. On failure
        // it is kept.
        SharedPreferences preferences = context.getSharedPreferences("sender", Context.MODE_PRIVATE);
        preferences.edit().remove("mail").apply();
      } else {
        Intent post = new Intent(Intent.ACTION_SEND).setType("text/html");
        // The notification tap and its single action share this PendingIntent, and both open
        // ActivityPostMail.
        PendingIntent pending = PendingIntent.getActivity(context, 0, new Intent(context, ActivityPostMail.class), 0);
        builder.setStyle(new NotificationCompat.BigTextStyle()
            .setBigContentTitle("Gửi tin cho tòa soạn")
            .bigText("Không gửi được tin cho tòa soạn!"))
            .setContentText("Không gửi được tin cho tòa soạn!")
            .addAction(0, "Xem lại", pending);
        builder.setContentIntent(pending);
      }
      // The channel is created on every call, under the same id that sendMail gives its progress
      // notification.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
          String channelId = "vnexpress_notification";
          NotificationChannelHelper.ensureChannelSupport();
          NotificationChannel notificationChannel = new NotificationChannel(channelId, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
          manager.createNotificationChannel(notificationChannel);
          builder.setChannelId(channelId);
        }
      }
      notifier.notify(998877, builder.build());
    } catch (Exception cle) {
      cle.printStackTrace();
    }
  }

  /**
   * Stores the whole MailHolder as JSON under the key mail, replacing anything stored before.
   * apply writes asynchronously.
   */
  public static void saveMail(Context context, MailHolder mailHolder) {
    try {
      SharedPreferences preferences = context.getSharedPreferences("sender", Context.MODE_PRIVATE);
      preferences.edit().putString("mail", AppUtils.GSON.toJson(mailHolder)).apply();
    } catch (Exception cle) {
      cle.printStackTrace();
    }
  }

  /**
   * The progress notification is posted before data is checked. With null data the callback gets
   * false plus a message and no task starts. Otherwise the submission is stored before the task,
   * so it remains stored after a failed send.
   */
  public static void sendMail(Context context, MailHolder data, SendCallback callback) {
    sending = true;
    // From Android 8.0 a notification without a channel is dropped, so the progress goes on the
    // same channel as the result.
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "vnexpress_notification")
      .setSmallIcon(R.mipmap.ic_launcher_v21)
      .setAutoCancel(false)
      .setOngoing(true)
      .setContentTitle("NewsApp")
      .setContentText("Đang gửi tin đến tòa soạn")
      .setProgress(100, 0, true);
    NotificationManagerCompat notifier = NotificationManagerCompat.from(context);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      notifier.createNotificationChannel(new NotificationChannel("vnexpress_notification", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
    }
    // This id is shared with showResultNotification, which cancels this notification and posts the
    // result in its place.
    notifier.notify(998877, builder.build());
    if (data == null) {
      callback.onResult(false, "Có lỗi xảy ra, vui lòng thử lại!");
      return;
    }
    saveMail(context, data);
    Task.submit(new Action() {
      String zipPath = null;
      MimeMessage message = null;
      ArrayList<Attachment> attachmentList = null;
      SmtpTransport transport = null;
      // The body text is taken from data.body when the action is created.
      TextBody body = new TextBody(data.body);

      @Override
      public Boolean onRunning() {
        try {
          // Fails without sending if onPrepared didn't get as far as creating the transport.
          if (transport == null) {
            return false;
          }
          // Sends the message assembled in onPrepared. Any exception, such as a connection or
          // authentication failure, yields false.
          transport.sendMessage(message);
          return true;
        } catch (Exception cle) {
          cle.printStackTrace();
        }
        return false;
      }

      // Builds the message and the transport. An exception at any step is printed, and if it comes
      // before transport is assigned, onRunning returns false without sending.
      @Override
      public void onPrepared() {
        try {
          message = new MimeMessage();
          message.addSentDate(new Date(), true);
          Address from = new Address("sender@mail.example");
          message.setFrom(from);
          message.setRecipient(Message.RecipientType.TO, new Address(data.email));
          message.setSubject(data.subject);
          // The Message-Id is generated once the date, sender, recipient and subject headers are
          // set.
          message.generateMessageId();

          if (data.attachments != null && data.attachments.length > 0) {
            attachmentList = new ArrayList<>();
            MimeMultipart mimeMultipart = new MimeMultipart();
            // If zipping fails, zipPath is null and the list stays empty. The branch below then
            // sends the text body alone, without attachments.
            zipPath = zipFiles(data.attachments);
            if (zipPath != null) {
              Attachment zipFile = new Attachment();
              zipFile.filename = zipPath;
              File zipTemp = new File(zipFile.filename);
              // The size is read from the finished archive on disk and ends up in the size
              // parameter of Content-Disposition.
              zipFile.size = zipTemp.length();
              zipFile.state = Attachment.LoadingState.URI_ONLY;
              zipFile.uri = Uri.fromFile(zipTemp);
              zipFile.contentType = "application/zip";
              zipFile.name = zipTemp.getName();
              zipFile.loaderId = 100;

              attachmentList.add(zipFile);
            }
            if (attachmentList.size() > 0) {
              attachFiles(mimeMultipart, attachmentList);
              // The zip part comes first and the text body last in the multipart.
              mimeMultipart.addBodyPart(new MimeBodyPart(body));
              MimeMessageHelper.setBody(message, mimeMultipart);
            } else {
              MimeMessageHelper.setBody(message, body);
            }
          } else {
            MimeMessageHelper.setBody(message, body);
          }
          // Host and port are settings (mail_smtp_host, mail_smtp_port); STARTTLS is required, so
          // the connection must switch to TLS before authenticating.
          ServerSettings settings = new ServerSettings(ServerSettings.Type.SMTP, context.getString(R.string.mail_smtp_host),
          	context.getResources().getInteger(R.integer.mail_smtp_port), ConnectionSecurity.STARTTLS_REQUIRED, AuthType.AUTOMATIC, "sender@mail.example",
          	"YOUR_SMTP_PASSWORD", "IMAP");
          // The settings are turned into a transport URI and wrapped in Account, which is the form
          // the SmtpTransport constructor takes here.
          String smtpUri = Transport.createTransportUri(settings);
          Account smtpAccount = new Account(smtpUri);
          transport = new SmtpTransport(smtpAccount, new DefaultTrustedSocketFactory(context));
        } catch (Exception cle) {
          cle.printStackTrace();
        }
      }

      // Not an override; onResponse calls it with the task's Boolean result. It clears sending and
      // deletes the temporary archive whether or not the send worked. It then reports the result
      // with a null message.
      public void finish(Boolean result) {
        sending = false;
        if (zipPath != null) {
          File file = new File(zipPath);
          if (file.exists()) {
            LogUtils.error("MAIL_DELETE", file.delete() ? "OK" : "FAIL");
          }
        }
        if (callback != null) {
          callback.onResult(result, null);
        }
      }

      @Override
      public void onResponse(Object o) {
        finish((Boolean) o);
      }
    });
  }

  /**
   * Receives the send outcome. message is set only on the null-data path and is null after an
   * actual send attempt.
   */
  public interface SendCallback {
    void onResult(boolean result, String message);
  }
}
