// Stand-in for the channel SDK (sign-in, billing): no network, answers at once.
package com.kyzh.gamesdk;

public class GameInfoSetting {
    private final String appId;
    private final String loginKey;
    private final String payKey;

    public GameInfoSetting(String appId, String loginKey, String payKey) {
        this.appId = appId;
        this.loginKey = loginKey;
        this.payKey = payKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public String getPayKey() {
        return payKey;
    }

    @Override
    public String toString() {
        return "GameInfoSetting{appId=" + appId + ", loginKey=" + loginKey + ", payKey=" + payKey + "}";
    }
}
