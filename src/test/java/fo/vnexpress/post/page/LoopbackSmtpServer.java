/*
 * Runs a minimal SMTP server for tests on the loopback address, serving one client at a time on a
 * daemon thread that the constructor starts. Before TLS it advertises only STARTTLS and answers
 * 530 to anything but EHLO, STARTTLS and QUIT, so a client that skips the upgrade can neither log
 * in nor send. After the switch it offers AUTH, records the logged-in user names and message
 * bodies in two queues, and the test polls those queues. clientTls builds the matching trust side
 * from the same keystore, and close ends the accept loop by closing the listening socket.
 */
package fo.vnexpress.post.page;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * Test support: a small SMTP server on 127.0.0.1 that offers STARTTLS with the test certificate
 * (src/test/resources/mail/smtp-test.p12) and accepts AUTH and mail only after the switch to TLS.
 * Each accepted message (the DATA text) and the user that logged in are queued for the test.
 */
final class LoopbackSmtpServer implements Closeable {
    /**
     * Each DATA body, with dot-stuffing removed and every line ended by CRLF; the queue is filled
     * by the server thread and drained by the test.
     */
    final BlockingQueue<byte[]> messages = new LinkedBlockingQueue<>();
    /**
     * User names taken from AUTH, in login order.
     */
    final BlockingQueue<String> users = new LinkedBlockingQueue<>();
    private final ServerSocket server;
    private final SSLContext serverTls;

    LoopbackSmtpServer(int port) throws Exception {
        serverTls = SSLContext.getInstance("TLS");
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore(), "changeit".toCharArray());
        // Only key managers are set: the server presents its certificate and asks none of clients.
        serverTls.init(keys.getKeyManagers(), null, null);
        // Backlog of 5, bound to the loopback address only.
        server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::acceptLoop, "loopback-smtp");
        // Daemon, so a server that is never closed does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    /** A client TLS context that trusts the test certificate, for SSLContext.setDefault. */
    static SSLContext clientTls() throws Exception {
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Trusts the certificates in the same keystore the server presents from.
        trust.init(keyStore());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        return context;
    }

    private static KeyStore keyStore() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = LoopbackSmtpServer.class.getResourceAsStream("/mail/smtp-test.p12")) {
            store.load(in, "changeit".toCharArray());
        }
        return store;
    }

    /**
     * Serves each connection to its end before accepting the next; once the server socket is
     * closed, accept throws and the loop condition ends it.
     */
    private void acceptLoop() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                session(socket);
            } catch (IOException ignored) {
                // the client went away or the server closed
            }
        }
    }

    private void session(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        // Gates AUTH and DATA: before the switch only EHLO, STARTTLS and QUIT get a real answer.
        boolean secure = false;
        reply(out, "220 127.0.0.1 ESMTP test");
        for (String line; (line = readLine(in)) != null; ) {
            String command = line.toUpperCase();
            if (command.startsWith("EHLO")) {
                // The hyphen marks the first reply line as not the last; before TLS only STARTTLS
                // is offered, after it only AUTH.
                reply(out, "250-127.0.0.1\r\n" + (secure ? "250 AUTH PLAIN LOGIN" : "250 STARTTLS"));
            } else if (command.equals("STARTTLS")) {
                reply(out, "220 Ready to start TLS");
                // Wraps the existing connection; autoClose true means closing the TLS socket also
                // closes the plain one.
                SSLSocket tls = (SSLSocket) serverTls.getSocketFactory().createSocket(socket, "127.0.0.1", socket.getPort(), true);
                // A socket layered on an existing connection starts in client mode, and this side
                // must act as the server in the handshake.
                tls.setUseClientMode(false);
                tls.startHandshake();
                in = tls.getInputStream();
                out = tls.getOutputStream();
                secure = true;
            } else if (command.equals("QUIT")) {
                reply(out, "221 Bye");
                return;
            } else if (!secure) {
                reply(out, "530 Must issue a STARTTLS command first");
            } else if (command.startsWith("AUTH PLAIN")) {
                String[] parts = line.split(" ");
                // Credentials come as the third word of the command, or on the next line after a
                // 334 prompt.
                String credentials = parts.length > 2 ? parts[2] : ask(in, out, "334 ");
                // The decoded PLAIN value is NUL-separated fields, and the second field is the
                // user name that is queued.
                users.add(new String(Base64.getDecoder().decode(credentials), StandardCharsets.UTF_8).split("\0")[1]);
                reply(out, "235 Authenticated");
            } else if (command.startsWith("AUTH LOGIN")) {
                String[] parts = line.split(" ");
                // The user name comes inline or after the first prompt; the answer to the second
                // prompt is read and dropped.
                String user = parts.length > 2 ? parts[2] : ask(in, out, "334 VXNlcm5hbWU6");
                ask(in, out, "334 UGFzc3dvcmQ6");
                users.add(new String(Base64.getDecoder().decode(user), StandardCharsets.UTF_8));
                reply(out, "235 Authenticated");
            } else if (command.equals("DATA")) {
                reply(out, "354 End data with <CR><LF>.<CR><LF>");
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                // Reads until a line holding only a dot; a leading dot is removed to undo
                // dot-stuffing, so "..x" becomes ".x".
                for (String text; (text = readLine(in)) != null && !text.equals("."); ) {
                    // ISO-8859-1 maps every byte to one char and back, so 8-bit content is stored
                    // exactly as received.
                    data.write((text.startsWith(".") ? text.substring(1) : text).getBytes(StandardCharsets.ISO_8859_1));
                    data.write('\r');
                    data.write('\n');
                }
                messages.add(data.toByteArray());
                reply(out, "250 Queued");
            } else {
                // Every other command, such as MAIL FROM or RCPT TO, is accepted without checking.
                reply(out, "250 OK");
            }
        }
    }

    private static String ask(InputStream in, OutputStream out, String prompt) throws IOException {
        reply(out, prompt);
        return readLine(in);
    }

    private static void reply(OutputStream out, String text) throws IOException {
        out.write((text + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    /** One CRLF line, read byte by byte so nothing is buffered past the STARTTLS switch. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            if (b == '\n') {
                byte[] bytes = line.toByteArray();
                // Drops a CR just before the LF, so "EHLO x\r\n" gives "EHLO x" and a bare LF line
                // works too; at end of stream it returns null and discards any partial line.
                int length = bytes.length > 0 && bytes[bytes.length - 1] == '\r' ? bytes.length - 1 : bytes.length;
                return new String(bytes, 0, length, StandardCharsets.ISO_8859_1);
            }
            line.write(b);
        }
        return null;
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
