// Stand-in for a player on the Minecraft server (not rebuilt): what a "join" line sets. It is also the
// SpoutPlayer that Spout's stand-in hands out. What it is sent, and its title, are printed.
package standin;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.World;
import org.getspout.spoutapi.player.SpoutPlayer;

class StandInPlayer implements SpoutPlayer {
    private final StandInServer server;
    private final String name;
    boolean op;
    int health = 20, food = 20, level;
    float exp;
    String world = "world";
    GameMode mode = GameMode.SURVIVAL;
    final Set<String> permissions = new HashSet<String>();

    StandInPlayer(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    public void sendMessage(String message) {
        server.print("[to " + name + "] " + message);
    }

    public void setTitle(String title) {
        server.print("[title " + name + "] " + title.replace("\n", "\\n"));
    }

    public String getDisplayName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public World getWorld() {
        return () -> world;
    }

    public int getHealth() {
        return health;
    }

    public int getFoodLevel() {
        return food;
    }

    public GameMode getGameMode() {
        return mode;
    }

    public float getExp() {
        return exp;
    }

    public int getLevel() {
        return level;
    }
}
