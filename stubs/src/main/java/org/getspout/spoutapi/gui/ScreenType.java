// Stand-in for Spout's ScreenType: the screens ChatMe names, and GAME_SCREEN for any other.
package org.getspout.spoutapi.gui;

public enum ScreenType {
    CHAT_SCREEN, INGAME_MENU, ACHIEVEMENTS_SCREEN, CONTROLS_MENU, OPTIONS_MENU, STATISTICS_SCREEN, VIDEO_SETTINGS_MENU,
    GAME_SCREEN
}
