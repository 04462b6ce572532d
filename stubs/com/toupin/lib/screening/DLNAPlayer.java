// Stand-in for the DLNA screening library's player: drives a MediaRenderer's AVTransport service by SOAP.
package com.toupin.lib.screening;

import android.content.Context;

import com.toupin.lib.screening.bean.DeviceInfo;
import com.toupin.lib.screening.bean.MediaInfo;
import com.toupin.lib.screening.listener.DLNAControlCallback;
import com.toupin.lib.screening.listener.DLNADeviceConnectListener;

import java.io.IOException;

public class DLNAPlayer {

    private static final int CONNECTED = 100000;

    private DLNADeviceConnectListener connectListener;
    private volatile DeviceInfo device;
    private MediaInfo media;

    public DLNAPlayer(Context context) {
    }

    public void setConnectListener(DLNADeviceConnectListener listener) {
        connectListener = listener;
    }

    /** Connected once the device description answers. */
    public void connect(final DeviceInfo deviceInfo) {
        Dlna.work(() -> {
            int code;
            try {
                code = Dlna.request(deviceInfo.getLocation(), null, null, 5000).code;
            } catch (IOException e) {
                code = -1;
            }
            final int status = code;
            device = status == 200 ? deviceInfo : null;
            Dlna.post(() -> {
                if (connectListener == null) return;
                if (status == 200) {
                    connectListener.onConnect(deviceInfo, CONNECTED);
                } else {
                    connectListener.onDisconnect(deviceInfo, status, 0);
                }
            });
        });
    }

    public void setDataSource(MediaInfo mediaInfo) {
        media = mediaInfo;
    }

    /** SetAVTransportURI with the media (local files served from this machine), then Play. */
    public void start(final DLNAControlCallback callback) {
        final MediaInfo m = media;
        Dlna.work(() -> {
            try {
                String uri = m.getUri();
                if (!uri.startsWith("http://") && !uri.startsWith("https://")) uri = FileServer.url(uri);
                if (action(callback, "SetAVTransportURI", "<CurrentURI>" + Dlna.escape(uri) + "</CurrentURI><CurrentURIMetaData>"
                        + Dlna.escape(metadata(m, uri)) + "</CurrentURIMetaData>")) {
                    if (action(callback, "Play", "<Speed>1</Speed>")) Dlna.post(callback::onSuccess);
                }
            } catch (Exception e) {
                Dlna.post(() -> callback.onFailure(e, -1));
            }
        });
    }

    public void pause(DLNAControlCallback callback) {
        simple(callback, "Pause");
    }

    public void stop(DLNAControlCallback callback) {
        simple(callback, "Stop");
    }

    private void simple(final DLNAControlCallback callback, final String name) {
        Dlna.work(() -> {
            try {
                if (action(callback, name, "")) Dlna.post(callback::onSuccess);
            } catch (Exception e) {
                Dlna.post(() -> callback.onFailure(e, -1));
            }
        });
    }

    /** Sends one AVTransport action; on a fault tells the callback and answers false. */
    private boolean action(final DLNAControlCallback callback, String name, String args) throws IOException {
        DeviceInfo d = device;
        if (d == null) throw new IOException("no device connected");
        final Dlna.Response r = Dlna.request(d.getControlUrl(), Dlna.AV_TRANSPORT + "#" + name, Dlna.soap(name, args), 10000);
        Dlna.log(name + " -> " + r.code);
        if (r.code == 200) return true;
        Dlna.post(() -> callback.onFailure(new IOException(name + " failed: HTTP " + r.code), r.errorCode()));
        return false;
    }

    private static String metadata(MediaInfo m, String uri) {
        String kind = m.getMediaType() == MediaInfo.TYPE_IMAGE ? "imageItem"
                : m.getMediaType() == MediaInfo.TYPE_AUDIO ? "audioItem" : "videoItem";
        String title = m.getMediaName() != null ? m.getMediaName() : uri.substring(uri.lastIndexOf('/') + 1);
        return "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
                + " xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\"><item id=\"" + Dlna.escape(m.getMediaId() != null ? m.getMediaId() : "0")
                + "\" parentID=\"-1\" restricted=\"1\"><dc:title>" + Dlna.escape(title) + "</dc:title><upnp:class>object.item." + kind
                + "</upnp:class><res protocolInfo=\"http-get:*:" + Dlna.mimeOf(uri) + ":*\">" + Dlna.escape(uri)
                + "</res></item></DIDL-Lite>";
    }
}
