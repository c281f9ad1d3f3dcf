package com.pelridor.xchat_core.home;

import com.pelridor.xchat_core.user.bean.FameUser;

import java.util.List;

/**
 * The home page's ranking block: the rankings shown in turn and the user of the hall of fame.
 */
public class RankingInfo {
    private List<Ranking> rankings;
    private FameUser fameUser;

    public List<Ranking> getRankings() {
        return rankings;
    }

    public FameUser getFameUser() {
        return fameUser;
    }

    /** One entry of the ranking ticker. */
    public static class Ranking {
    }
}
