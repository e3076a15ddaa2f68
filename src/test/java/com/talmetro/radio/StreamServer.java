/*
 * Serves connections one at a time on a daemon thread: handle() reads the request line and
 * headers, records the path, then sends either an empty error answer or a whole MP3 body. Tests
 * give the app url(path) and read requests afterwards to see which paths arrived and how often;
 * close() ends the serving loop.
 */
package com.talmetro.radio;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A radio stream on 127.0.0.1: silent MP3 frames with an ICY stream title, and error answers.
 * Paths: /ok.mp3 plays, /busy.mp3 answers 503 once and then plays, others answer 404. The
 * answers are written by hand, since ICY headers are lower case.
 */
public final class StreamServer implements AutoCloseable {
    static final int META_INTERVAL = 4096;
    private final ServerSocket socket;
    private final String title;
    final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public StreamServer(String title) throws IOException {
        this.title = title;
        // Port 0 lets the system pick a free port, which url() reads back.
        socket = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::serve);
        thread.setDaemon(true);
        thread.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + socket.getLocalPort() + path;
    }

    private void serve() {
        // close() makes accept() throw; that exception is swallowed below, and this check then
        // ends the loop.
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                handle(client);
            } catch (IOException e) {
                // closed, or the player hung up
            }
        }
    }

    private void handle(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
        String path = in.readLine().split(" ")[1];
        boolean icy = false;
        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
            icy |= line.equalsIgnoreCase("Icy-MetaData: 1");
        }
        // The path is recorded before answering, so the count below includes this request: the
        // first /busy.mp3 counts 1 and gets 503, the second counts 2 and plays.
        requests.add(path);
        OutputStream out = client.getOutputStream();
        boolean busy = path.equals("/busy.mp3") && Collections.frequency(requests, path) == 1;
        if (busy || !(path.equals("/ok.mp3") || path.equals("/busy.mp3"))) {
            out.write(((busy ? "HTTP/1.1 503 Busy" : "HTTP/1.1 404 Not Found") + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            return;
        }
        // 200 frames of 417 bytes make 83400 bytes: twenty full 4096-byte chunks, each followed by
        // metadata, then 1480 bytes without it, because 81920 + 4096 passes the end.
        byte[] audio = silentMp3(200);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int start = 0; start < audio.length; start += META_INTERVAL) {
            body.write(audio, start, Math.min(META_INTERVAL, audio.length - start));
            if (icy && start + META_INTERVAL <= audio.length) {
                byte[] meta = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
                // The length byte counts 16-byte blocks, and zeros pad the text to fill them: a
                // 19-byte text gives (19 + 15) / 16 = 2, then the text and 13 zeros. write(int)
                // keeps only the low byte of the count.
                int blocks = (meta.length + 15) / 16;
                body.write(blocks);
                body.write(meta);
                body.write(new byte[blocks * 16 - meta.length]);
            }
        }
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: audio/mpeg\r\nContent-Length: " + body.size()
                + (icy ? "\r\nicy-metaint: " + META_INTERVAL : "") + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        body.writeTo(out);
    }

    /** MPEG-1 layer III frames, 128 kbit/s at 44.1 kHz, whose data is all zero: silence. */
    static byte[] silentMp3(int frames) {
        // An unpadded frame at 128 kbit/s and 44.1 kHz is 144 × 128000 / 44100 = 417 bytes,
        // rounded down.
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0x64;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < frames; i++) out.write(frame, 0, frame.length);
        return out.toByteArray();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
