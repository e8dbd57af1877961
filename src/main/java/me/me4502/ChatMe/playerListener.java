/*
 * Turns Bukkit player events into ChatMe output, reading the settings fields and the AFK list
 * straight from the shared plugin object. /me commands are rewritten and broadcast instead of run,
 * and joining players get the op or non-op welcome text. Chat messages get a composed prefix of
 * game mode, world, health, food, XP, extra tags, optional rank and the coloured name. Join and
 * chat both call doAFK first to refresh Spout titles for AFK players. Throughout, '&' followed by
 * a hex digit becomes a '§' colour code, so "&9Op" becomes "§9Op".
 */
package me.me4502.ChatMe;

import java.util.logging.Logger;

import me.me4502.RankMe.RankMe;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.getspout.spoutapi.SpoutManager;
import org.getspout.spoutapi.player.SpoutPlayer;

public class playerListener implements Listener {
    Logger log = Logger.getLogger("Minecraft");
    ChatMe plugin;

    public playerListener(ChatMe opColourChat) {
        plugin = opColourChat;
    }

    @EventHandler
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
        // Matches "/me " anywhere in the text, and every occurrence becomes "* <name> ", so "/me
        // waves" is broadcast as "* Steve waves". Colour codes are converted before the name is
        // inserted, and cancelling keeps the server from also running the command.
        if (event.getMessage().contains("/me ")) {
            event.setMessage(event.getMessage().replaceAll("(&([a-f0-9A-F]))", "§$2"));
            event.setMessage(event.getMessage().replaceAll("/me ", "* " + event.getPlayer().getDisplayName() + " "));
            event.setCancelled(true);
            plugin.getServer().broadcastMessage(event.getMessage());
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        doAFK();
        Player p = event.getPlayer();
        // Ops receive opmotd and others receive motd, and either is sent only to the joining
        // player.
        String message = null;
        if (p.isOp()) {
            message = plugin.opmotd;
            message = message.replaceAll("(&([a-f0-9A-F]))", "§$2");
            log.info("OP joined");
        } else {
            message = plugin.motd;
            message = message.replaceAll("(&([a-f0-9A-F]))", "§$2");
            log.info("Non-OP joined");
        }
        p.sendMessage(message);
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        doAFK();
        // doAFK has already run for cancelled events too; this check only skips the formatting.
        if (event.isCancelled()) {
            return;
        }
        Player p = event.getPlayer();
        // prefix builds the bracketed tag. The Op tag opens a bracket here, and it is closed after
        // the Extras loop.
        String prefix = null, colour;
        String msg = event.getMessage();
        ChatColor def = ChatColor.WHITE;
        // colour tints the name. prefix opens a bracket with "&7[<opcol>Op" only for ops when
        // showOp is set, and is plain "&7" otherwise.
        if (p.isOp()) {
            colour = plugin.opcol;
            if (plugin.showOp) {
                prefix = "&7[" + plugin.opcol + "Op";
            } else {
                prefix = "&7";
            }
        } else {
            prefix = "&7";
            colour = plugin.nonopcol;
        }

        boolean ismuted = false;
        String mutedPlayers = plugin.mutedPlayers;
        // Names are ':'-separated and compared case-insensitively to the display name, so
        // "steve:alex" mutes a player shown as "Steve".
        if (mutedPlayers != null) {
            String[] players = mutedPlayers.split("\\:");
            ismuted = false;
            for (int i = 0; i < players.length; i++) {
                if (players[i].equalsIgnoreCase(p.getDisplayName())) {
                    ismuted = true;
                    break;
                }
            }
        } else {
            ismuted = false;
        }

        String specs = plugin.specs;
        // Extras are "name.tag" entries separated by ':'
        String[] adds = specs.split("\\:");
        boolean ended = false;
        for (int i = 0; i < adds.length; i++) {
            String data = adds[i];
            String[] parts = data.split("\\.");
            for (int i1 = 0; i1 < parts.length - 1; i1++) {
                // Uses contains, not equals, so any part but the last that includes the display name
                // matches. The part after it becomes the tag; for example, "name1.VIP" adds "VIP".
                if (parts[i1].contains(p.getDisplayName())) {
                    // With no bracket open yet, one is opened around the tag: non-op Steve with
                    // "Steve.VIP" gets "&7[&f&7VIP". Otherwise the tag joins the open bracket, as
                    // in "&7[&9Op VIP", and further matches add more space-separated tags.
                    if (!prefix.contains("[")) {
                        ended = true;
                        prefix = "&7[&f" + prefix + parts[i1 + 1];
                    } else {
                        prefix += " " + parts[i1 + 1];
                        ended = true;
                    }
                }
            }
        }
        // Closes the bracket exactly when one was opened, either by the Op tag or by at least one
        // matched extra.
        if ((p.isOp() && plugin.showOp) || ended) {
            prefix = prefix + "&7]&f";
        }

        String world = "";
        if (plugin.worldViewed) {
            world = "&7[" + plugin.worldcol + p.getWorld().getName() + "&7]&f";
        }

        // Health and food are multiplied by 5 so their 0–20 range becomes 0–100 for the renderers.
        // For example, 14 health renders as 70.
        int health = p.getHealth() * 5;
        String healthy = "";
        if (plugin.showHealth) {
            if (plugin.healthBars) {
                healthy = "&7H: " + plugin.tRespond.renderHundredBar(health, plugin.healthIcon);
            } else {
                healthy = "&7H: " + plugin.tRespond.renderNumber(health);
            }
        }

        int hunger = p.getFoodLevel() * 5;
        String hungry = "";
        if (plugin.showHunger) {
            if (plugin.hungerBars) {
                hungry = "&7F: " + plugin.tRespond.renderHundredBar(hunger, plugin.hungerIcon);
            } else {
                hungry = "&7F: " + plugin.tRespond.renderNumber(hunger);
            }
        }

        String mode = "";
        if (plugin.gameMode) {
            mode = "&7" + "[" + p.getGameMode().name().toLowerCase() + "]";
        }

        // getExp is progress toward the next level as a fraction, so 0.37 becomes 37. The whole
        // level number follows in brackets.
        int level = (int) (p.getExp() * 100);
        String levels = "";
        if (plugin.showLevel) {
            if (plugin.levelBars) {
                levels = "&7XP: " + plugin.tRespond.renderHundredBar(level, plugin.xpIcon) + "&7[" + p.getLevel()
                        + "&7]&f";
            } else {
                levels = "&7XP: " + plugin.tRespond.renderNumber(level) + "&7[" + p.getLevel() + "&7]&f";
            }
        }

        // Muted players get only a notice and the cancelled event, so all the prefix work above is
        // discarded for them.
        if (ismuted) {
            p.sendMessage("§7You are muted!");
            event.setCancelled(true);
        } else {
            String rankme = "";
            if (plugin.RankMe) {
                RankMe rm = (RankMe) plugin.getServer().getPluginManager().getPlugin("RankMe");
                if (rm.rm.getRankString(p.getDisplayName()) != null) {
                    rankme = "&7[&f" + rm.rm.getRankString(p.getDisplayName()) + "&7]&f";
                }
            }
            // The pieces appear in this order: mode, world, health, food, XP, the tag prefix,
            // "&f", the name colour, the rank tag, the name and a white reset before ": ".
            prefix = String.format("%s%s%s%s%s%s&f%s%s%s%s: ", mode, world, healthy, hungry, levels, prefix, colour,
                    rankme, p.getDisplayName(), def.toString());
            prefix = prefix.replaceAll("(&([a-f0-9A-F]))", "§$2");

            // '%' in names or tags is doubled so the chat format does not read it as a specifier.
            // %2$s is the event's message argument, which the next line converts separately.
            event.setFormat(prefix.replace("%", "%%") + "%2$s");
            event.setMessage(msg.replaceAll("(&([a-f0-9A-F]))", "§$2"));

            // The Spout title shows the name with the coloured message beneath it, replacing any
            // AFK title doAFK set at the start of this handler.
            if (plugin.Spout) {
                SpoutPlayer splayer = SpoutManager.getPlayer(p);
                msg = msg.replaceAll("(&([a-f0-9A-F]))", "§$2");
                splayer.setTitle(p.getDisplayName() + "\n" + msg);
            }
        }
    }

    /**
     * With Spout, sets the "* AFK *" name title for each online player in the AFK list. Players not
     * in the list are left as they are.
     */
    public void doAFK() {
        // Spout is checked per player, so without Spout the loop still runs but changes nothing.
        Player[] plays = plugin.getServer().getOnlinePlayers();
        for (int i = 0; i < plays.length; i++) {
            if (plugin.Spout && plugin.afk.contains(plays[i])) {
                SpoutPlayer sp = SpoutManager.getPlayer(plays[i]);
                String title = plays[i].getDisplayName() + "\n" + "&3* AFK *&f";
                title = title.replaceAll("(&([a-f0-9A-F]))", "§$2");
                sp.setTitle(title);
            }
        }
    }
}
