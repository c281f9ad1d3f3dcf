package com.pelridor.xchat_core.home;

public class RankingInfo {
    private java.util.List<Ranking> rankings;

    public java.util.List<Ranking> getRankings() {
        return rankings;
    }
}
