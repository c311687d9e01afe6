/*
 * Drives the mail posting screen end to end under Robolectric. A photo is picked through a faked
 * content resolver, the story is typed, and send is pressed. Each test then checks one outcome:
 * the mail the loopback SMTP server received, the toasts that refuse a bad form, or the failure
 * notification and the saved draft. composeWithPhoto builds the starting state that two tests
 * share. notificationText and waitFor poll the asynchronous send by advancing the main looper and
 * sleeping, so background threads can progress. The happy path swaps the JVM-wide default
 * SSLContext, so it restores the old one in finally for the tests that run after it.
 */
package fo.vnexpress.post.page;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipInputStream;

import javax.net.ssl.SSLContext;

import jakarta.mail.BodyPart;
import jakarta.mail.Message;
import jakarta.mail.Multipart;
import jakarta.mail.Session;
import jakarta.mail.internet.MimeMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ActivityPostMailTest {
    /**
     * Bytes served for the picked photo; the file the detail screen opens and the zip entry in the
     * mail are both compared with them byte for byte, so any re-encoding fails the test.
     */
    private static final byte[] PHOTO = "photo taken at the scene".getBytes(StandardCharsets.UTF_8);
    /**
     * Eight words, above the five-word minimum that sendIsRefusedForShortContentOrBadSender tests
     * with a four-word text.
     */
    private static final String STORY = "Đám cháy lớn ở đầu phố sáng nay";

    /** A picked photo shows full size; the story with it reaches the loopback SMTP server over STARTTLS, the photo zipped. */
    @Test
    public void storyWithPhotoArrivesOverStartTls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Points the app's server requests at the stub server before any screen is built.
        StubServer.pointAppAt(app);
        SSLContext previous = SSLContext.getDefault();
        // Lets a TLS connection made through the default context trust the loopback server's test
        // certificate; the earlier default is restored in finally.
        SSLContext.setDefault(LoopbackSmtpServer.clientTls());
        // Listens on the port the app reads from its own integer resource, so the app reaches it
        // with no further setup; closing it ends the server's accept loop.
        try (LoopbackSmtpServer smtp = new LoopbackSmtpServer(app.getResources().getInteger(R.integer.mail_smtp_port))) {
            ActivityPostMail activity = composeWithPhoto(app);
            // the photo's thumbnail opens it full size
            GridView grid = activity.findViewById(R.id.attachmentGrid);
            grid.getAdapter().getView(0, null, grid).findViewById(R.id.attachmentThumb).performClick();
            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertEquals(ActivityPhotoDetail.class.getName(), detail.getComponent().getClassName());
            // The detail screen is given a file path in the extra rather than the content URI, and
            // that file must hold exactly the picked bytes.
            assertArrayEquals(PHOTO, Files.readAllBytes(Paths.get(detail.getStringExtra("12_extra_data"))));
            // Built from the same intent, the detail screen must not finish itself, which shows it
            // accepted the path it was given.
            assertFalse(Robolectric.buildActivity(ActivityPhotoDetail.class, detail).setup().get().isFinishing());

            ((RadioButton) activity.findViewById(R.id.readerRadio)).setChecked(true);
            activity.findViewById(R.id.sendButton).performClick();
            // Send closes the form at once while the mail goes out later in the background, which
            // is why the loop below polls.
            assertTrue(activity.isFinishing());

            byte[] raw = null;
            // At most 100 rounds of 100 ms looper time plus up to 100 ms waiting on the queue, so
            // about 20 s at most; it stops at the first message.
            for (int i = 0; i < 100 && raw == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                raw = smtp.messages.poll(100, TimeUnit.MILLISECONDS);
            }
            assertNotNull("no mail reached the SMTP server", raw);
            // The login the server recorded is a configured account, not the address typed into
            // the form; the typed address only appears in the body.
            assertEquals("sender@mail.example", smtp.users.poll());
            // The DATA text is parsed back into a MIME message; an empty Properties session is
            // enough because the message is only read.
            MimeMessage mail = new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(raw));
            assertEquals("[1001012] Gửi tin toà soạn", mail.getSubject());
            assertEquals("bandoc@newsroom.example", mail.getRecipients(Message.RecipientType.TO)[0].toString());
            Multipart parts = (Multipart) mail.getContent();
            BodyPart zip = parts.getBodyPart(0);
            // Only the media type is compared, since the header may carry parameters after a
            // semicolon.
            assertEquals("application/zip", zip.getContentType().split(";")[0]);
            try (ZipInputStream entries = new ZipInputStream(zip.getInputStream())) {
                assertNotNull(entries.getNextEntry());
                assertArrayEquals(PHOTO, entries.readAllBytes());
            }
            // The second part is the plain text body; it must carry both the reader's typed
            // contact and the story.
            String text = (String) parts.getBodyPart(1).getContent();
            assertTrue(text, text.contains("reader@mail.example") && text.contains(STORY));

            // The success notification is posted after the send completes, so the test waits for
            // it instead of checking once.
            waitFor(() -> "Gửi tin cho tòa soạn thành công!".equals(notificationText(app)));
            // A successful send leaves no draft under the mail key, unlike
            // failedSendKeepsTheStoryAndNotifies.
            assertNull(app.getSharedPreferences("sender", Context.MODE_PRIVATE).getString("mail", null));
        } finally {
            SSLContext.setDefault(previous);
        }
    }

    /** The send checks run in order (word count, then sender), and nothing is sent or saved while one fails. */
    @Test
    public void sendIsRefusedForShortContentOrBadSender() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityPostMail activity = Robolectric.buildActivity(ActivityPostMail.class).setup().get();
        EditText content = activity.findViewById(R.id.contentInput);
        EditText sender = activity.findViewById(R.id.senderInput);

        // Four words, one below the minimum the toast names, so the word count fails before the
        // sender is looked at.
        content.setText("chỉ bốn chữ thôi");
        sender.setText("reader@mail.example");
        activity.findViewById(R.id.sendButton).performClick();
        assertEquals("Số lượng chữ tối thiểu là 5 chữ!", ShadowToast.getTextOfLatestToast());

        content.setText(STORY);
        // A sender without an at sign is checked as a phone number, and this one is refused.
        sender.setText("912345678");
        activity.findViewById(R.id.sendButton).performClick();
        assertEquals("Số điện thoại không hợp lệ!", ShadowToast.getTextOfLatestToast());

        // With an at sign the sender is checked as an email, and one ending at the at sign is
        // refused.
        sender.setText("reader@");
        activity.findViewById(R.id.sendButton).performClick();
        assertEquals("Email không hợp lệ!", ShadowToast.getTextOfLatestToast());

        // No attempt passed every check, so the screen stays open and no draft was stored.
        assertFalse(activity.isFinishing());
        assertNull(app.getSharedPreferences("sender", Context.MODE_PRIVATE).getString("mail", null));
    }

    /** With no SMTP server listening the send fails: the story stays saved, the failure is notified, the next screen restores it. */
    @Test
    public void failedSendKeepsTheStoryAndNotifies() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No LoopbackSmtpServer is opened here, so the app's connection to the mail port fails.
        StubServer.pointAppAt(app);
        ActivityPostMail activity = composeWithPhoto(app);
        activity.findViewById(R.id.sendButton).performClick();

        waitFor(() -> "Không gửi được tin cho tòa soạn!".equals(notificationText(app)));
        String saved = app.getSharedPreferences("sender", Context.MODE_PRIVATE).getString("mail", null);
        // The draft is saved under the same key that the successful send leaves empty.
        assertTrue(saved, saved != null && saved.contains(STORY));

        // A fresh screen loads the saved draft: both its text and its one attachment come back.
        ActivityPostMail again = Robolectric.buildActivity(ActivityPostMail.class).setup().get();
        assertEquals(STORY, ((EditText) again.findViewById(R.id.contentInput)).getText().toString());
        assertEquals(1, ((GridView) again.findViewById(R.id.attachmentGrid)).getAdapter().getCount());
    }

    /**
     * Builds the screen with storage and camera permissions granted, picks one photo through the
     * gallery button and fills in a valid story and sender, so the returned screen is ready to
     * send.
     */
    private static ActivityPostMail composeWithPhoto(Application app) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ActivityPostMail activity = Robolectric.buildActivity(ActivityPostMail.class).setup().get();
        Uri picked = Uri.parse("content://com.example.gallery/photos/7");
        // Registers PHOTO as the content behind the URI, so reading the picked item yields those
        // bytes.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(PHOTO));

        activity.findViewById(R.id.galleryButton).performClick();
        // Runs the work the click posted, so the pick intent has been started before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Delivering the pick result adds the photo to the attachment grid, which then has one
        // item.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, ((GridView) activity.findViewById(R.id.attachmentGrid)).getAdapter().getCount());

        ((EditText) activity.findViewById(R.id.contentInput)).setText(STORY);
        ((EditText) activity.findViewById(R.id.senderInput)).setText("reader@mail.example");
        return activity;
    }

    /**
     * Text of the notification with id 998877, or null while none is posted; String.valueOf turns
     * a missing text into "null", which never equals an expected message.
     */
    private static String notificationText(Application app) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(998877);
        return notification == null ? null : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /**
     * Up to 100 rounds, each advancing the looper 100 ms and sleeping 20 ms of real time so
     * background threads run, about 2 s of real time at most; then it asserts the condition once
     * more.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
