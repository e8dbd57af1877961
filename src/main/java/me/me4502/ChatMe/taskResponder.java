/*
 * Carries out the plugin's chat commands and builds colour-coded status text. Each command method
 * takes the sending player and the split command arguments, and reads or rewrites the settings
 * fields of the one ChatMe instance passed to the constructor. Methods that change those fields
 * call saveSettings afterwards so the change is persisted. The bar and number helpers return
 * strings with &-style colour codes for the caller to show.
 */
package me.me4502.ChatMe;

import org.bukkit.entity.Player;

public class taskResponder {
	ChatMe Plugin;

	public taskResponder(ChatMe plugin) {
		super();
		Plugin = plugin;

	}

	/**
	 * Appends input to itself repeat times, so a zero or negative count gives an empty string.
	 */
	public String repeat(String input, int repeat) {
		String output = "";
		for (int i = 0; i < repeat; i++) {
			output += input;
		}
		return output;
	}

	public void reload(Player sen) {
		Plugin.loadSettings();
		sen.sendMessage("Reloaded Config");
	}

	/**
	 * The fields are overwritten before defaultConfig is called, and loadSettings runs last so the
	 * fields end up holding whatever that load reads.
	 */
	public void reset(Player sen) {
		Plugin.mutedPlayers = "";
		Plugin.motd = "Welcome to the server!";
		Plugin.specs = "";
		Plugin.opcol = "&9";
		Plugin.worldViewed = true;
		Plugin.healthBars = true;
		Plugin.opmotd = "Welcome to the server! You are an OP!";
		Plugin.nonopcol = "&7";
		Plugin.showHealth = true;
		Plugin.worldcol = "&2";
		Plugin.showOp = true;
		Plugin.defaultConfig();
		sen.sendMessage("Reset Config");
		Plugin.loadSettings();
	}

	public void msg(Player sen, String[] args) {
		String player = args[1];
		Player p = Plugin.getServer().getPlayer(player);
		if (p == null) {
			sen.sendMessage("Failed to message " + player);
			return;
		}
		// args[2] onward is joined with single spaces, so the message needs at least three
		// arguments.
		String message = args[2];
		for (int i = 3; i < args.length; i++) {
			message += " " + args[i];
		}
		message = message.replaceAll("(&([a-f0-9A-F]))", "\u00A7" + "$2");
		p.sendMessage("&7[private]" + sen.getDisplayName() + ": " + message);
		sen.sendMessage("&7[private]" + sen.getDisplayName() + ": " + message);
	}

	/**
	 * mutedPlayers is one string with each display name prefixed by a colon, e.g. ":Alice:Bob".
	 * The sub-command is matched by substring in the order add, list, empty, un.
	 */
	public void mute(Player sen, String[] args) {
		if (args[0].contains("add") && Plugin.getServer().getPlayer(args[1]) != null) {
			String player = args[1];
			Player p = Plugin.getServer().getPlayer(player);
			String players = Plugin.mutedPlayers;
			// This is a substring check, so a name already contained in a longer muted name counts
			// as muted.
			if (!players.contains(p.getDisplayName())) {
				players += ":" + p.getDisplayName();
				sen.sendMessage("Muted Player");
			} else {
				sen.sendMessage("Player already muted");
			}
			Plugin.mutedPlayers = players;
			Plugin.saveSettings();
		} else {
			if (args[0].contains("list")) {
				sen.sendMessage("Muted Players : " + Plugin.mutedPlayers);
			} else {
				if (args[0].contains("empty")) {
					Plugin.mutedPlayers = "";
					Plugin.saveSettings();
				} else {
					if (args[0].contains("un")) {
						String player = args[1];
						Player p = Plugin.getServer().getPlayer(player);
						// An offline player is looked up by the typed name instead of a display
						// name.
						String name = p == null ? player : p.getDisplayName();
						if (Plugin.mutedPlayers.contains(":" + name)) {
							Plugin.mutedPlayers = Plugin.mutedPlayers.replace(":" + name, "");
							Plugin.saveSettings();
							sen.sendMessage("Unmuted: " + name);
						} else {
							// Falls back to removing the bare name when no colon-prefixed entry
							// matches.
							if (Plugin.mutedPlayers.contains(name)) {
								Plugin.mutedPlayers = Plugin.mutedPlayers.replace(name, "");
								Plugin.saveSettings();
								sen.sendMessage("Unmuted: " + name);
							} else {
								sen.sendMessage("Failed to unmute " + name);
							}

						}
					}
				}

			}
		}
	}

