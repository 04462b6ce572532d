// Stand-in for the DLNA screening library's local media server: serves cast files over HTTP so the renderer can fetch them.
package com.toupin.lib.screening;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class FileServer {

    private static final Map<String, File> FILES = new ConcurrentHashMap<>();
    private static ServerSocket server;

    private FileServer() {
    }

    /** The URL under which the file at this path (or file:// URI) is served. */
    static synchronized String url(String path) throws Exception {
        File file = new File(path.startsWith("file:") ? new URI(path).getPath() : path);
        if (!file.isFile()) throw new IOException("no such file: " + path);
        if (server == null) {
            final ServerSocket s = new ServerSocket();
            s.bind(new InetSocketAddress(System.getProperty("dlna.local.host", "0.0.0.0"), 0));
            server = s;
            Thread t = new Thread(() -> accept(s), "dlna-files");
            t.setDaemon(true);
            t.start();
        }
        String id = (FILES.size() + 1) + "/" + URLEncoder.encode(file.getName(), "UTF-8").replace("+", "%20");
        FILES.put(id, file);
        return "http://" + host() + ":" + server.getLocalPort() + "/" + id;
    }

    static synchronized void stop() {
        if (server == null) return;
        try {
            server.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        server = null;
        FILES.clear();
    }

    private static void accept(ServerSocket s) {
        while (!s.isClosed()) {
            try {
                final Socket c = s.accept();
                Thread t = new Thread(() -> serve(c), "dlna-file");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!s.isClosed()) Dlna.log("file server: " + e);
            }
        }
    }

    private static void serve(Socket c) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] request = in.readLine().split(" ");
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                // headers are not needed
            }
            File file = FILES.get(request[1].substring(1));
            OutputStream out = c.getOutputStream();
            if (file == null) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            } else {
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + Dlna.mimeOf(file.getName()) + "\r\nContent-Length: " + file.length()
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                if (!"HEAD".equals(request[0])) {
                    InputStream f = new FileInputStream(file);
                    byte[] b = new byte[65536];
                    for (int n; (n = f.read(b)) > 0; ) out.write(b, 0, n);
                    f.close();
                }
            }
            out.flush();
        } catch (IOException e) {
            Dlna.log("serving: " + e);
        } finally {
            try {
                c.close();
            } catch (IOException ignored) {
                // done
            }
        }
    }

    /** System property dlna.local.host, else the first non-loopback IPv4 address, else 127.0.0.1. */
    private static String host() throws IOException {
        String host = System.getProperty("dlna.local.host");
        if (host != null) return host;
        for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (!n.isUp()) continue;
            for (InetAddress a : Collections.list(n.getInetAddresses())) {
                if (a instanceof Inet4Address && !a.isLoopbackAddress()) return a.getHostAddress();
            }
        }
        return "127.0.0.1";
    }
}
