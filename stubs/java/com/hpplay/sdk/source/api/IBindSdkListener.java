// Stand-in for the Lelink casting SDK (a device): told whether binding the SDK succeeded.
package com.hpplay.sdk.source.api;

public interface IBindSdkListener {

    void onBindCallback(boolean success);
}
