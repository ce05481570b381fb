// Stand-in for Flutter's MethodCall (the Flutter engine is served by no registry here).
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
    public final String method;
    /** The call's arguments: null, or a map of names to values. */
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The named argument, or null when there is none or the arguments are not a map. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        // Non-map arguments give null; Flutter reads JSONObject and throws on others.
        return arguments instanceof Map ? (T) ((Map<?, ?>) arguments).get(key) : null;
    }
}
