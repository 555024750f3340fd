package com.norvavel.pkgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import com.norvavel.pkgame.stub.gameserver.GameServer;
import com.norvavel.pkgame.stub.payserver.PayServer;

/**
 * The start (README "## Start"), not a test: surefire's default patterns skip it, -Dtest=Start runs it.
 * It plays the host: starts the stand-in servers, launches the manifest's MAIN/LAUNCHER activity, runs
 * the main looper frame by frame, delivers the taps given as -Dtaps (window coordinates, "back" for the
 * Back key, "type:text" to type), brings up each activity and service the app starts and returns results to
 * the one below, fires its alarms and reports its SMS sends as failed (-Dsim sets the SIM operator), then writes
 * the top window to target/screen.png and prints the current activity. The app's data directory
 * (files, shared_prefs) is kept in target/device between runs, as a device keeps it between launches;
 * -Dfresh=true starts from empty storage.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h600dp-mdpi", shadows = Start.Radio.class)
public class Start {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    private final int frameMs = Integer.getInteger("frameMs", 50);
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int toasts, startId;

    @Test
    public void start() throws Exception {
        PayServer payServer = new PayServer();
        payServer.start();
        GameServer gameServer = new GameServer();
        gameServer.start();
        Path data = RuntimeEnvironment.getApplication().getDataDir().toPath(), device = Path.of("target/device");
        if (!Boolean.getBoolean("fresh")) copy(device, data);
        try {
            run();
        } finally {
            payServer.stop();
            gameServer.stop();
            if (Files.exists(device)) {
                try (Stream<Path> old = Files.walk(device)) {
                    old.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                }
            }
            copy(data, device);
        }
    }

    /** Copies the tree at from over to (nothing when from is missing). */
    private static void copy(Path from, Path to) throws IOException {
        if (!Files.exists(from)) return;
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path q = to.resolve(from.relativize(p));
                if (Files.isDirectory(p)) Files.createDirectories(q);
                else Files.copy(p, q, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private void run() throws Exception {
        // The device's media decoder: every source plays as an hour-long clip, ready at once (a short
        // looping clip makes Robolectric's player post twice as many events at each loop).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        // As on a device, starting an activity the manifest does not declare throws in the app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        if (System.getProperty("sim") != null) {
            shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                    .setSimOperator(System.getProperty("sim"));
        }
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new AddressBook(System.getProperty("contacts", "")));
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        launch(main.setClassName(info.activityInfo.packageName, info.activityInfo.name), -1);
        frames(Integer.getInteger("frames", 120));
        for (String tap : System.getProperty("taps", "").split(";")) {
            if (tap.isBlank() || stack.isEmpty()) continue;
            if (tap.trim().equals("back")) {
                window().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                if (!stack.isEmpty()) window().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (tap.startsWith("type:")) {
                // The keyboard: it commits the text to the focused field of the top window, as an input method does.
                View field = window().findFocus();
                if (field != null && field.onCheckIsTextEditor()) {
                    field.onCreateInputConnection(new EditorInfo()).commitText(tap.substring("type:".length()), 1);
                }
            } else if (tap.contains(">")) {
                float[] from = point(tap.split(">")[0]), to = point(tap.split(">")[1]);
                long down = SystemClock.uptimeMillis();
                touch(down, MotionEvent.ACTION_DOWN, from[0], from[1]);
                for (int i = 1; i <= 5 && !stack.isEmpty(); i++) {
                    frames(1);
                    touch(down, MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * i / 5, from[1] + (to[1] - from[1]) * i / 5);
                }
                if (!stack.isEmpty()) touch(down, MotionEvent.ACTION_UP, to[0], to[1]);
            } else if (!tap.contains(",")) {
                frames(Integer.parseInt(tap.trim()));
                continue;
            } else {
                float x = point(tap)[0], y = point(tap)[1];
                long down = SystemClock.uptimeMillis();
                touch(down, MotionEvent.ACTION_DOWN, x, y);
                frames(1);
                if (!stack.isEmpty()) touch(down, MotionEvent.ACTION_UP, x, y);
            }
            frames(Integer.getInteger("gap", 30));
        }
        if (stack.isEmpty()) {
            System.out.println("activity: none (the app finished)");
            return;
        }
        Bitmap bitmap = screen();
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("activity: " + top().getClass().getName());
    }

    private Activity top() {
        return stack.peek().get();
    }

    /** The windows of the top activity, its own first, then its dialogs in the order shown. */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view.isShown() && ((WindowManager.LayoutParams) view.getLayoutParams()).token
                    == top().getWindow().getAttributes().token) windows.add(view);
        }
        return windows;
    }

    /** The window that takes taps and keys: the top activity's last dialog, else the activity's. */
    private View window() {
        List<View> windows = windows();
        return windows.isEmpty() ? top().getWindow().getDecorView() : windows.get(windows.size() - 1);
    }

    private static float[] point(String xy) {
        String[] p = xy.split(",");
        return new float[] {Float.parseFloat(p[0].trim()), Float.parseFloat(p[1].trim())};
    }

    /** The window a press went to: the rest of its gesture goes there too. */
    private View pressed;

    private void touch(long downTime, int action, float x, float y) {
        View window = action == MotionEvent.ACTION_DOWN ? (pressed = window()) : pressed;
        int[] at = new int[2];
        window.getLocationOnScreen(at);
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x - at[0], y - at[1], 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Runs the main looper for n frames of frameMs (in step with real time, for the app's own threads). */
    private void frames(int n) throws Exception {
        for (int i = 0; i < n && !stack.isEmpty(); i++) {
            Thread.sleep(frameMs);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(frameMs));
            device();
            follow();
            if (!stack.isEmpty()) screen();
        }
    }

    /** Draws the top activity's windows, as the display does each frame (scrolls and animations step when drawn). */
    private Bitmap screen() {
        View window = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View view : windows()) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            view.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    /** Brings up the activities the app started and closes the finished ones, the way Android does. */
    private void follow() throws Exception {
        IntentForResult next;
        while (!stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            launch(next.intent, next.requestCode);
        }
        while (!stack.isEmpty() && top().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            int requestCode = requestCodes.pop();
            done.pause().stop().destroy();
            if (stack.isEmpty()) break;
            if (requestCode >= 0) {
                shadowOf(top()).callOnActivityResult(requestCode, shadowOf(done.get()).getResultCode(),
                        shadowOf(done.get()).getResultIntent());
            }
            stack.peek().restart().resume();
        }
        int shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
        if (shown > toasts) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        toasts = shown;
    }

    /**
     * The rest of the device: it starts the services the app asked for (onStartCommand on each start) and
     * ends those that stopped themselves, fires each alarm whose time the clock has reached, and has the
     * radio report each SMS sent as failed through its sent-status intent.
     */
    private void device() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                services.put(name, service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        for (Iterator<ServiceController<? extends Service>> it = services.values().iterator(); it.hasNext(); ) {
            ServiceController<? extends Service> service = it.next();
            if (shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                it.remove();
            }
        }
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            boolean wall = alarm.getType() == AlarmManager.RTC || alarm.getType() == AlarmManager.RTC_WAKEUP;
            if (alarm.getTriggerAtMs() <= (wall ? System.currentTimeMillis() : SystemClock.elapsedRealtime())) {
                shadowOf(alarms).fireAlarm(alarm);
            }
        }
        PendingIntent sent;
        while ((sent = Radio.sent.poll()) != null) {
            // Delivered to the context that made the intent, which is where the app registered its receiver.
            sent.send(shadowOf(sent).getSavedContext(), SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
        }
    }

    /** The radio: it keeps the sent-status intent of each SMS the app sends, for device() to report the send failed. */
    @Implements(SmsManager.class)
    public static class Radio extends ShadowSmsManager {
        static final Queue<PendingIntent> sent = new ConcurrentLinkedQueue<>();

        @Implementation
        @Override
        protected void sendTextMessage(String destination, String scAddress, String text, PendingIntent sentIntent,
                PendingIntent deliveryIntent) {
            if (sentIntent != null) sent.add(sentIntent);
        }
    }

    /** The device's address book: contacts as "name:phone;name:phone" (-Dcontacts, none by default). */
    public static class AddressBook extends ContentProvider {
        private final String contacts;

        public AddressBook(String contacts) {
            this.contacts = contacts;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[] {Phone.DISPLAY_NAME, Phone.NUMBER});
            for (String contact : contacts.split(";")) {
                if (contact.contains(":")) rows.addRow(contact.split(":", 2));
            }
            return rows;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private void launch(Intent intent, int requestCode) throws Exception {
        if (intent.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("no activity here for " + intent);
                return;
            }
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) below.pause();
        stack.push(Robolectric.buildActivity(type, intent).setup());
        requestCodes.push(requestCode);
        if (below != null) below.stop();
    }
}
