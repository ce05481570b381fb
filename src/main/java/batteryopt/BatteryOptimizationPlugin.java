package batteryopt;

import device.battery.GenericDevice;
import device.battery.HonorDevice;
import device.battery.HuaweiDevice;
import device.battery.OppoDevice;
import device.battery.VivoDevice;
import device.battery.XiaomiDevice;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import b1.m_2;

import c1.k_2;

import java.util.List;

import x1.h_2;

/**
 * Answers calls on the channel registered in p and opens settings screens through the device
 * handler chosen at attach time.
 */
public final class BatteryOptimizationPlugin implements Y0.a_2, Z0.a_2, k_2 {
    /**
     * Shared by all instances; GenericDevice sits last so every vendor-specific handler is tried
     * before it.
     */
    public static final List handlers = n1.e.I(new GenericDevice[]{new XiaomiDevice(), new HuaweiDevice(), new HonorDevice(), new OppoDevice(), new VivoDevice(), new GenericDevice()});
    public G0.a_2 methodChannel;
    public R0.d_2 activityBinding;
    public Context context;
    public GenericDevice activeHandler;

    @Override
    public final void b(S0.d_2 binding) {
        h_2.e(binding, "binding");
        this.activityBinding = (R0.d_2) binding.a;
    }

    @Override
    public final void c(S0.d_2 binding) {
        h_2.e(binding, "binding");
        this.activityBinding = (R0.d_2) binding.a;
    }

    @Override
    public final void d(G0.a_2 binding) {
        h_2.e(binding, "binding");
        // Detach unregisters this handler before dropping the context, so later calls that still
        // arrive get UNINITIALIZED.
        G0.a_2 channel = this.methodChannel;
        if (channel != null)
            channel.p(null);
        this.methodChannel = null;
        this.context = null;
        this.activeHandler = null;
    }

    @Override
    public final void e() {
        this.activityBinding = null;
    }

    @Override
    public final void g() {
        this.activityBinding = null;
    }

    @Override
    public final void h(C.c_2 call, m_2 result) {
        h_2.e(call, "call");
        Context context = this.context;
        // A null context means the plugin is detached; reply with an error instead of touching the
        // handler.
        if (context == null) {
            result.a("UNINITIALIZED", "Plugin is detached from the engine.", null);
            return;
        }
        String method = (String) call.f;
        boolean success = false;
        boolean opened = true;
        if (method != null) {
            switch (method) {
                case "isAutoStartSupport":
                    GenericDevice device = this.activeHandler;
                    // With no matched handler the answer is false.
                    result.c(device != null ? Boolean.valueOf(device.isVendorSpecific()) : false);
                    return;

                case "getManufacturerName":
                    GenericDevice device2 = this.activeHandler;
                    // Falls back to the raw build manufacturer when no handler matched.
                    result.c(device2 != null ? device2.getVendorName() : Build.MANUFACTURER);
                    return;

                case "isInSystemBatteryWhitelist":
                    PowerManager pm = null;
                    if (context != null) {
                        Object systemService;
                        // "power" is Context.POWER_SERVICE; the answer stays false if the service
                        // cannot be obtained.
                        systemService = context.getSystemService("power");
                        pm = systemService instanceof PowerManager ? (PowerManager) systemService : null;
                        if (pm != null) {
                            success = pm.isIgnoringBatteryOptimizations(context.getPackageName());
                        }
                    }
                    result.c(success);
                    return;

                case "showEnableAutoStart":
                    // Prefer the activity so the screen opens in its task; otherwise use the
                    // application context.
                    Context activityCtx = this.activityBinding;
                    Context effectiveContext = activityCtx != null ? activityCtx : context;
                    if (effectiveContext != null && this.activeHandler != null) {
                        try {
                            GenericDevice handler = this.activeHandler;
                            if (handler != null) {
                                Intent intent = handler.getAutoStartIntent(effectiveContext);
                                if (intent != null) {
                                    // FLAG_ACTIVITY_NEW_TASK: needed when starting from the application context
                                    if (this.activityBinding == null) {
                                        intent.addFlags(268435456);
                                    }
                                    effectiveContext.startActivity(intent);
                                    Log.d("BatteryOptimization", "Opened auto start settings");
                                } else {
                                    Log.w("BatteryOptimization", "AutoStart Intent is null");
                                    opened = false;
                                }
                            }
                            // True only when a non-null intent was started without throwing.
                            success = opened;
                        } catch (Exception ex) {
                            Log.e("BatteryOptimization", "Error opening auto start settings", ex);
                        }
                        if (!success)
                            Log.w("BatteryOptimization", "Auto start settings not available");
                    } else {
                        Log.w("BatteryOptimization", "Context or Device not available");
                    }
                    result.c(success);
                    return;

                case "showDisableBatteryOptimization": {
                    Context activityCtx2 = this.activityBinding;
                    Context effectiveContext = activityCtx2 != null ? activityCtx2 : context;
                    if (effectiveContext != null && this.activeHandler != null) {
                        try {
                            GenericDevice handler = this.activeHandler;
                            if (handler != null) {
                                Intent intent = handler.getBatteryOptimizationIntent(effectiveContext);
                                if (intent != null) {
                                    // FLAG_ACTIVITY_NEW_TASK: needed when starting from the application context
                                    if (this.activityBinding == null) {
                                        intent.addFlags(268435456);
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
                    result.c(success);
                    return;
                }
            }
        }
        // Null and unrecognised method names both end here.
        result.b();
    }

    @Override
    public final void p(G0.a_2 binding) {
        h_2.e(binding, "binding");
        // Registration comes last, so no call is handled before context and activeHandler are set.
        this.methodChannel = new G0.a_2((c1.f_2) binding.f, "com.example.auto_start_setting");
        this.context = (Context) binding.e;
        // the first handler that matches the running device is used
        for (GenericDevice device : (List<GenericDevice>) handlers) {
            if (device.matchesDevice()) {
                this.activeHandler = device;
                break;
            }
        }
        G0.a_2 channel = this.methodChannel;
        if (channel != null)
            channel.p(this);
    }
}
