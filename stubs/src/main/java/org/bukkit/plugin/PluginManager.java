// Stand-in for the Bukkit API's PluginManager: the members ChatMe calls. standin.StandInServer implements it.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
    boolean isPluginEnabled(String name);

    void registerEvents(Listener listener, Plugin plugin);

    Plugin getPlugin(String name);
}
