// Stand-in for the Bukkit API's PlayerEvent: the part the stand-in player events share.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Every event here carries a message and can be cancelled, unlike Bukkit's PlayerEvent, which has
 * neither.
 */
public abstract class PlayerEvent {
    private final Player player;
    private String message;
    private boolean cancelled;

    protected PlayerEvent(Player player, String message) {
        this.player = player;
        this.message = message;
    }

    public Player getPlayer() {
        return player;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
