// Stand-in for the DLNA screening library's state callback: told when the control point is ready or gone.
package com.toupin.lib.screening.listener;

public interface DLNAStateCallback {

    void onConnected();

    void onDisconnected();
}
