// Stand-in for the Bukkit API's FileConfigurationOptions. The stand-in configuration is never given
// defaults, so copying them in changes nothing; the setting is only kept.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    private boolean copyDefaults;

    public FileConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }
}
