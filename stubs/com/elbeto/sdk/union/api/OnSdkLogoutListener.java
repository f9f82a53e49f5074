// Stand-in for the union SDK host (which loads this plug-in); not to be had here.
package com.elbeto.sdk.union.api;

import com.elbeto.sdk.union.bridge.UserInfo;

public interface OnSdkLogoutListener {
    void onLogout(UserInfo userInfo);
}
