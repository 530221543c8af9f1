// Stand-in for Flutter's PlatformViewRegistry: keeps each factory by view type, as the engine does.
package io.flutter.plugin.platform;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public class PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();

    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        return factories.putIfAbsent(viewTypeId, factory) == null;
    }

    /** The engine's part when Dart shows an AndroidView of that type. */
    public PlatformView createView(String viewTypeId, int viewId, Context context) {
        return factories.get(viewTypeId).create(context, viewId, null);
    }
}
