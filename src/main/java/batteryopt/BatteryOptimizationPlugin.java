/*
 * Bridges a Flutter method channel to Android battery and auto-start settings. onAttachedToEngine
 * opens the channel, keeps the application context and picks the first entry of handlers whose
 * matchesDevice returns true. onMethodCall then answers queries and launches settings screens
 * through that handler. The Activity callbacks only track the current Activity, which is preferred
 * over the application context for startActivity when present. Detaching from the engine
 * unregisters the call handler and clears the context, so any later call fails with UNINITIALIZED.
 */
package batteryopt;

import device.battery.GenericDevice;
import device.battery.HonorDevice;
import device.battery.HuaweiDevice;
import device.battery.OppoDevice;
import device.battery.VivoDevice;
import device.battery.XiaomiDevice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Answers calls on the channel registered in onAttachedToEngine and opens settings screens through the device
 * handler chosen at attach time.
 */
public final class BatteryOptimizationPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
    /**
     * onAttachedToEngine checks these in this order and uses only the first match, so vendor
     * handlers must come before GenericDevice; the list is static and shared by every plugin
     * instance.
     */
    public static final List handlers = CollectionsKt.listOf(new GenericDevice[]{new XiaomiDevice(), new HuaweiDevice(), new HonorDevice(), new OppoDevice(), new VivoDevice(), new GenericDevice()});
    /**
     * Created in onAttachedToEngine and set to null in onDetachedFromEngine after its call handler
     * is removed.
     */
    public MethodChannel methodChannel;
    /**
     * Current Activity, or null between detach and reattach; when null, launches fall back to the
     * application context and need FLAG_ACTIVITY_NEW_TASK.
     */
    public Activity activityBinding;
    /**
     * Application context; null before engine attach and after detach, which onMethodCall reports
     * as UNINITIALIZED.
     */
    public Context context;
    /**
     * Stays null when no handler matches; then isAutoStartSupport answers false,
     * getManufacturerName falls back to Build.MANUFACTURER and both show calls answer false.
     */
    public GenericDevice activeHandler;

    @Override
    public final void onAttachedToActivity(ActivityPluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        this.activityBinding = binding.getActivity();
    }

    /**
     * Same as onAttachedToActivity: the recreated Activity replaces the one dropped in
     * onDetachedFromActivityForConfigChanges.
     */
    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        this.activityBinding = binding.getActivity();
    }

    @Override
    public final void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        MethodChannel channel = this.methodChannel;
        // Unregistering first stops further calls from reaching this instance while its fields are
        // being cleared.
        if (channel != null)
            channel.setMethodCallHandler(null);
        this.methodChannel = null;
        this.context = null;
        this.activeHandler = null;
    }

    @Override
    public final void onDetachedFromActivity() {
        this.activityBinding = null;
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        // Cleared even for a config change, so a launch during the gap uses the application
        // context instead of the old Activity.
        this.activityBinding = null;
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Intrinsics.checkNotNullParameter(call, "call");
        Context context = this.context;
        if (context == null) {
            result.error("UNINITIALIZED", "Plugin is detached from the engine.", null);
            return;
        }
        String method = call.method;
        // success is the value sent back for the whitelist query and both show calls; opened drops
        // to false only when the handler returns no intent.
        boolean success = false;
        boolean opened = true;
        if (method != null) {
            switch (method) {
                case "isAutoStartSupport":
                    GenericDevice device = this.activeHandler;
                    // Reports whether the matched handler is vendor specific, and false when no
                    // handler matched.
                    result.success(device != null ? Boolean.valueOf(device.isVendorSpecific()) : false);
                    return;

                case "getManufacturerName":
                    GenericDevice device2 = this.activeHandler;
                    result.success(device2 != null ? device2.getVendorName() : Build.MANUFACTURER);
                    return;

                case "isInSystemBatteryWhitelist":
                    // Asks PowerManager whether this app's package is exempt from battery
                    // optimizations; answers false if the power service is not a PowerManager.
                    PowerManager pm = null;
                    if (context != null) {
                        Object systemService;
                        systemService = context.getSystemService("power");
                        pm = systemService instanceof PowerManager ? (PowerManager) systemService : null;
                        if (pm != null) {
                            success = pm.isIgnoringBatteryOptimizations(context.getPackageName());
                        }
                    }
                    result.success(success);
                    return;

                case "showEnableAutoStart": {
                    Context activityCtx = this.activityBinding;
                    // The Activity is preferred so the settings screen joins its task; for
                    // example, with no Activity attached the application context is used and
                    // FLAG_ACTIVITY_NEW_TASK is added below.
                    Context effectiveContext = activityCtx != null ? activityCtx : context;
                    if (effectiveContext != null && this.activeHandler != null) {
                        try {
                            GenericDevice handler = this.activeHandler;
                            if (handler != null) {
                                Intent intent = handler.getAutoStartIntent(effectiveContext);
                                if (intent != null) {
                                    // FLAG_ACTIVITY_NEW_TASK: needed when starting from the application context
                                    if (this.activityBinding == null) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    effectiveContext.startActivity(intent);
                                    Log.d("BatteryOptimization", "Opened auto start settings");
                                } else {
                                    Log.w("BatteryOptimization", "AutoStart Intent is null");
                                    opened = false;
                                }
                            }
                            // Reached only if startActivity did not throw, so an exception such as
                            // having no matching activity leaves success false.
                            success = opened;
                        } catch (Exception ex) {
                            Log.e("BatteryOptimization", "Error opening auto start settings", ex);
                        }
                        if (!success)
                            Log.w("BatteryOptimization", "Auto start settings not available");
                    } else {
                        Log.w("BatteryOptimization", "Context or Device not available");
                    }
                    // Failures come back as a false result, never as a channel error.
                    result.success(success);
                    return;
                }

                case "showDisableBatteryOptimization": {
                    Context activityCtx2 = this.activityBinding;
                    Context effectiveContext = activityCtx2 != null ? activityCtx2 : context;
                    if (effectiveContext != null && this.activeHandler != null) {
                        try {
                            GenericDevice handler = this.activeHandler;
                            if (handler != null) {
                                // Same flow as showEnableAutoStart, but using the handler's
                                // battery optimization intent.
                                Intent intent = handler.getBatteryOptimizationIntent(effectiveContext);
                                if (intent != null) {
                                    // FLAG_ACTIVITY_NEW_TASK: needed when starting from the application context
                                    if (this.activityBinding == null) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    effectiveContext.startActivity(intent);
                                    Log.d("BatteryOptimization", "Opened manufacturer optimization settings");
                                } else {
                                    Log.w("BatteryOptimization", "Manufacturer battery optimization intent is null");
                                    opened = false;
                                }
                            }
                            success = opened;
                        } catch (Exception ex) {
                            Log.e("BatteryOptimization", "Error opening manufacturer optimization settings", ex);
                        }
                        if (!success)
                            Log.w("BatteryOptimization", "Manufacturer optimization settings not available");
                    } else {
                        Log.w("BatteryOptimization", "Context or Device not available");
                    }
                    result.success(success);
                    return;
                }
            }
        }
        // Reached for a null method name or any name not handled above.
        result.notImplemented();
    }

    @Override
    public final void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        // The Dart side must use the same channel name for its calls to arrive here.
        this.methodChannel = new MethodChannel(binding.getBinaryMessenger(), "com.example.auto_start_setting");
        this.context = binding.getApplicationContext();
        // the first handler that matches the running device is used
        for (GenericDevice device : (List<GenericDevice>) handlers) {
            if (device.matchesDevice()) {
                this.activeHandler = device;
                break;
            }
        }
        // The call handler is registered last, after context and activeHandler are set, so the
        // first call sees both.
        MethodChannel channel = this.methodChannel;
        if (channel != null)
            channel.setMethodCallHandler(this);
    }
}
