// Stand-in for the Lelink casting SDK (a device): receives the receivers found by a browse.
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {

    /**
     * @param resultCode 1 when the browse found receivers
     * @param serviceInfos every receiver found so far
     */
    void onBrowse(int resultCode, List<LelinkServiceInfo> serviceInfos);
}
