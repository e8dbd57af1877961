// Stand-in for Spout's plug-in API (not served by any reachable registry): every stand-in player is a SpoutPlayer.
package org.getspout.spoutapi;

import org.bukkit.entity.Player;
import org.getspout.spoutapi.player.SpoutPlayer;

public class SpoutManager {
    public static SpoutPlayer getPlayer(Player player) {
        return (SpoutPlayer) player;
    }
}
