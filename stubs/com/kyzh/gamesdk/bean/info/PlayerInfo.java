// Stand-in for the channel SDK (sign-in, billing): no network, answers at once.
package com.kyzh.gamesdk.bean.info;

public class PlayerInfo {
    private final String playerId;

    public PlayerInfo(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerId() {
        return playerId;
    }
}
