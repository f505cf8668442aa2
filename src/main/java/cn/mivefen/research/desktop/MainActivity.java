package cn.mivefen.research.desktop;

import io.flutter.embedding.android.FlutterActivity;

/**
 * Adds no members of its own; all behaviour comes from FlutterActivity.
 */
public final class MainActivity extends FlutterActivity {
}
