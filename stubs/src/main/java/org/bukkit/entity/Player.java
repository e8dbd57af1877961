// Stand-in for the Bukkit API's Player: the members ChatMe calls. standin.StandInPlayer implements it.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
    String getDisplayName();

    boolean isOp();

    boolean hasPermission(String permission);

    World getWorld();

    /** 0 to 20. */
    int getHealth();

    /** 0 to 20. */
    int getFoodLevel();

    GameMode getGameMode();

    /** Progress to the next level, 0 to 1. */
    float getExp();

    int getLevel();
}
