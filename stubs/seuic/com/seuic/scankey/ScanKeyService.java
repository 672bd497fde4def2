// Stand-in for the Seuic scan key service (a device). A key press that the caller makes reaches
// each callback whose key list holds that code.
package com.seuic.scankey;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ScanKeyService {
    private static final ScanKeyService instance = new ScanKeyService();

    private final Map<IKeyEventCallback, List<String>> callbacks = new ConcurrentHashMap<>();

    public static ScanKeyService getInstance() {
        return instance;
    }

    /** keys: the key codes, comma-separated. Registering again replaces the key list. */
    public void registerCallback(IKeyEventCallback callback, String keys) {
        callbacks.put(callback, Arrays.asList(keys.split(",")));
    }

    public void unregisterCallback(IKeyEventCallback callback) {
        callbacks.remove(callback);
    }

    /** A press and release of the key with this code. */
    public void press(int keyCode) {
        for (Map.Entry<IKeyEventCallback, List<String>> entry : callbacks.entrySet()) {
            if (entry.getValue().contains(String.valueOf(keyCode))) {
                entry.getKey().onKeyDown(keyCode);
                entry.getKey().onKeyUp(keyCode);
            }
        }
    }
}
