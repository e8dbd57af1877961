// Stand-in for Spout's screen events: a player and the screen they opened or closed.
package org.getspout.spoutapi.event.screen;

import org.getspout.spoutapi.gui.ScreenType;
import org.getspout.spoutapi.player.SpoutPlayer;

public abstract class ScreenEvent {
    private final SpoutPlayer player;
    private final ScreenType type;

    protected ScreenEvent(SpoutPlayer player, ScreenType type) {
        this.player = player;
        this.type = type;
    }

    public SpoutPlayer getPlayer() {
        return player;
    }

    public ScreenType getScreenType() {
        return type;
    }
}
