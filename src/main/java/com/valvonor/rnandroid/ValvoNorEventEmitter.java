package com.valvonor.rnandroid;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * React event emitter
 */
public class ValvoNorEventEmitter {

    /**
     * One process-wide instance shared by ValvoNorModule and NotificationService, so the service
     * can emit through the context the module attached.
     */
    private static ValvoNorEventEmitter sharedInstance = new ValvoNorEventEmitter();
    private ReactContext reactContext;

    public static ValvoNorEventEmitter getSharedInstance() {
        return sharedInstance;
    }

    public void attachReactContext(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    /**
     * There is no queue: events sent before a context is attached are dropped without notice.
     */
    public void sendEvent(String eventName, WritableMap body) {
        if (reactContext != null) {
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, body);
        }
    }
}
