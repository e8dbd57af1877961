/*
 * Uses Spout screen events to update player name titles and the shared AFK list. Opening the chat
 * screen shows "* typing *" under the name, and closing it restores the bare name. Opening one of
 * six menu screens marks the player AFK, while opening any other non-chat screen or closing any
 * non-chat screen takes them off the list. Each AFK change messages the player and calls doAFK so
 * the titles of players still AFK are refreshed.
 */
package me.me4502.ChatMe;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.getspout.spoutapi.event.screen.ScreenCloseEvent;
import org.getspout.spoutapi.event.screen.ScreenOpenEvent;
import org.getspout.spoutapi.gui.ScreenType;
import org.getspout.spoutapi.player.SpoutPlayer;

public class screenListener implements Listener {
    ChatMe plugin;

    public screenListener(ChatMe opColourChat) {
        plugin = opColourChat;
    }

    @EventHandler
    public void onScreenOpen(ScreenOpenEvent event) {
        // The chat screen changes only the title and leaves AFK status as it is.
        if (event.getScreenType().equals(ScreenType.CHAT_SCREEN)) {
            SpoutPlayer p = event.getPlayer();
            String title = p.getDisplayName() + "\n" + "&3* typing *&f";
            title = title.replaceAll("(&([a-f0-9A-F]))", "§$2");
            p.setTitle(title);
        } else if (event.getScreenType().equals(ScreenType.INGAME_MENU)
                || event.getScreenType().equals(ScreenType.ACHIEVEMENTS_SCREEN)
                || event.getScreenType().equals(ScreenType.CONTROLS_MENU)
                || event.getScreenType().equals(ScreenType.OPTIONS_MENU)
                || event.getScreenType().equals(ScreenType.STATISTICS_SCREEN)
                || event.getScreenType().equals(ScreenType.VIDEO_SETTINGS_MENU)) {
            Player p = event.getPlayer();
            // Adding is guarded by contains, so a player is in the list at most once even when
            // several menus open in a row.
            if (plugin.afk.contains(p)) {
                p.sendMessage("You are already AFK!");
            } else {
                p.sendMessage("You are now AFK!");
                plugin.afk.add(p);
            }
            plugin.pListener.doAFK();
        } else {
            // Any other opened screen counts as activity and removes the player from the AFK list.
            Player p = event.getPlayer();
            if (plugin.afk.contains(p)) {
                p.sendMessage("You are no longer AFK!");
                plugin.afk.remove(p);
            } else {
                p.sendMessage("You were not AFK!");
            }
            plugin.pListener.doAFK();
        }
    }

    @EventHandler
    public void onScreenClose(ScreenCloseEvent event) {
        // Closing the chat screen clears the "typing" title, leaving the name alone.
        if (event.getScreenType().equals(ScreenType.CHAT_SCREEN)) {
            SpoutPlayer p = event.getPlayer();
            String title = p.getDisplayName();
            title = title.replaceAll("(&([a-f0-9A-F]))", "§$2");
            p.setTitle(title);
        } else if (event.getScreenType().equals(ScreenType.INGAME_MENU)
                || event.getScreenType().equals(ScreenType.ACHIEVEMENTS_SCREEN)
                || event.getScreenType().equals(ScreenType.CONTROLS_MENU)
                || event.getScreenType().equals(ScreenType.OPTIONS_MENU)
                || event.getScreenType().equals(ScreenType.STATISTICS_SCREEN)
                || event.getScreenType().equals(ScreenType.VIDEO_SETTINGS_MENU)) {
            // Closing a menu ends AFK, so a player is listed as AFK only while one of these menus
            // is open. The else branch below does the same for every other closed screen.
            Player p = event.getPlayer();
            if (plugin.afk.contains(p)) {
                p.sendMessage("You are no longer AFK!");
                plugin.afk.remove(p);
            } else {
                p.sendMessage("You were not AFK!");
            }
            plugin.pListener.doAFK();
        } else {
            Player p = event.getPlayer();
            if (plugin.afk.contains(p)) {
                p.sendMessage("You are no longer AFK!");
                plugin.afk.remove(p);
            } else {
                p.sendMessage("You were not AFK!");
            }
            plugin.pListener.doAFK();
        }
    }
}