	public void set(Player sen, String[] args) {
		// "opmotd" must be tested before "motd" because "opmotd" also contains "motd".
		if (args[1].contains("opmotd")) {
			Plugin.opmotd = args[2];
			for (int i = 3; i < args.length; i++) {
				Plugin.opmotd += " " + args[i];
			}
			Plugin.saveSettings();
			String message = String.format("Changed OP MOTD to: %s", Plugin.opmotd);
			sen.sendMessage(message);
		} else {
			if(args[1].contains("motd")){
				Plugin.motd = args[2];
				for (int i = 3; i < args.length; i++) {
					Plugin.motd += " " + args[i];
				}
				Plugin.saveSettings();
				String message = String.format("Changed MOTD to: %s", Plugin.motd);
				sen.sendMessage(message);
			}else{
				if(args[1].contains("extras")){
					Plugin.specs = args[2];
					for (int i = 3; i < args.length; i++) {
						Plugin.specs += " " + args[i];
					}
					Plugin.saveSettings();
					String message = String.format("Changed Extras to: %s", Plugin.specs);
					sen.sendMessage(message);
				}
			}
		}
	}

	public void add(Player sen, String[] args) {
		if (args[1].contains("opmotd")) {
			// args[2] is appended with no leading space, e.g. motd "Hi" plus "there" gives
			// "Hithere".
			Plugin.opmotd += args[2];
			for (int i = 3; i < args.length; i++) {
				Plugin.opmotd += " " + args[i];
			}
			Plugin.saveSettings();
			String message = String.format("Changed OP MOTD to: %s", Plugin.opmotd);
			sen.sendMessage(message);
		} else {
			if(args[1].contains("motd")){
				Plugin.motd += args[2];
				for (int i = 3; i < args.length; i++) {
					Plugin.motd += " " + args[i];
				}
				Plugin.saveSettings();
				String message = String.format("Changed MOTD to: %s", Plugin.motd);
				sen.sendMessage(message);
			}else{
				if(args[1].contains("extras")){
					Plugin.specs += args[2];
					for (int i = 3; i < args.length; i++) {
						Plugin.specs += " " + args[i];
					}
					Plugin.saveSettings();
					String message = String.format("Changed Extras to: %s", Plugin.specs);
					sen.sendMessage(message);
				}
			}
		}
	}

	public void show(Player sen, String[] args) {
		// A non-op asking for "opmotd" falls through to the motd branch, since "opmotd" contains
		// "motd".
		if(args[1].contains("opmotd") && sen.isOp()){
			sen.sendMessage(Plugin.opmotd);
		}else{
			if(args[1].contains("motd")){
				sen.sendMessage(Plugin.motd);
			}else{
				if(args[1].contains("extras")){
					sen.sendMessage(Plugin.specs);
				}
			}
		}
	}

	public void replace(Player sen, String[] args) {
		if (args[1].contains("opmotd")) {
			// String.replace swaps every literal occurrence of args[2] with args[3], not just the
			// first.
			Plugin.opmotd = Plugin.opmotd.replace(args[2], args[3]);
			sen.sendMessage("Op Motd is now: " + Plugin.opmotd);
			Plugin.saveSettings();
		} else {
			if (args[1].contains("motd")) {
				Plugin.motd = Plugin.motd.replace(args[2], args[3]);
				sen.sendMessage("Motd is now: " + Plugin.motd);
				Plugin.saveSettings();
			} else {
				if (args[1].contains("extras")) {
					Plugin.specs = Plugin.specs.replace(args[2], args[3]);
					sen.sendMessage("Extras is now: " + Plugin.specs);
					Plugin.saveSettings();
				}
			}
		}
	}


