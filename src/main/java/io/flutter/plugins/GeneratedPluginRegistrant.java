package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the plugins of this app with the engine; FlutterActivity finds it by reflection.
 */
public final class GeneratedPluginRegistrant {
    private GeneratedPluginRegistrant() {
    }

    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new plugin.channels.HuaweiResearchPlugin());
        flutterEngine.getPlugins().add(new app.python.PythonPlugin());
    }
}
