// Stand-in for the Minecraft server that hosts ChatMe (not rebuilt). It loads a plug-in through its
// plugin.yml, plays the host's part for it, and turns console lines into players, chat, commands and
// Spout screen events. See the README for the lines it takes and what it prints.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.me4502.RankMe.RankMe;

import org.bukkit.GameMode;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.getspout.spoutapi.event.screen.ScreenCloseEvent;
import org.getspout.spoutapi.event.screen.ScreenOpenEvent;
import org.getspout.spoutapi.gui.ScreenType;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {
    /** Every line printed, in order. */
    public final List<String> printed = new ArrayList<String>();

    /** The plug-in loaded by enable. */
    public JavaPlugin plugin;

    private final File root;
    private final Map<String, Plugin> plugins = new HashMap<String, Plugin>();
    private final Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();
    private final List<Player> online = new ArrayList<Player>();
    private final CommandSender console = message -> print("[console] " + message);
    private Map<?, ?> commands;

    /** root is the folder that holds plugins/. */
    public StandInServer(File root) {
        this.root = root;
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("usage: java -jar server.jar PLUGIN.jar [--spout] [--rankme]");
            System.exit(2);
        }
        StandInServer server = new StandInServer(new File("."));
        for (String option : args) {
            if (option.equals("--spout") || option.equals("--rankme")) {
                server.enableStandIn(option.equals("--spout") ? "Spout" : "RankMe");
            }
        }
        URL jar = new File(args[0]).toURI().toURL();
        server.enable(new URLClassLoader(new URL[] { jar }, StandInServer.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            server.handle(line);
        }
        server.disable();
    }

    /** Enables the stand-in plug-in "Spout" or "RankMe". */
    public void enableStandIn(String name) {
        plugins.put(name, name.equals("RankMe") ? new RankMe() : new JavaPlugin() {
        });
    }

    /** Loads the plug-in that the loader's plugin.yml names, hands it its parts and enables it. */
    public void enable(ClassLoader loader) throws Exception {
        Map<?, ?> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = String.valueOf(description.get("name"));
        commands = (Map<?, ?>) description.get("commands");
        plugin = (JavaPlugin) loader.loadClass(String.valueOf(description.get("main"))).getDeclaredConstructor().newInstance();
        plugin.init(this, new PluginDescriptionFile(name, String.valueOf(description.get("version"))), new File(root, "plugins/" + name));
        plugins.put(name, plugin);
        plugin.onEnable();
    }

    public void disable() {
        plugin.onDisable();
    }

    /** Takes one console line; what the plug-in throws is printed and the server goes on. */
    public void handle(String line) {
        try {
            String[] words = line.trim().split(" ");
            int colon = line.indexOf(": ");
            if (words[0].equals("join")) {
                join(words);
            } else if (words[0].equals("open") || words[0].equals("close")) {
                StandInPlayer p = player(words[1]);
                ScreenType type = ScreenType.valueOf(words[2].toUpperCase());
                fire(words[0].equals("open") ? new ScreenOpenEvent(p, type) : new ScreenCloseEvent(p, type));
            } else if (line.startsWith("/")) {
                dispatch(console, line.substring(1));
            } else if (colon > 0) {
                type(player(line.substring(0, colon)), line.substring(colon + 2));
            } else {
                print("Unknown line. Lines: join NAME [options], NAME: TEXT, /COMMAND, open|close NAME SCREEN, stop");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void join(String[] words) throws Exception {
        StandInPlayer p = new StandInPlayer(this, words[1]);
        for (int i = 2; i < words.length; i++) {
            int equals = words[i].indexOf('=');
            String key = equals < 0 ? words[i] : words[i].substring(0, equals), value = words[i].substring(equals + 1);
            if (key.equals("op")) {
                p.op = true;
            } else if (key.equals("health")) {
                p.health = Integer.parseInt(value);
            } else if (key.equals("food")) {
                p.food = Integer.parseInt(value);
            } else if (key.equals("exp")) {
                p.exp = Float.parseFloat(value);
            } else if (key.equals("level")) {
                p.level = Integer.parseInt(value);
            } else if (key.equals("world")) {
                p.world = value;
            } else if (key.equals("mode")) {
                p.mode = GameMode.valueOf(value.toUpperCase());
            } else if (key.equals("perm")) {
                p.permissions.add(value);
            } else if (key.equals("rank")) {
                ((RankMe) plugins.get("RankMe")).rm.setRank(p.getDisplayName(), value);
            } else {
                throw new IllegalArgumentException("Unknown join option: " + words[i]);
            }
        }
        online.add(p);
        fire(new PlayerJoinEvent(p));
    }

    private StandInPlayer player(String name) {
        Player p = getPlayer(name);
        if (p == null) {
            throw new IllegalArgumentException("No player " + name + " is online");
        }
        return (StandInPlayer) p;
    }

    /** A player types text: a command, or else chat. */
    private void type(StandInPlayer p, String text) throws Exception {
        if (text.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(p, text);
            fire(event);
            if (!event.isCancelled()) {
                dispatch(p, event.getMessage().substring(1));
            }
        } else {
            // The formatted chat goes out once through broadcastMessage, unlike Bukkit, which
            // sends it to each of the event's recipients.
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(p, text);
            fire(event);
            if (!event.isCancelled()) {
                broadcastMessage(String.format(event.getFormat(), p.getDisplayName(), event.getMessage()));
            }
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        String name = words[0].toLowerCase();
        if (!commands.containsKey(name)) {
            sender.sendMessage("Unknown command.");
        } else if (!plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length))) {
            // Usage is sent as written in plugin.yml, unlike Bukkit, which first puts the typed
            // label in place of <command> and sends each line apart.
            sender.sendMessage(String.valueOf(((Map<?, ?>) commands.get(name)).get("usage")));
        }
    }

    private void fire(Object event) throws Exception {
        for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
            if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
                handler.getKey().invoke(handler.getValue(), event);
            }
        }
    }

    void print(String line) {
        printed.add(line);
        System.out.println(line);
    }

    public PluginManager getPluginManager() {
        return this;
    }

    /**
     * Only the whole name matches, ignoring case, unlike Bukkit, whose getPlayer also takes the
     * start of an online player's name.
     */
    public Player getPlayer(String name) {
        for (Player p : online) {
            if (p.getDisplayName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    public Player[] getOnlinePlayers() {
        return online.toArray(new Player[0]);
    }

    /** Printed once; it reaches every online player. */
    public int broadcastMessage(String message) {
        print("[broadcast] " + message);
        return online.size();
    }

    /**
     * Any registered plug-in counts as enabled, unlike Bukkit, which also asks the plug-in whether
     * it has been enabled; the plug-ins added by enableStandIn never run onEnable.
     */
    public boolean isPluginEnabled(String name) {
        return plugins.containsKey(name);
    }

    /**
     * The owner is ignored and only public methods are found, unlike Bukkit, which also reads the
     * listener's declared methods and orders handlers by priority.
     */
    public void registerEvents(Listener listener, Plugin owner) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.put(method, listener);
            }
        }
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }
}
