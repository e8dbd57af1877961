/*
 * Keeps the "key:value" lines of config.txt in the plugin data folder as a list: load reads the
 * file and keeps only well-formed lines, and save writes the list back one per line. The
 * constructor does both, so the file is rewritten with only the kept lines, or created empty if it
 * was missing.
 */
package me.me4502.ChatMe;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.ArrayList;

public class ConfigManager {
    public ChatMe cm;

    public ArrayList<String> configItems = new ArrayList<String>();

    File configFile;

    public ConfigManager(ChatMe cm) {
        this.cm = cm;

        configFile = new File(cm.getDataFolder(), "config.txt");
        cm.getDataFolder().mkdir();

        load();
        save();
    }

    public void load() {
        // Any exception, including a missing file, is swallowed, leaving the list empty or partly
        // filled.
        try {
            configItems.clear();
            // Datafile
            FileReader reader = new FileReader(configFile);
            BufferedReader br = new BufferedReader(reader);
            String line = "";
            while ((line = br.readLine()) != null) {
                String[] args = line.split(":");
                // split drops trailing empty strings, so "a:b" is kept while "a:", "a:b:c" and
                // lines without ':' are dropped.
                if (args.length == 2) {
                    configItems.add(line);
                }
            }
            br.close();
        } catch (Exception e) {
        }
    }

    public void save() {
        try {
            PrintWriter pw = new PrintWriter(configFile);
            for (int i = 0; i < configItems.size(); i++) {
                pw.println(configItems.get(i));
            }
            pw.close();
        } catch (Exception e) {
        }
    }
}
