package com.dordavel.channel.plugin.android.open.config;

/** Stand-in for the chat SDK's boot settings: the plug-in key. */
public final class BootConfig {
    private final String pluginKey;

    private BootConfig(String pluginKey) {
        this.pluginKey = pluginKey;
    }

    public static BootConfig create(String pluginKey) {
        return new BootConfig(pluginKey);
    }

    public String getPluginKey() {
        return pluginKey;
    }
}
