// Stand-in for the channel SDK (sign-in, billing): no network, answers at once.
package com.kyzh.gamesdk.bean.info;

public class AccountEventResultInfo {
    private final int eventType;
    private final PlayerInfo playerInfo;

    public AccountEventResultInfo(int eventType, PlayerInfo playerInfo) {
        this.eventType = eventType;
        this.playerInfo = playerInfo;
    }

    public int getEventType() {
        return eventType;
    }

    public PlayerInfo getPlayerInfo() {
        return playerInfo;
    }

    @Override
    public String toString() {
        return "AccountEventResultInfo{eventType=" + eventType + ", playerId=" + (playerInfo == null ? null : playerInfo.getPlayerId()) + "}";
    }
}
