// Stand-in for RankMe's rank store: each player's rank by name.
package me.me4502.RankMe;

import java.util.HashMap;
import java.util.Map;

public class Ranks {
    private final Map<String, String> ranks = new HashMap<String, String>();

    public void setRank(String name, String rank) {
        ranks.put(name, rank);
    }

    /** The player's rank, or null. */
    public String getRankString(String name) {
        return ranks.get(name);
    }
}
