package io.flutter.embedding.engine.plugins.activity;

/**
 * Stand-in for Flutter's activity-aware plugin interface (stubs/main).
 */
public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    /**
     * This registry never calls this pair, while Flutter calls it when the activity is recreated
     * for a configuration change.
     */
    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
