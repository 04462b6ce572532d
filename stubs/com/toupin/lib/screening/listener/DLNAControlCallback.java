// Stand-in for the DLNA screening library's control callback: result of an AVTransport action.
package com.toupin.lib.screening.listener;

public interface DLNAControlCallback {

    void onSuccess();

    void onFailure(Throwable throwable, int errorCode);
}
