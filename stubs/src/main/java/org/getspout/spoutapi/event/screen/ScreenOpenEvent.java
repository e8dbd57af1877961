// Stand-in for Spout's ScreenOpenEvent.
package org.getspout.spoutapi.event.screen;

import org.getspout.spoutapi.gui.ScreenType;
import org.getspout.spoutapi.player.SpoutPlayer;

public class ScreenOpenEvent extends ScreenEvent {
    public ScreenOpenEvent(SpoutPlayer player, ScreenType type) {
        super(player, type);
    }
}
