// Stand-in for the Lelink casting SDK (a device): what to play on which receiver.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class LelinkPlayerInfo {

    private String url;
    private int type;
    private LelinkServiceInfo serviceInfo;
    private int startPosition;

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The media kind; 102 is video.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setLelinkServiceInfo(LelinkServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    /**
     * Where playback starts, in seconds.
     */
    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    String getUrl() {
        return url;
    }

    int getType() {
        return type;
    }

    LelinkServiceInfo getLelinkServiceInfo() {
        return serviceInfo;
    }

    int getStartPosition() {
        return startPosition;
    }
}
