/*
 * Each test starts ChatMe afresh on a StandInServer rooted in a temporary folder and feeds it
 * console lines. It then compares what the server printed, what was logged to the "Minecraft"
 * logger, and the files under plugins/ChatMe. Calling start a second time in one test builds a new
 * server over the same folder, so the new plug-in re-reads what the first one saved; that is how
 * the tests check that settings survive a restart. run hands back only the lines printed during
 * that call, so each assertion sees the output of its own lines and nothing earlier.
 */
package me.me4502.ChatMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/** Drives ChatMe through the stand-in server, as console lines, and reads back what it printed and wrote. */
public class ChatMeTest {
    /**
     * Static so that the single handler below can reach it from every test instance; start clears
     * it, so it holds only what was logged since the latest start.
     */
    static final List<String> logged = new ArrayList<String>();

    /** Held here so that the logger, and the handler on it, are not collected between tests. */
    static final Logger log = Logger.getLogger("Minecraft");

    static {
        // Added once, when the class loads, because JUnit builds a new instance for each test; a
        // handler added per instance would stack up and record each message several times.
        log.addHandler(new Handler() {
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
    }

    /**
     * A fresh folder for each test, deleted afterwards, so every test begins with no
     * plugins/ChatMe files unless it writes them first.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    StandInServer server;

    /**
     * Named plug-ins are put in before enable, so isPluginEnabled already answers true for them
     * while onEnable runs. The class loader is the test's own, so plugin.yml and the main class
     * come from the classpath, and the cast relies on that plugin.yml naming ChatMe.
     */
    ChatMe start(String... standIns) throws Exception {
        logged.clear();
        server = new StandInServer(folder.getRoot());
        for (String name : standIns) {
            server.enableStandIn(name);
        }
        server.enable(getClass().getClassLoader());
        return (ChatMe) server.plugin;
    }

    /**
     * The slice is copied because subList is only a view of printed; once later lines add to
     * printed, reading the old view would throw ConcurrentModificationException.
     */
    List<String> run(String... lines) {
        int from = server.printed.size();
        for (String line : lines) {
            server.handle(line);
        }
        return new ArrayList<String>(server.printed.subList(from, server.printed.size()));
    }

    /**
     * Matches the data folder that StandInServer.enable gives the plug-in: plugins/ plus the name
     * read from plugin.yml.
     */
    File file(String name) {
        return new File(folder.getRoot(), "plugins/ChatMe/" + name);
    }

    String read(String name) throws Exception {
        return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
    }

    void write(String name, String text) throws Exception {
        // The folder does not exist before the first start, so tests that write config files up
        // front need it created.
        file(name).getParentFile().mkdirs();
        Files.write(file(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void enableWritesDefaultsOrLoadsFilesAndKeepsOnlyPairLines() throws Exception {
        start();
        assertTrue(logged.contains("ChatMe version 1.0 is enabled!"));
        assertTrue(read("config.yml").contains("\nmotd: Welcome to the server!\n"));
        assertEquals("", read("config.txt"));
        write("config.yml", "motd: Hi\n");
        // Of these four lines, only a:b has a key and a value around a single colon; the check
        // below expects config.txt rewritten with that line alone, ended by the platform's
        // separator.
        write("config.txt", "a:b\na:b:c\na:\nplain\n");
        start();
        assertEquals(List.of("[to Bob] Hi"), run("join Bob"));
        assertEquals("a:b" + System.lineSeparator(), read("config.txt"));
    }

    @Test
    public void disableLogs() throws Exception {
        start();
        server.disable();
        assertTrue(logged.contains("ChatMe version 1.0 has been disabled!"));
    }

    @Test
    public void joinGreetsWithMotdOrOpMotdInColour() throws Exception {
        // &a is a colour code and becomes §a; &z is not one and stays as typed.
        write("config.yml", "motd: '&aHi &zthere'\n");
        start();
        // This config.yml has no op motd, so Op is greeted with the default one.
        assertEquals(List.of("[to Bob] \u00A7aHi &zthere", "[to Op] Welcome to the server! You are an OP!"),
                run("join Bob", "join Op op"));
    }

    @Test
    public void chatShowsEveryTag() throws Exception {
        write("config.yml", "Extras: Steve.VIP\nShow GameMode?: true\n");
        // With Spout and RankMe present, the title and the rank tag are shown too.
        start("Spout", "RankMe");
        run("join Steve op health=14 food=9 exp=0.5 level=3 world=nether mode=creative rank=Admin");
        // Health 14 of 20 is 70, which gives eight filled cells in band §2. Food 9 of 20 is 45,
        // which gives five cells in §6. Exp 0.5 shows as the number 50 in §6. Level 3 is shown
        // bare. Op and the Extras entry Steve.VIP together make the tag "Op VIP".
        assertEquals(List.of("[title Steve] Steve\\nhi \u00A7ayou", "[broadcast] \u00A77[creative]\u00A77[\u00A72nether\u00A77]\u00A7f"
                + "\u00A77H: [\u00A72||||||||\u00A70||\u00A77]\u00A7f\u00A77F: [\u00A76|||||\u00A70|||||\u00A77]\u00A7f"
                + "\u00A77XP: [\u00A7650\u00A77]\u00A7f\u00A77[3\u00A77]\u00A7f\u00A77[\u00A79Op VIP\u00A77]\u00A7f\u00A7f\u00A79"
                + "\u00A77[\u00A7fAdmin\u00A77]\u00A7fSteve\u00A7f: hi \u00A7ayou"), run("Steve: hi &ayou"));
        // The chat broadcast is the third line printed by these two lines. VIP is not listed by
        // name in Extras, so only the end of the line is checked.
        assertTrue(run("join VIP", "VIP: hi").get(2).endsWith("\u00A7f\u00A77VIP\u00A7f: hi"));
    }

    @Test
    public void meIsBroadcastInsteadOfRun() throws Exception {
        start();
        run("join Steve");
        // The /me line ends up as a broadcast and is not dispatched, so no usage or "Unknown
        // command." line follows.
        assertEquals(List.of("[broadcast] * Steve waves \u00A7ahi"), run("Steve: /me waves &ahi"));
    }

    @Test
    public void mutedListSurvivesReloadAndRestart() throws Exception {
        start();
        run("join Mod perm=chatme.mute perm=chatme.use", "join Steve", "join Alex");
        // Steve is added and then removed, so after the reload only Alex stays muted.
        run("Mod: /mute add Steve", "Mod: /mute add Alex", "Mod: /mute un Steve", "Mod: /chatme reload");
        assertEquals(List.of("[to Alex] \u00A77You are muted!"), run("Alex: hi"));
        assertTrue(run("Steve: hi").get(0).startsWith("[broadcast] "));
        start();
        run("join Mod perm=chatme.mute perm=chatme.use");
        // Alex is not online after the restart, yet un still finds him, so the muted list came
        // back from disk.
        assertEquals(List.of("[to Mod] Unmuted: Alex"), run("Mod: /mute un Alex"));
        // empty clears the whole list, so after the reload Alex can chat again and list prints an
        // empty entry.
        run("join Alex", "Mod: /mute add Alex", "Mod: /mute empty", "Mod: /chatme reload");
        assertTrue(run("Alex: hi").get(0).startsWith("[broadcast] "));
        assertEquals(List.of("[to Mod] Muted Players : "), run("Mod: /mute list"));
    }

    @Test
    public void reloadReadsConfigAgain() throws Exception {
        start();
        run("join Op op");
        write("config.yml", "motd: Edited\n");
        assertEquals(List.of("[to Op] Reloaded Config"), run("Op: /chatme reload"));
        assertEquals(List.of("[to Bob] Edited"), run("join Bob"));
    }

    @Test
    public void resetSavesDefaults() throws Exception {
        // Both values differ from the defaults, so the checks below can see reset overwrite each
        // of them.
        write("config.yml", "motd: Old\nOp Colour: '&4'\n");
        start();
        run("join Op op");
        assertEquals(List.of("[to Op] Reset Config"), run("Op: /chatme reset"));
        assertTrue(read("config.yml").contains("motd: Welcome to the server!\n"));
        assertTrue(read("config.yml").contains("Op Colour: '&9'\n"));
    }

    @Test
    public void msgGoesToPlayerAndBack() throws Exception {
        start();
        run("join Bob", "join Steve");
        // The lowercase name still finds Steve because getPlayer ignores case; both sender and
        // receiver get a copy.
        assertEquals(List.of("[to Steve] &7[private]Bob: hi \u00A7athere", "[to Bob] &7[private]Bob: hi \u00A7athere"),
                run("Bob: /chatme msg steve hi &athere"));
        assertEquals(List.of("[to Bob] Failed to message Nobody"), run("Bob: /chatme msg Nobody hi"));
    }

    @Test
    public void setOpMotdLeavesMotdAndSaves() throws Exception {
        start();
        run("join Op op");
        assertEquals(List.of("[to Op] Changed OP MOTD to: Ops only"), run("Op: /chatme set opmotd Ops only"));
        assertTrue(read("config.yml").contains("\nmotd: Welcome to the server!\n"));
        assertTrue(read("config.yml").contains("\nOp motd: Ops only\n"));
    }

    @Test
    public void addAppendsAndSaves() throws Exception {
        start();
        run("join Op op");
        assertEquals(List.of("[to Op] Changed Extras to: Bob.VIP Al.Mod"), run("Op: /chatme add extras Bob.VIP Al.Mod"));
        assertTrue(read("config.yml").contains("\nExtras: Bob.VIP Al.Mod\n"));
    }

    @Test
    public void showGivesOpMotdToOpsOnly() throws Exception {
        start();
        run("join Op op", "join Bob");
        assertEquals(List.of("[to Op] Welcome to the server! You are an OP!", "[to Bob] Welcome to the server!"),
                run("Op: /chatme show opmotd", "Bob: /chatme show opmotd"));
    }

    @Test
    public void replaceChangesEveryOccurrence() throws Exception {
        start();
        run("join Op op");
        assertEquals(List.of("[to Op] Motd is now: Welcome to the world!"), run("Op: /chatme replace motd server world"));
        assertTrue(read("config.yml").contains("\nmotd: Welcome to the world!\n"));
    }

    @Test
    public void aliasFillsOrDropsPlaceholders() throws Exception {
        start();
        run("join Bob", "Bob: /chatme alias add greet Hi'$1'and'$2!$3");
        // In the template, each apostrophe becomes a space and each $n becomes the n-th word. A
        // word that is missing leaves its $n empty, so a single word gives "Hi Al and !".
        assertEquals(List.of("[broadcast] Hi Al and Cy!Di", "[broadcast] Hi Al and !"),
                run("Bob: /chatme alias greet Al Cy Di", "Bob: /chatme alias greet Al"));
    }

    @Test
    public void afkTogglesTheTitle() throws Exception {
        start("Spout");
        run("join Steve");
        assertEquals(List.of("[to Steve] You are now AFK!"), run("Steve: /chatme afk"));
        // While Steve is AFK, a join prints his AFK title again; once he is back, the join of Cy
        // below prints no title.
        assertEquals("[title Steve] Steve\\n\u00A73* AFK *\u00A7f", run("join Bob").get(0));
        assertEquals(List.of("[to Steve] You are no longer AFK!", "[to Cy] Welcome to the server!"),
                run("Steve: /chatme afk", "join Cy"));
    }

    @Test
    public void screensMarkAfkAndTyping() throws Exception {
        start("Spout");
        run("join Steve");
        // Opening an options menu marks the player AFK, just as the afk command does.
        assertEquals(List.of("[to Steve] You are now AFK!", "[title Steve] Steve\\n\u00A73* AFK *\u00A7f"),
                run("open Steve options_menu"));
        assertEquals(List.of("[title Steve] Steve\\n\u00A73* typing *\u00A7f", "[title Steve] Steve"),
                run("open Steve chat_screen", "close Steve chat_screen"));
        // The game screen ends AFK. Closing a menu while not AFK only reports "You were not AFK!".
        assertEquals(List.of("[to Steve] You are no longer AFK!", "[to Steve] You were not AFK!"),
                run("open Steve game_screen", "close Steve ingame_menu"));
    }

    @Test
    public void refusalsShowUsageOrDoNothing() throws Exception {
        start();
        run("join Bob");
        // The console is refused: the usage from plugin.yml goes to the console, and the reason
        // goes to the log.
        assertTrue(run("/chatme reload").get(0).startsWith("[console] /chatme "));
        assertTrue(logged.contains("Must be a player to do that!"));
        assertTrue(run("Bob: /chatme").get(0).startsWith("[to Bob] /chatme "));
        assertTrue(run("Bob: /mute add Bob").get(0).startsWith("[to Bob] /mute "));
        // Without op, set and reset print nothing at all, not even usage.
        assertEquals(List.of(), run("Bob: /chatme set motd X", "Bob: /chatme reset"));
    }

    @Test
    public void barsAndNumbersChangeAtTheirBandEdges() {
        taskResponder render = new taskResponder(null);
        // The expected bars have value/10 + 1 filled cells, at most ten: 80 gives 9, 69 gives 7, 0
        // still gives 1. Bands: 100 is &1, 70–99 is &2, 40–69 is &6, below 40 is &4.
        assertEquals("[&1##########&7]&f", render.renderHundredBar(100, "#"));
        assertEquals("[&2#########&0#&7]&f", render.renderHundredBar(80, "#"));
        assertEquals("[&2########&0##&7]&f", render.renderHundredBar(70, "#"));
        assertEquals("[&6#######&0###&7]&f", render.renderHundredBar(69, "#"));
        assertEquals("[&6#####&0#####&7]&f", render.renderHundredBar(40, "#"));
        assertEquals("[&4####&0######&7]&f", render.renderHundredBar(39, "#"));
        assertEquals("[&4#&0#########&7]&f", render.renderHundredBar(0, "#"));
        // Numbers use other band edges than bars: 80 is &2 but 79 is &6, and 41 is &6 but 40 is
        // already &4.
        assertEquals("[&1100&7]&f", render.renderNumber(100));
        assertEquals("[&280&7]&f", render.renderNumber(80));
        assertEquals("[&679&7]&f", render.renderNumber(79));
        assertEquals("[&641&7]&f", render.renderNumber(41));
        assertEquals("[&440&7]&f", render.renderNumber(40));
    }

    @Test
    public void everySavedSettingIsLoadedAfterRestart() throws Exception {
        ChatMe before = start();
        // Every public String field gets a value unique to it and every public boolean is flipped,
        // so any field that saveSettings or the load misses shows up as a mismatch.
        for (Field field : ChatMe.class.getFields()) {
            if (field.getType() == String.class) {
                field.set(before, "v" + field.getName());
            } else if (field.getType() == boolean.class) {
                field.set(before, !field.getBoolean(before));
            }
        }
        before.saveSettings();
        ChatMe after = start();
        for (Field field : ChatMe.class.getFields()) {
            // Spout and RankMe are left out of the comparison.
            if ((field.getType() == String.class || field.getType() == boolean.class) && !field.getName().matches("Spout|RankMe")) {
                assertEquals(field.getName(), field.get(before), field.get(after));
            }
        }
    }
}
