// Stand-in program: a DLNA MediaRenderer "TV" that answers SSDP M-SEARCH, serves its description, takes AVTransport SOAP and fetches what it is told to play.
package standin.tv;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Usage: java stubs/standin/tv/TvRenderer.java [ssdpPort=19000] [httpPort=0] [bindHost=127.0.0.1]
 * The app finds it with -Ddlna.search.address=<bindHost>:<ssdpPort>.
 */
public class TvRenderer {

    static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
    private static final String UDN = "uuid:5ad7c0de-0000-4000-8000-000000000001";

    private final int ssdpPort;
    private final int httpPort;
    private final String bindHost;
    private final List<String> log = new ArrayList<>();
    private DatagramSocket ssdp;
    private HttpServer http;
    private String uri;

    public TvRenderer(int ssdpPort, int httpPort) {
        this(ssdpPort, httpPort, "127.0.0.1");
    }

    public TvRenderer(int ssdpPort, int httpPort, String bindHost) {
        this.ssdpPort = ssdpPort;
        this.httpPort = httpPort;
        this.bindHost = bindHost;
    }

    public static void main(String[] args) throws IOException {
        TvRenderer tv = new TvRenderer(args.length > 0 ? Integer.parseInt(args[0]) : 19000,
                args.length > 1 ? Integer.parseInt(args[1]) : 0, args.length > 2 ? args[2] : "127.0.0.1");
        tv.start();
        System.out.println("TV listening for M-SEARCH on " + tv.bindHost + ":" + tv.ssdpPort()
                + ", description on port " + tv.httpPort());
    }

    public synchronized void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(bindHost, httpPort), 0);
        http.createContext("/description.xml", ex -> reply(ex, 200, description()));
        http.createContext("/AVTransport/control", this::control);
        http.start();
        ssdp = new DatagramSocket(new InetSocketAddress(bindHost, ssdpPort));
        final DatagramSocket s = ssdp;
        Thread t = new Thread(() -> answerSearches(s), "tv-ssdp");
        t.setDaemon(true);
        t.start();
    }

    public synchronized void stop() {
        if (ssdp != null) ssdp.close();
        if (http != null) http.stop(0);
        ssdp = null;
        http = null;
    }

    public int ssdpPort() {
        return ssdp.getLocalPort();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    /** Everything the TV did, oldest first, e.g. "received 1234 bytes (image/jpeg) of http://...". */
    public List<String> received() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    private void log(String line) {
        synchronized (log) {
            log.add(line);
        }
        System.out.println("[TV] " + line);
    }

    private void answerSearches(DatagramSocket s) {
        byte[] buf = new byte[4096];
        while (!s.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                s.receive(p);
                String msg = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
                if (!msg.startsWith("M-SEARCH")) continue;
                Matcher st = Pattern.compile("(?im)^ST:\\s*(\\S+)").matcher(msg);
                String target = st.find() ? st.group(1) : "";
                if (!target.contains("MediaRenderer")) continue;
                String location = "http://" + hostFor(p.getAddress()) + ":" + httpPort() + "/description.xml";
                byte[] answer = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: " + location
                        + "\r\nSERVER: Java/1.0 UPnP/1.0 StandInTV/1.0\r\nST: " + target + "\r\nUSN: " + UDN + "::" + target
                        + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
                s.send(new DatagramPacket(answer, answer.length, p.getSocketAddress()));
                log("answered M-SEARCH from " + p.getSocketAddress() + " with " + location);
            } catch (IOException e) {
                if (!s.isClosed()) log("ssdp error " + e);
            }
        }
    }

    /** The bound host, or when bound to all interfaces the local address that routes to the searcher. */
    private String hostFor(InetAddress searcher) throws IOException {
        if (!InetAddress.getByName(bindHost).isAnyLocalAddress()) return bindHost;
        DatagramSocket probe = new DatagramSocket();
        try {
            probe.connect(searcher, 9);
            return probe.getLocalAddress().getHostAddress();
        } finally {
            probe.close();
        }
    }

    /**
     * The description lists only AVTransport and gives no SCPDURL or eventSubURL, while a UPnP
     * MediaRenderer must also list ConnectionManager and RenderingControl, and each of its
     * services needs those two URLs.
     */
    private String description() {
        return "<?xml version=\"1.0\"?>\n<root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
                + "<specVersion><major>1</major><minor>0</minor></specVersion><device>"
                + "<deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>"
                + "<friendlyName>Stand-in TV (" + bindHost + ":" + ssdpPort() + ")</friendlyName>"
                + "<manufacturer>stand-in</manufacturer><modelName>TvRenderer</modelName><UDN>" + UDN + "</UDN>"
                + "<serviceList><service><serviceType>" + AV_TRANSPORT + "</serviceType>"
                + "<serviceId>urn:upnp-org:serviceId:AVTransport</serviceId><controlURL>/AVTransport/control</controlURL>"
                + "</service></serviceList></device></root>";
    }

    private void control(HttpExchange ex) throws IOException {
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String soapAction = String.valueOf(ex.getRequestHeaders().getFirst("SOAPACTION"));
        String action = soapAction.substring(soapAction.indexOf('#') + 1).replace("\"", "");
        synchronized (this) {
            // Only SetAVTransportURI, Play, Pause and Stop are handled, so other AVTransport
            // actions that a real renderer answers, such as GetTransportInfo or GetPositionInfo,
            // get fault 401 here.
            if (action.equals("SetAVTransportURI")) {
                uri = unescape(element(body, "CurrentURI"));
                log("SetAVTransportURI " + uri);
            } else if (action.equals("Play")) {
                if (uri == null) {
                    fault(ex, 701, "Transition not available");
                    return;
                }
                log("Play " + uri);
                final String playing = uri;
                Thread t = new Thread(() -> fetch(playing), "tv-fetch");
                t.setDaemon(true);
                t.start();
            } else if (action.equals("Pause") || action.equals("Stop")) {
                if (uri == null) {
                    fault(ex, 701, "Transition not available");
                    return;
                }
                // Pause and Stop only write a log line and change no transport state, unlike a
                // real renderer; the stored URI stays set, so a later Play fetches it again.
                log(action);
            } else {
                fault(ex, 401, "Invalid Action");
                return;
            }
        }
        reply(ex, 200, envelope("<u:" + action + "Response xmlns:u=\"" + AV_TRANSPORT + "\"/>"));
    }

    private void fetch(String what) {
        try {
            URLConnection c = new URL(what).openConnection();
            int n = readAll(c.getInputStream()).length;
            log("received " + n + " bytes (" + c.getContentType() + ") of " + what);
        } catch (IOException e) {
            log("failed to fetch " + what + ": " + e);
        }
    }

    private static String element(String xml, String name) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "(?:\\s[^>]*)?>(.*?)</(?:\\w+:)?" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).trim() : "";
    }

    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>" + body + "</s:Body></s:Envelope>";
    }

    private void fault(HttpExchange ex, int code, String text) throws IOException {
        log("fault " + code + " " + text);
        reply(ex, 500, envelope("<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail>"
                + "<UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>" + code + "</errorCode><errorDescription>"
                + text + "</errorDescription></UPnPError></detail></s:Fault>"));
    }

    private static void reply(HttpExchange ex, int status, String xml) throws IOException {
        byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[65536];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        in.close();
        return buf.toByteArray();
    }
}
