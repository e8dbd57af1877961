// Stand-in for the Bukkit API's Server: the members ChatMe calls. standin.StandInServer implements it.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();

    Player getPlayer(String name);

    Player[] getOnlinePlayers();

    int broadcastMessage(String message);
}
