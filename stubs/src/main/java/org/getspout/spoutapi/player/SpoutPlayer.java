// Stand-in for Spout's SpoutPlayer: a player whose title shows above their head.
package org.getspout.spoutapi.player;

import org.bukkit.entity.Player;

public interface SpoutPlayer extends Player {
    void setTitle(String title);
}