	/**
	 * aliasStore holds entries as "name;text~", e.g. "greet;Hello'$1~". Any argument other than
	 * "add" is treated as an alias name to run.
	 */
	public void alias(Player sen, String[] args) {
		if(!args[1].equalsIgnoreCase("add")) {
			String msg = null;
			String[] aliasBank = Plugin.aliasStore.split("~");
			for(int i = 0; i < aliasBank.length; i++){
				// Matching is by substring and the loop does not stop, so the last matching entry
				// decides the broadcast text.
				if(aliasBank[i].contains(args[1])){
					String[] al = aliasBank[i].split(";");
					msg = al[1];
					// Stored text can only be a single argument, so apostrophes stand in for
					// spaces. With "greet;Hello'$1", "greet Bob" broadcasts "Hello Bob".
					msg = msg.replaceAll("'", " ");
					// $1..$3 in the stored text are literal placeholders for the command arguments
					int l = args.length;
					if(l >= 3) {
						msg = msg.replace("$1", args[2]);
					}else msg = msg.replace("$1", "");
					if(l >= 4) {
						msg = msg.replace("$2", args[3]);
					}else msg = msg.replace("$2", "");
					if(l >= 5) {
						msg = msg.replace("$3", args[4]);
					}else msg = msg.replace("$3", "");
				}
			}
			if(msg != null) Plugin.getServer().broadcastMessage(msg);
		}else {
			Plugin.aliasStore += args[2] + ";" + args[3] + "~";
			Plugin.saveSettings();
		}
	}

	public void afk(Player sen) {
		// Toggles the sender's membership in the shared afk collection.
		if(Plugin.afk.contains(sen)){
			sen.sendMessage("You are no longer AFK!");
			Plugin.afk.remove(sen);
		}else{
			sen.sendMessage("You are now AFK!");
			Plugin.afk.add(sen);
		}
	}
	
	/**
	 * Draws ten icons, with floor(amount/10)+1 filled for 0 to 99 and every icon filled at 100 or
	 * more. For example, 55 gives six filled icons in &6 and four in &0. The fill colour is &1 at
	 * 100 or more, &2 for 70 to 99, &6 for 40 to 69 and &4 below that. Negative amounts still show
	 * one filled icon.
	 */
	public String renderHundredBar(int amount, String icon){
		String bar = null;
		
		if (amount >= 100) {
			bar = "[&1" + repeat(icon, 10) + "&7]&f";
		} else if (amount >= 90 && amount < 100) {
			bar = "[&2" + repeat(icon, 10) + "&7]&f";
		} else if (amount >= 80 && amount < 90) {
			bar = "[&2" + repeat(icon, 9) + "&0" + repeat(icon, 1) + "&7]&f";
		} else if (amount >= 70 && amount < 80) {
			bar = "[&2" + repeat(icon, 8) + "&0" + repeat(icon, 2) + "&7]&f";
		} else if (amount >= 60 && amount < 70) {
			bar = "[&6" + repeat(icon, 7) + "&0" + repeat(icon, 3) + "&7]&f";
		} else if (amount >= 50 && amount < 60) {
			bar = "[&6" + repeat(icon, 6) + "&0" + repeat(icon, 4) + "&7]&f";
		} else if (amount >= 40 && amount < 50) {
			bar = "[&6" + repeat(icon, 5) + "&0" + repeat(icon, 5) + "&7]&f";
		} else if (amount >= 30 && amount < 40) {
			bar = "[&4" + repeat(icon, 4) + "&0" + repeat(icon, 6) + "&7]&f";
		} else if (amount >= 20 && amount < 30) {
			bar = "[&4" + repeat(icon, 3) + "&0" + repeat(icon, 7) + "&7]&f";
		} else if (amount >= 10 && amount < 20) {
			bar = "[&4" + repeat(icon, 2) + "&0" + repeat(icon, 8) + "&7]&f";
		} else {
			bar = "[&4" + repeat(icon, 1) + "&0" + repeat(icon, 9) + "&7]&f";
		}
		
		return bar;
	}
	
	/**
	 * Colour bands are &1 for 100 or more, &2 for 80 to 99, &6 for 41 to 79 and &4 otherwise, so
	 * 40 renders as "[&440&7]&f".
	 */
	public String renderNumber(int amount){
		String text = null;
		
		if (amount >= 100) {
			text = String.format("[&1%d&7]&f", amount);
		} else if (amount >= 80 && amount < 100) {
			text = String.format("[&2%d&7]&f", amount);
		} else if (amount > 40 && amount < 80){
			text = String.format("[&6%d&7]&f", amount);
		} else {
			text = String.format("[&4%d&7]&f", amount);
		}
		
		return text;
	}
}
