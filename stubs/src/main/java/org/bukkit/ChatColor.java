// Stand-in for the Bukkit API's ChatColor (not served by any reachable registry): the one colour ChatMe uses.
package org.bukkit;

public enum ChatColor {
    WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    public String toString() {
        return "\u00A7" + code;
    }
}
