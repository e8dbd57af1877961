// Stand-in for the Bukkit API's InvalidConfigurationException: a configuration file that is not valid YAML keys and values.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(String message) {
        super(message);
    }
}
