// Stand-in for the Bukkit API's FileConfigurationOptions. The stand-in configuration is never given
// defaults, so copying them in changes nothing.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    public FileConfigurationOptions copyDefaults(boolean value) {
        return this;
    }
}
