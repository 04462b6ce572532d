// Stand-in for the DLNA screening library's registry listener: receives the MediaRenderers found by a search.
package com.toupin.lib.screening.listener;

import com.toupin.lib.screening.bean.DeviceInfo;

import java.util.List;

public interface DLNARegistryListener {

    void onDeviceChanged(List<DeviceInfo> deviceInfoList);
}
