// Stand-in for the DLNA screening library's manager: finds MediaRenderers by SSDP M-SEARCH and reads their descriptions.
package com.toupin.lib.screening;

import android.content.Context;

import com.toupin.lib.screening.bean.DeviceInfo;
import com.toupin.lib.screening.listener.DLNARegistryListener;
import com.toupin.lib.screening.listener.DLNAStateCallback;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DLNAManager {

    static final String MEDIA_RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1";
    private static final int SEARCH_WINDOW_MS = 3000;

    static boolean debug;
    private static DLNAManager instance;

    private final List<DLNARegistryListener> listeners = new CopyOnWriteArrayList<>();
    private final List<DeviceInfo> devices = new CopyOnWriteArrayList<>();
    private DatagramSocket socket;

    public static synchronized DLNAManager getInstance() {
        if (instance == null) instance = new DLNAManager();
        return instance;
    }

    public static void setIsDebugMode(boolean isDebugMode) {
        debug = isDebugMode;
    }

    public void init(Context context, DLNAStateCallback callback) {
        Dlna.post(callback::onConnected);
    }

    public void registerListener(DLNARegistryListener listener) {
        listeners.add(listener);
    }

    /** Searches again and again (one M-SEARCH per window) until destroy(). */
    public synchronized void startBrowser() {
        if (socket != null) socket.close();
        final DatagramSocket s;
        try {
            s = new DatagramSocket();
        } catch (IOException e) {
            Dlna.log("search socket: " + e);
            return;
        }
        socket = s;
        // a new search reports every renderer that answers it again
        devices.clear();
        Thread t = new Thread(() -> search(s), "dlna-search");
        t.setDaemon(true);
        t.start();
    }

    public synchronized void destroy() {
        if (socket != null) socket.close();
        socket = null;
        listeners.clear();
        devices.clear();
        FileServer.stop();
    }

    private void search(DatagramSocket s) {
        String address = System.getProperty("dlna.search.address", "239.255.255.250:1900");
        int colon = address.lastIndexOf(':');
        InetSocketAddress target = new InetSocketAddress(address.substring(0, colon),
                Integer.parseInt(address.substring(colon + 1)));
        byte[] msg = ("M-SEARCH * HTTP/1.1\r\nHOST: " + address + "\r\nMAN: \"ssdp:discover\"\r\nMX: 2\r\nST: "
                + MEDIA_RENDERER + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
        byte[] buf = new byte[4096];
        while (!s.isClosed()) {
            try {
                s.send(new DatagramPacket(msg, msg.length, target));
                long end = System.currentTimeMillis() + SEARCH_WINDOW_MS;
                for (long left = SEARCH_WINDOW_MS; left > 0; left = end - System.currentTimeMillis()) {
                    s.setSoTimeout((int) left);
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    try {
                        s.receive(p);
                    } catch (SocketTimeoutException e) {
                        break;
                    }
                    String location = header(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8), "LOCATION");
                    if (location != null) addDevice(location);
                }
            } catch (IOException e) {
                if (!s.isClosed()) Dlna.log("search: " + e);
                return;
            }
        }
    }

    private void addDevice(String location) {
        for (DeviceInfo d : devices) {
            if (location.equals(d.getLocation())) return;
        }
        DeviceInfo device;
        try {
            Dlna.Response r = Dlna.request(location, null, null, 5000);
            device = r.code == 200 ? Dlna.parseDescription(location, r.body) : null;
        } catch (Exception e) {
            Dlna.log("description " + location + ": " + e);
            return;
        }
        if (device == null || devices.contains(device)) return;
        Dlna.log("found " + device);
        devices.add(device);
        final List<DeviceInfo> list = new ArrayList<>(devices);
        Dlna.post(() -> {
            for (DLNARegistryListener l : listeners) l.onDeviceChanged(list);
        });
    }

    private static String header(String response, String name) {
        for (String line : response.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }
}
