// Stand-in for the DLNA screening library's internals: HTTP, SOAP and device-description helpers.
package com.toupin.lib.screening;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.toupin.lib.screening.bean.DeviceInfo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

final class Dlna {

    static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
    private static final Pattern ERROR_CODE = Pattern.compile("<(?:\\w+:)?errorCode>\\s*(\\d+)\\s*<");
    private static Handler main;
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "dlna-worker");
        t.setDaemon(true);
        return t;
    });

    static final class Response {
        final int code;
        final String body;

        Response(int code, String body) {
            this.code = code;
            this.body = body;
        }

        /** UPnP errorCode from a SOAP fault, else the HTTP status. */
        int errorCode() {
            Matcher m = ERROR_CODE.matcher(body);
            return m.find() ? Integer.parseInt(m.group(1)) : code;
        }
    }

    private Dlna() {
    }

    static synchronized void post(Runnable r) {
        if (main == null) main = new Handler(Looper.getMainLooper());
        main.post(r);
    }

    /** Runs network work off the main thread, one task after another. */
    static void work(Runnable r) {
        WORKER.execute(r);
    }

    static void log(String msg) {
        if (DLNAManager.debug) Log.d("DLNA", msg);
    }

    static Response request(String url, String soapAction, String body, int readTimeoutMs) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(3000);
            c.setReadTimeout(readTimeoutMs);
            if (body != null) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
                c.setRequestProperty("SOAPACTION", "\"" + soapAction + "\"");
                c.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = c.getOutputStream();
                out.write(bytes);
                out.close();
            }
            int code = c.getResponseCode();
            InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
                in.close();
            }
            return new Response(code, new String(buf.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            c.disconnect();
        }
    }

    /** Reads a device description; null unless it holds a MediaRenderer with an AVTransport service. */
    static DeviceInfo parseDescription(String location, String xml) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        String base = childText(doc.getDocumentElement(), "URLBase");
        URL baseUrl = new URL(base == null || base.isEmpty() ? location : base);
        org.w3c.dom.NodeList devices = doc.getElementsByTagName("device");
        for (int i = 0; i < devices.getLength(); i++) {
            Element device = (Element) devices.item(i);
            String type = childText(device, "deviceType");
            if (type == null || !type.contains("MediaRenderer")) continue;
            Element services = child(device, "serviceList");
            if (services == null) continue;
            for (Node n = services.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!(n instanceof Element) || !"service".equals(n.getNodeName())) continue;
                String serviceType = childText((Element) n, "serviceType");
                String control = childText((Element) n, "controlURL");
                if (serviceType != null && serviceType.contains("AVTransport") && control != null) {
                    String name = childText(device, "friendlyName");
                    return new DeviceInfo(childText(device, "UDN"), name == null ? location : name, location,
                            new URL(baseUrl, control).toString());
                }
            }
        }
        return null;
    }

    private static Element child(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getNodeName())) return (Element) n;
        }
        return null;
    }

    private static String childText(Element parent, String name) {
        Element e = child(parent, name);
        return e == null ? null : e.getTextContent().trim();
    }

    static String soap(String action, String args) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>"
                + "<u:" + action + " xmlns:u=\"" + AV_TRANSPORT + "\"><InstanceID>0</InstanceID>" + args
                + "</u:" + action + "></s:Body></s:Envelope>";
    }

    static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    static String mimeOf(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        int q = n.indexOf('?');
        if (q >= 0) n = n.substring(0, q);
        String ext = n.substring(n.lastIndexOf('.') + 1);
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return "image/" + ext;
            case "mp4":
            case "webm":
                return "video/" + ext;
            case "3gp":
                return "video/3gpp";
            case "mkv":
                return "video/x-matroska";
            case "avi":
                return "video/x-msvideo";
            case "mov":
                return "video/quicktime";
            case "ts":
                return "video/mp2t";
            case "mp3":
                return "audio/mpeg";
            case "m4a":
                return "audio/mp4";
            case "aac":
            case "wav":
            case "flac":
            case "ogg":
            case "amr":
                return "audio/" + ext;
            default:
                return "application/octet-stream";
        }
    }
}
