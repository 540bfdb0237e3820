package com.caldanor.lovehealthy.tianjin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import backend.Backend;

import com.caldanor.core.util.AppStorage;
import com.caldanor.lovehealthy.tianjin.util.CommonUtil;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Plays the host's part in runs and tests: starts the activities the app asks for, runs the main
 * looper with the clock while background work answers, grants the permission requests as a person
 * who allows them, and draws what a person would see.
 */
public final class AppHost {
    private static Backend backend;

    /**
     * Starts the backend stand-in once and points the app at it. Call before the app's first
     * request: RetrofitManager reads the setting when it is created.
     */
    public static Backend useBackend() {
        if (backend == null) {
            try {
                backend = Backend.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("caldanor.server", backend.url());
        return backend;
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<String> shown = new ArrayList<>();
    /** Intents for other apps (dialer, maps, installer...), which are the host's part. */
    public final List<Intent> outside = new ArrayList<>();
    private ShadowActivity.PermissionsRequest answered;

    /**
     * Each test is a new process to the app: forgets the static state an earlier test's
     * application left (FileProvider's cached roots, AppStorage's context, MyApplication's
     * instance, which is this test's application, EventBus's default bus, on which an earlier
     * test's screens stay registered, the double-tap guard's last tap), each test having its own
     * data dir, and nobody is logged in to IM.
     */
    public AppHost() {
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            Field storage = AppStorage.class.getDeclaredField("instance");
            storage.setAccessible(true);
            storage.set(null, null);
            Field application = MyApplication.class.getDeclaredField("instance");
            application.setAccessible(true);
            application.set(null, RuntimeEnvironment.getApplication());
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field lastTap = CommonUtil.class.getDeclaredField("lastClickTime");
            lastTap.setAccessible(true);
            lastTap.set(null, 0L);
            V2TIMManager.getInstance().logout(new V2TIMCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code, String desc) {
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity the launcher would start. */
    public Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    public Activity start(Intent intent) {
        if (clearTop(intent)) {
            return front();
        }
        ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (top != null && !top.get().isFinishing()) {
            top.pause();
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.add(controller);
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (top != null && !top.get().isFinishing()) {
            top.stop();
        }
        shown.add(front().getClass().getSimpleName());
        return front();
    }

    /**
     * As the system does for an activity declared singleTask, or started with CLEAR_TOP, when one
     * of its class is in the task: the activities above it finish; a singleTask (or CLEAR_TOP with
     * SINGLE_TOP) instance then gets the intent through onNewIntent, another is finished too.
     */
    private boolean clearTop(Intent intent) {
        int launchMode;
        try {
            launchMode = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        boolean singleTask = launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        if (!singleTask && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
            return false;
        }
        int found = -1;
        for (int i = stack.size() - 1; i >= 0 && found < 0; i--) {
            if (stack.get(i).get().getClass().getName().equals(intent.getComponent().getClassName())
                    && !stack.get(i).get().isFinishing()) {
                found = i;
            }
        }
        if (found < 0) {
            return false;
        }
        boolean reuse = singleTask || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        if (!reuse) {
            for (int i = stack.size() - 1; i >= found; i--) {
                stack.get(i).get().finish();
            }
            settle();
            return false;
        }
        ActivityController<? extends Activity> target = stack.get(found);
        int top = stack.size() - 1;
        for (int i = top; i > found; i--) {
            ActivityController<? extends Activity> above = stack.remove(i);
            above.get().finish();
            if (i == top) {
                above.pause().stop();
            }
            above.destroy();
        }
        if (found == top) {
            target.pause();
            target.newIntent(intent);
            target.resume();
        } else {
            target.newIntent(intent);
            target.restart().resume();
        }
        shown.add(front().getClass().getSimpleName());
        return true;
    }

    /** Recreates the activity in front, as a rotation does. */
    public Activity recreate() {
        stack.get(stack.size() - 1).recreate();
        return front();
    }

    /** The activity in front. */
    public Activity front() {
        return stack.get(stack.size() - 1).get();
    }

    /** The names of the activities that came to the front, in order. */
    public List<String> shown() {
        return shown;
    }

    /** Runs the main looper for millis of clock time, in steps that leave time to background work. */
    public void run(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            settle();
        }
    }

    /** Runs the app until condition holds, leaving background work real time, or fails after realMillis. */
    public void await(BooleanSupplier condition, long realMillis) {
        long end = System.currentTimeMillis() + realMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + realMillis + " ms");
            }
            run(100);
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Runs until the front activity is of the given type, or fails after timeoutMillis. */
    public <T extends Activity> T runUntil(Class<T> type, long timeoutMillis) {
        for (long t = 0; t < timeoutMillis && !type.isInstance(front()); t += 100) {
            run(100);
        }
        if (!type.isInstance(front())) {
            throw new AssertionError("front is " + front().getClass().getSimpleName() + ", not " + type.getSimpleName());
        }
        return type.cast(front());
    }

    private void settle() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null
                    && RuntimeEnvironment.getApplication().getPackageName().equals(next.getComponent().getPackageName())) {
                start(next);
            } else {
                outside.add(next);
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                boolean wasFront = i == stack.size() - 1;
                controller.pause().stop().destroy();
                stack.remove(i);
                if (wasFront && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume();
                    shown.add(front().getClass().getSimpleName());
                }
            }
        }
        if (stack.isEmpty()) {
            return;
        }
        ShadowActivity.PermissionsRequest request = shadowOf(front()).getLastRequestedPermission();
        if (request != null && request != answered) {
            answered = request;
            int[] results = new int[request.requestedPermissions.length];
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            front().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    /** The dialog fragment of the given type showing over the front activity, or null. */
    public <T extends DialogFragment> T dialog(Class<T> type) {
        if (!(front() instanceof FragmentActivity)) {
            return null;
        }
        return find(((FragmentActivity) front()).getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The fragment of the given type in the front activity, or null. */
    public <T extends Fragment> T fragment(Class<T> type) {
        return front() instanceof FragmentActivity
                ? find(((FragmentActivity) front()).getSupportFragmentManager(), type) : null;
    }

    /**
     * Logs in as a person would on PwdPhoneLoginActivity: phone, password, the agreement box, then
     * the login button. Returns the activity in front afterwards.
     */
    public Activity login(String phone, String password) {
        Activity login = start(new Intent(RuntimeEnvironment.getApplication(),
                com.caldanor.lovehealthy.tianjin.ui.activity.PwdPhoneLoginActivity.class));
        ((TextView) login.findViewById(R.id.rong_division_edit)).setText(phone);
        ((TextView) login.findViewById(R.id.et_pwd)).setText(password);
        if (!((CheckBox) login.findViewById(R.id.cb_sel)).isChecked()) {
            login.findViewById(R.id.user_agreement_tv).performClick();
            run(100);
        }
        login.findViewById(R.id.tv_next_step).performClick();
        run(3000);
        return front();
    }

    /** The text of the latest toast, plain or with the status icon. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView text = toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_text);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** A person's tap in the middle of the view. */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Draws the front activity and the dialogs over it into a PNG file. */
    public File screenshot(File file) throws IOException {
        View decor = front().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        if (front() instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) front()).getSupportFragmentManager().getFragments()) {
                Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
                if (dialog != null && dialog.isShowing()) {
                    View view = dialog.getWindow().getDecorView();
                    canvas.drawColor(0x66000000);
                    canvas.save();
                    canvas.translate((bitmap.getWidth() - view.getWidth()) / 2f, (bitmap.getHeight() - view.getHeight()) / 2f);
                    view.draw(canvas);
                    canvas.restore();
                }
            }
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
