// Stand-in for the RankMe plug-in (never fetched): a plug-in whose field rm holds the ranks it is given.
package me.me4502.RankMe;

import org.bukkit.plugin.java.JavaPlugin;

public class RankMe extends JavaPlugin {
    public Ranks rm = new Ranks();
}
