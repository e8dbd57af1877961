// Stand-in for Spout's ScreenCloseEvent.
package org.getspout.spoutapi.event.screen;

import org.getspout.spoutapi.gui.ScreenType;
import org.getspout.spoutapi.player.SpoutPlayer;

public class ScreenCloseEvent extends ScreenEvent {
    public ScreenCloseEvent(SpoutPlayer player, ScreenType type) {
        super(player, type);
    }
}
