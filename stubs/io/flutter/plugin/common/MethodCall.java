// Stand-in for Flutter's MethodCall: a is the method's name.
package io.flutter.plugin.common;

import java.util.Map;

public class MethodCall {
    public final String a;
    private final Map<String, Object> arguments;

    public MethodCall(String method, Map<String, Object> arguments) {
        this.a = method;
        this.arguments = arguments;
    }

    public Object argument(String key) {
        return arguments.get(key);
    }
}
