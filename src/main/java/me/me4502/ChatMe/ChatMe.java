/*
 * Bukkit plugin entry point that holds the chat settings as public fields, which the listeners and
 * the command handler read through the shared plugin reference. onEnable detects the optional
 * Spout and RankMe plugins and syncs the fields with config.yml. It then registers the player
 * listener, registers the screen listener only when Spout is present, and finally builds the
 * ConfigManager. onCommand requires a player sender and permission-gates each subcommand before
 * handing it to taskResponder. loadSettings and saveSettings map the same twenty config keys to
 * the same fields in opposite directions, so a key added to one must be added to the other.
 */
package me.me4502.ChatMe;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatMe extends JavaPlugin {
    Logger log = Logger.getLogger("Minecraft");

    FileConfiguration config;

    File configFile;

    /**
     * mutedPlayers is a ':'-separated list of display names that chat matches case-insensitively.
     * The colour fields and motd texts hold '&'-style codes, which become '§' codes when messages
     * are built.
     */
    public String mutedPlayers = "", motd = "Welcome to the server!", specs = "", opcol = "&9";

    public boolean worldViewed = true, healthBars = true;

    public String opmotd = "Welcome to the server! You are an OP!", nonopcol = "&7";

    public boolean showHealth = true;

    public String worldcol = "&2";

    public boolean showOp = true, showHunger = true, hungerBars = true, showLevel = true, levelBars = false, gameMode = false;

    public String healthIcon = "|", hungerIcon = "|", xpIcon = "|", aliasStore = "";

    /**
     * Set only in onEnable, from whether plugins with these exact names are enabled. The listeners
     * read them to decide whether to call into those plugins.
     */
    public boolean Spout = false, RankMe = false;

    /**
     * Shared with screenListener, which adds and removes players, and with playerListener.doAFK,
     * which reads it to set titles. Membership tests use List.contains, so they rely on Player
     * equality.
     */
    public List<Player> afk = new ArrayList<Player>();

    /**
     * Both helpers are built at construction, before onEnable, and keep this instance. pListener
     * is registered in onEnable and is also called directly by screenListener.
     */
    public playerListener pListener = new playerListener(this);

    public taskResponder tRespond = new taskResponder(this);

    public ConfigManager cMan;

    public void onEnable() {
        PluginManager pm = getServer().getPluginManager();
        PluginDescriptionFile pdfFile = this.getDescription();

        if (pm.isPluginEnabled("Spout")) {
            Spout = true;
        }
        if (pm.isPluginEnabled("RankMe")) {
            RankMe = true;
        }

        // The folder must exist first, so that config.save below can create config.yml inside it.
        if (!this.getDataFolder().exists()) {
            this.getDataFolder().mkdirs();
        }

        config = this.getConfig();
        configFile = new File(this.getDataFolder(), "config.yml");
        // If the file exists, the fields are refreshed from it, any defaults attached by getConfig
        // are merged in, and the result is written back. If it is missing, saveSettings writes the
        // current field values as a fresh config.yml.
        if (configFile.exists()) {
            loadSettings();
            config.options().copyDefaults(true);
            try {
                config.save(configFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            saveSettings();
        }

        getServer().getPluginManager().registerEvents(pListener, this);

        if (Spout) {
            screenListener sListener = new screenListener(this);

            getServer().getPluginManager().registerEvents(sListener, this);
        }

        log.info(pdfFile.getName() + " version " + pdfFile.getVersion() + " is enabled!");

        // Built last, after settings and listeners are in place. Its constructor reads and
        // rewrites config.txt in the same data folder.
        cMan = new ConfigManager(this);
    }

    public void onDisable() {
        PluginDescriptionFile pdfFile = this.getDescription();
        log.info(pdfFile.getName() + " version " + pdfFile.getVersion() + " has been disabled!");
    }

    /**
     * Non-player senders get a log warning and false. For players the result is true, except for
     * /mute without permission and /chatme with no arguments, which return false so Bukkit shows
     * the command usage.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        Player sen = null;
        if (sender instanceof Player) {
            sen = (Player) sender;

            if (cmd.getName().equalsIgnoreCase("mute")) {
                if (sen.isOp() || sen.hasPermission("chatme.mute")) {

                    // With permission but no arguments, nothing happens and the method falls
                    // through to return true.
                    if (args.length > 0) {
                        tRespond.mute(sen, args);
                    }
                } else {
                    return false;
                }

            }
            // op unlocks reload, reset, set, add and replace, while msg, show, alias and afk run
            // for any player. A subcommand that matches nothing, or that lacks op, is ignored and
            // still returns true.
            boolean op = false;
            if (cmd.getName().equalsIgnoreCase("chatme")) {
                if (sen.isOp() || sen.hasPermission("chatme.use")) {
                    op = true;
                }
                if (args.length <= 0) {
                    return false;
                }
                // Once arguments are present, '[' and ']' are stripped from the muted list so the
                // ':'-split match in chat compares bare names. For example, "[Steve:Alex]" becomes
                // "Steve:Alex", and "Steve" then matches.
                this.mutedPlayers = this.mutedPlayers.replace("[", "");
                this.mutedPlayers = this.mutedPlayers.replace("]", "");
                if (args[0].equalsIgnoreCase("reload") && op) {
                    tRespond.reload(sen);
                } else if (args[0].equalsIgnoreCase("reset") && op) {
                    tRespond.reset(sen);
                } else if (args[0].equalsIgnoreCase("msg")) {
                    tRespond.msg(sen, args);
                } else if (args[0].equalsIgnoreCase("set") && op) {
                    tRespond.set(sen, args);
                } else if (args[0].equalsIgnoreCase("add") && op) {
                    tRespond.add(sen, args);
                } else if (args[0].equalsIgnoreCase("show")) {
                    tRespond.show(sen, args);
                } else if (args[0].equalsIgnoreCase("alias")) {
                    tRespond.alias(sen, args);
                } else if (args[0].equalsIgnoreCase("replace") && op) {
                    tRespond.replace(sen, args);
                } else if (args[0].equalsIgnoreCase("afk")) {
                    tRespond.afk(sen);
                }
            }
            return true;
        } else {
            log.warning("Must be a player to do that!");
            return false;
        }

    }

    /**
     * A failed load is printed and the reads still run. Each getString or getBoolean falls back to
     * the field's current value, so a missing key leaves that setting unchanged.
     */
    void loadSettings() {
        try {
            config.load(configFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvalidConfigurationException e) {
            e.printStackTrace();
        }
        mutedPlayers = config.getString("mutedPlayers", mutedPlayers);
        motd = config.getString("motd", motd);
        // The "Extras" key feeds specs, the name.tag list that playerListener turns into chat
        // tags.
        specs = config.getString("Extras", specs);
        opcol = config.getString("Op Colour", opcol);
        worldViewed = config.getBoolean("Show World?", worldViewed);
        healthBars = config.getBoolean("Show Health Bars instead of number?", healthBars);
        opmotd = config.getString("Op motd", opmotd);
        nonopcol = config.getString("Non Op Colour", nonopcol);
        showHealth = config.getBoolean("Show Health?", showHealth);
        worldcol = config.getString("World Colour", worldcol);
        showOp = config.getBoolean("Show Op Tag?", showOp);
        hungerBars = config.getBoolean("Show Hunger Bars instead of number?", hungerBars);
        showHunger = config.getBoolean("Show Hunger?", showHunger);
        levelBars = config.getBoolean("Show Level Bars instead of number?", levelBars);
        showLevel = config.getBoolean("Show Level?", showLevel);
        gameMode = config.getBoolean("Show GameMode?", gameMode);
        healthIcon = config.getString("Health Icon", healthIcon);
        hungerIcon = config.getString("Hunger Icon", hungerIcon);
        xpIcon = config.getString("XP Icon", xpIcon);
        aliasStore = config.getString("Alias", aliasStore);
    }

    /**
     * Writes the current in-memory values, which equal the field initializers only if nothing has
     * changed them since construction.
     */
    void defaultConfig() {
        saveSettings();
    }

    /**
     * Each key is overwritten with its field value and the file is saved at once. A save failure
     * is printed, and the in-memory config keeps the new values.
     */
    void saveSettings() {
        config.set("mutedPlayers", mutedPlayers);
        config.set("motd", motd);
        config.set("Extras", specs);
        config.set("Op Colour", opcol);
        config.set("Show World?", worldViewed);
        config.set("Show Health Bars instead of number?", healthBars);
        config.set("Op motd", opmotd);
        config.set("Non Op Colour", nonopcol);
        config.set("Show Health?", showHealth);
        config.set("World Colour", worldcol);
        config.set("Show Op Tag?", showOp);
        config.set("Show Hunger Bars instead of number?", hungerBars);
        config.set("Show Hunger?", showHunger);
        config.set("Show Level Bars instead of number?", levelBars);
        config.set("Show Level?", showLevel);
        config.set("Show GameMode?", gameMode);
        config.set("Health Icon", healthIcon);
        config.set("Hunger Icon", hungerIcon);
        config.set("XP Icon", xpIcon);
        config.set("Alias", aliasStore);

        try {
            config.save(configFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
