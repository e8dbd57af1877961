// Stand-in for the Bukkit API's FileConfiguration: top-level YAML keys and values, read and written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class FileConfiguration {
    private Map<String, Object> values = new LinkedHashMap<String, Object>();

    private final FileConfigurationOptions options = new FileConfigurationOptions();

    /** Replaces what this configuration held with the file's keys. */
    public void load(File file) throws FileNotFoundException, IOException, InvalidConfigurationException {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            Object data = new Yaml().load(reader);
            if (data != null && !(data instanceof Map)) {
                throw new InvalidConfigurationException(file + " does not hold keys and values");
            }
            Map<String, Object> loaded = new LinkedHashMap<String, Object>();
            if (data != null) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet()) {
                    loaded.put(String.valueOf(entry.getKey()), entry.getValue());
                }
            }
            values = loaded;
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e.getMessage());
        }
    }

    public void save(File file) throws IOException {
        DumperOptions dump = new DumperOptions();
        dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Yaml(dump).dump(values, writer);
        }
    }

    public String getString(String path, String def) {
        Object value = values.get(path);
        return value != null ? String.valueOf(value) : def;
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = values.get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    /**
     * Keys are stored flat and a null value is kept, unlike Bukkit, where a dot in the path names
     * a nested section and null removes the key.
     */
    public void set(String path, Object value) {
        values.put(path, value);
    }

    public FileConfigurationOptions options() {
        return options;
    }
}
