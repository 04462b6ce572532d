// Stand-in for the DLNA screening library's connect listener: result 100000 means connected.
package com.toupin.lib.screening.listener;

import com.toupin.lib.screening.bean.DeviceInfo;

public interface DLNADeviceConnectListener {

    void onConnect(DeviceInfo deviceInfo, int result);

    void onDisconnect(DeviceInfo deviceInfo, int errorCode, int subErrorCode);
}
