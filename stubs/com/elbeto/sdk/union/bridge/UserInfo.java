// Stand-in for the union SDK host (which loads this plug-in); not to be had here.
package com.elbeto.sdk.union.bridge;

public class UserInfo {
    private final String userId;

    public UserInfo(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
