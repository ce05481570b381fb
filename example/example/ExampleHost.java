/*
 * Turns each script line into a change of the simulated device or a call on a plugin channel, and
 * returns text to print or compare. main passes the script path through a system property to the
 * JUnit run. That run's single test calls start once and then line for each script line. start
 * builds the shared state that every other method reads: the application, the messenger the
 * plugins get through the binding, the visible activity with its search field and Flutter view,
 * and the suggestion popup. Work posted to the main looper runs only when idle or waitFor pumps
 * it, so every command that expects an effect pumps before it reads.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.SearchManager;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.provider.BaseColumns;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.SuggestionsAdapter;

import app.usage.UsageStatsPlugin;

import batteryopt.BatteryOptimizationPlugin;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.AccessibilityBridge;

import java.nio.file.Files;
import java.time.Duration;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;


/**
 * The start: does the Flutter engine's part for the two plugins, with Robolectric as the Android
 * host, and runs a file of lines (README.md), printing what each gives back.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    /**
     * Set by start; line and every helper read these fields, so start must run before any line.
     */
    public Application app;
    /**
     * call, and the tests, send through this instance, which is the same one the binding hands to
     * the plugins.
     */
    public final BinaryMessenger messenger = new BinaryMessenger();
    /**
     * Kept so the battery plugin can be detached and attached again with the same binding when the
     * phone changes.
     */
    public FlutterPlugin.FlutterPluginBinding binding;
    public final UsageStatsPlugin usage = new UsageStatsPlugin();
    public final BatteryOptimizationPlugin battery = new BatteryOptimizationPlugin();
    public Activity activity;
    public EditText searchField;
    public SuggestionsAdapter suggestions;
    public ListPopupWindow popup;
    public final FlutterEngine engine = new FlutterEngine();
    public FlutterView flutterView;
    public AccessibilityBridge bridge;
    /**
     * Counts finished filter passes; search compares it before and after setting the text, so it
     * knows the popup reflects that text.
     */
    private int searches;

    public static void main(String[] args) {
        // JUnitCore builds the test class itself and passes it no arguments, so the script path
        // travels as a system property that run reads.
        System.setProperty("example.lines", args[0]);
        Result result = JUnitCore.runClasses(ExampleHost.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // Robolectric leaves threads behind, so the program ends here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        start();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("example.lines")))) {
            // Blank lines and lines starting with # are comments and produce no output; every
            // other line is echoed with a > prefix, then its result, which is empty or ends with a
            // newline.
            if (!line.isBlank() && !line.startsWith("#")) {
                System.out.println("> " + line);
                System.out.print(line(line));
            }
        }
    }

    /** Attaches the plugins and shows the activity, the search field and the Flutter view. */
    public void start() {
        app = RuntimeEnvironment.getApplication();
        binding = new FlutterPlugin.FlutterPluginBinding(app, messenger);
        // The usage plugin needs only the engine binding; the battery plugin also needs the
        // activity, so it is attached only after the activity is visible.
        usage.onAttachedToEngine(binding);
        // Only create here; start, resume and visible follow once the content view is set, so the
        // search field and Flutter view sit in a shown window.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        activity = controller.get();
        LinearLayout layout = new LinearLayout(activity);
        searchField = new EditText(activity);
        flutterView = new FlutterView(activity);
        layout.addView(searchField);
        layout.addView(flutterView);
        activity.setContentView(layout);
        controller.start().resume().visible();
        attachBattery();

        // The provider is registered under its authority before the adapter is built, so the
        // adapter's queries on SuggestionsProvider.URI reach it.
        Robolectric.setupContentProvider(SuggestionsProvider.class, SuggestionsProvider.AUTHORITY);
        suggestions = new SuggestionsAdapter(activity, searchField, SuggestionsProvider.URI);
        popup = new ListPopupWindow(searchField);
        popup.setAdapter(suggestions);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // Each edit starts a filter pass; the callback gets the row count, shows the popup
                // for 1 or more rows and hides it for 0, then counts the pass so search can wait
                // for it.
                suggestions.getFilter().filter(text, rows -> {
                    if (rows > 0) {
                        popup.show();
                    } else {
                        popup.dismiss();
                    }
                    searches++;
                });
            }
        });

        flutterView.attachToFlutterEngine(engine);
        // The bridge gets the app's content resolver, which is where the global and system lines
        // write their settings.
        bridge = new AccessibilityBridge(engine.accessibilityChannel, app.getContentResolver());
        // Robolectric's window manager does not tell the window that it is visible; the host does,
        // as the system's would, and the next frame lays it out.
        ReflectionHelpers.callInstanceMethod(searchField.getWindowToken(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // Runs everything posted within one second of simulated time, including the frame that
        // lays out the window, before the first script line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void attachBattery() {
        battery.onAttachedToEngine(binding);
        // The supplier reads the activity field each time it is called rather than capturing a
        // value once.
        battery.onAttachedToActivity(() -> activity);
    }

    /** Runs one line and gives what it prints. */
    public String line(String line) {
        // Splits on runs of whitespace, so "event  pkg 1 500" gives four words; arg is the second
        // word, or an empty string for a one-word line.
        String[] words = line.trim().split("\\s+");
        String arg = words.length > 1 ? words[1] : "";
        ContentResolver resolver = app.getContentResolver();
        switch (words[0]) {
            case "call":
                return call(words);
            case "brand":
            case "manufacturer":
                if (words[0].equals("brand")) {
                    ShadowBuild.setBrand(arg);
                } else {
                    ShadowBuild.setManufacturer(arg);
                }
                // The handler is chosen at attach time, so the plugin attaches again on this phone.
                battery.onDetachedFromActivity();
                // Detaches in the reverse of attachBattery's order, activity first, then engine.
                battery.onDetachedFromEngine(binding);
                attachBattery();
                return "";
            case "usage-access":
                // Sets the usage-stats app op for this app's own uid and package; any word other
                // than allowed sets it to ignored.
                shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                        AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                        arg.equals("allowed") ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
                return "";
            case "event":
                // The script order is event package type time, while addEvent takes the time
                // before the type: "event pkg 1 500" adds type 1 at 500 ms.
                usageStats().addEvent(arg, Long.parseLong(words[3]), Integer.parseInt(words[2]));
                return "";
            case "daily":
                // Word order is daily package foregroundMs firstMs lastMs, one daily bucket per
                // line.
                usageStats().addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                        ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(arg)
                                .setTotalTimeInForeground(Long.parseLong(words[2]))
                                .setFirstTimeStamp(Long.parseLong(words[3]))
                                .setLastTimeStamp(Long.parseLong(words[4])).build());
                return "";
            case "activity":
                // Robolectric matches a query that names a component against its filters too.
                addActivity(ComponentName.unflattenFromString(arg), Intent.CATEGORY_DEFAULT);
                return "";
            case "launcher":
                // The component is package/package.Launcher, found by a MAIN intent in the
                // launcher category; "launcher com.example.tools" registers
                // com.example.tools.Launcher.
                addActivity(new ComponentName(arg, arg + ".Launcher"), Intent.CATEGORY_LAUNCHER);
                return "";
            case "battery-whitelisted":
                // Marks only this app's own package as exempt from battery optimization.
                shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                        .setIgnoringBatteryOptimizations(app.getPackageName(), true);
                return "";
            case "global":
                // Robolectric's settings tell the observers of the setting.
                Settings.Global.putString(resolver, arg, words[2]);
                // engineState idles first, so the observer callbacks posted to the main looper
                // have run before the engine's values are printed.
                return engineState();
            case "system":
                Settings.System.putString(resolver, arg, words[2]);
                return engineState();
            case "suggestion": {
                ContentValues values = new ContentValues();
                // Takes everything after the keyword, so a suggestion can hold spaces: "suggestion
                // New York" stores "New York".
                values.put(SearchManager.SUGGEST_COLUMN_TEXT_1, line.trim().substring("suggestion".length()).trim());
                resolver.insert(SuggestionsProvider.URI, values);
                // Runs what the provider's change notification posted before the next line starts.
                idle();
                return "";
            }
            case "search":
                return search(line.trim().substring("search".length()).trim());
            default:
                // An unknown first word fails the JUnit test, so no later line of the script runs.
                throw new IllegalArgumentException("unknown line: " + line);
        }
    }

    private void addActivity(ComponentName component, String category) {
        // Registers the component and gives it a filter for MAIN plus the given category, so an
        // intent of that shape resolves to it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(category);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private ShadowUsageStatsManager usageStats() {
        return shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
    }

    /** call channel method key=value...: sends the call, then prints the reply and the activities it started. */
    private String call(String[] words) {
        Map<String, Object> arguments = new LinkedHashMap<>();
        // Words from index 3 on are key=value pairs; the split limit of 2 keeps any later = in the
        // value, so a=b=c gives key a and value b=c.
        for (int i = 3; i < words.length; i++) {
            String[] pair = words[i].split("=", 2);
            arguments.put(pair[0], number(pair[1]));
        }
        List<String> reply = new ArrayList<>();
        // With no pairs, the method call carries null arguments instead of an empty map.
        messenger.send(words[1], new MethodCall(words[2], arguments.isEmpty() ? null : arguments),
                new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        reply.add("success " + result);
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.add("error " + errorCode + " " + errorMessage);
                    }

                    @Override
                    public void notImplemented() {
                        reply.add("notImplemented");
                    }
                });
        // Handlers may answer later through the main looper, so the looper is pumped until the
        // first answer arrives; only that first answer is printed.
        waitFor(() -> !reply.isEmpty());
        StringBuilder out = new StringBuilder(reply.get(0)).append('\n');
        // Drains every activity start queued on the application, whether from this call or
        // earlier, so each start prints once; explicit intents print their component, implicit
        // ones their action.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            out.append("started ").append(started.getComponent() != null
                    ? started.getComponent().flattenToString() : started.getAction()).append('\n');
        }
        return out.toString();
    }

    /** A number becomes an Integer when it fits in 32 bits, else a Long, as Flutter's codec does. */
    private static Object number(String text) {
        try {
            long value = Long.parseLong(text);
            // Compares the value with its 32-bit cast: 5 stays an Integer 5, while 3000000000
            // wraps on the cast, differs, and stays a Long; text that is not a number, such as
            // true, passes on as a string.
            return value == (int) value ? (Object) (int) value : (Object) value;
        } catch (NumberFormatException e) {
            return text;
        }
    }

    private String engineState() {
        idle();
        return "engine accessibilityFeatures=" + engine.flutterJNI.accessibilityFeatures
                + " userSettings=" + engine.userSettings + "\n";
    }

    /** Types the text into the search field and prints the rows that the list then shows. */
    private String search(String text) {
        // Reads the counter before setting the text, so a pass that finished earlier cannot
        // satisfy the wait.
        int before = searches;
        searchField.setText(text);
        waitFor(() -> searches > before);
        // The popup reflects the last filter pass; a hidden popup means that pass found 0 rows.
        if (!popup.mPopup.isShowing()) {
            return "no rows\n";
        }
        StringBuilder out = new StringBuilder();
        ListView list = (ListView) popup.mPopup.getContentView();
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row view is read as a TextView; with the texts Coffee and Tea, searching co
            // prints only "row Coffee", because the provider ignores case.
            out.append("row ").append(((TextView) rows.getView(i, null, list)).getText()).append('\n');
        }
        return out.toString();
    }

    private static void idle() {
        // Runs only what is already due on the main looper; unlike idleFor in start, it does not
        // move the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; work on other threads posts back to it. */
    private static void waitFor(BooleanSupplier condition) {
        // Polls about every 5 ms for at most 10 seconds of wall-clock time, pumping the looper
        // before each check, so a condition that already holds returns after one pump.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("no answer within 10 s");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A small suggestions provider: each row is a text, and a query gives the rows that contain it. */
    public static class SuggestionsProvider extends ContentProvider {
        static final String AUTHORITY = "example.suggestions";
        public static final Uri URI = Uri.parse("content://" + AUTHORITY + "/suggestions");
        /**
         * Row ids are list indexes and nothing is ever removed, so an id always names the same
         * text; the copy-on-write list lets a query walk it while an insert adds.
         */
        private final List<String> texts = new CopyOnWriteArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Without selection arguments the query is empty, and every text contains the empty
            // string, so all rows come back; only the first argument is used, lower-cased in the
            // root locale like the texts.
            String query = selectionArgs == null ? "" : selectionArgs[0].toLowerCase(Locale.ROOT);
            MatrixCursor cursor = new MatrixCursor(new String[]{BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1});
            for (int i = 0; i < texts.size(); i++) {
                if (texts.get(i).toLowerCase(Locale.ROOT).contains(query)) {
                    cursor.addRow(new Object[]{i, texts.get(i)});
                }
            }
            // Tying the cursor to the URI lets the notifyChange in insert reach whoever observes
            // this cursor.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            texts.add(values.getAsString(SearchManager.SUGGEST_COLUMN_TEXT_1));
            getContext().getContentResolver().notifyChange(uri, null);
            return uri;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Rows are never removed or changed, so delete and update both report 0 rows affected.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
