package com.teltarix.kmreader;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltarix.kmreader.base.BaseFragment;
import com.teltarix.kmreader.base.FragmentMountActivity;
import android.support.v4.content.FileProvider;

import com.teltarix.kmreader.helper.MainHongbaoHelper;
import com.teltarix.kmreader.helper.TimerEventManager;
import com.teltarix.kmreader.helper.UpdateHelper;
import com.teltarix.kmreader.util.AppUtil;
import com.teltarix.kmreader.util.SPUtils;
import com.teltarix.kmreader.util.DialogUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.Predicate;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in and gives each test the app's own start points. */
@RunWith(RobolectricTestRunner.class)
public abstract class BaseAppTest {
    protected Backend backend;
    private final Map<String, Function<Backend.Req, Object>> replaced = new HashMap<>();

    @Before
    public void startBackend() {
        // statics of the app that outlive a test: the tap throttle (the test clock starts over), the shared dialog,
        // the event bus that earlier tests' activities, never destroyed, are still subscribed to, the update helper's
        // bound service, the red-packet helper, FileProvider's roots for the old storage folder, the shared timer (its
        // queued tick is dropped with the looper), the profile and sign-up time
        ReflectionHelpers.setStaticField(AppUtil.class, "lastClick", 0L);
        ReflectionHelpers.setStaticField(DialogUtils.class, "dialogsUtils", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(UpdateHelper.class, "helper", null);
        ReflectionHelpers.setStaticField(MainHongbaoHelper.class, "mMainHongbaoHelper", null);
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        TimerEventManager.getInstance().stop();
        AppConfig.getInstance().userinfo = null;
        AppConfig.getInstance().userRegister = 0;
        backend = Backend.start();
        shadowOf((Application) AppApplication.getInstance()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE");
    }

    /**
     * Waits until the app has no call to the backend on its way and the answers have reached the main looper, as a
     * person waits for a screen to load before the next tap. After a test, this keeps late answers out of the next one.
     */
    @After
    public void quiet() {
        int seen = -1;
        for (int same = 0; same < 3; ) {
            waitFor(() -> backend.inFlight.get() == 0);
            advanceRealTime();
            same = backend.log.size() == seen ? same + 1 : 0;
            seen = backend.log.size();
        }
        // the app's countdowns run on the Rx schedulers' threads: end them, so none ticks into the next test
        rx.schedulers.Schedulers.shutdown();
        rx.schedulers.Schedulers.start();
        io.reactivex.schedulers.Schedulers.shutdown();
        io.reactivex.schedulers.Schedulers.start();
        replaced.forEach(backend::on);
    }

    /** Pulls the list down while the path's answer fails, and waits for its refresh header to come back. */
    protected void aFailedRefreshStops(View root, String path) {
        answer(path, r -> {
            throw new IllegalStateException("down");
        });
        com.scwang.smartrefresh.layout.SmartRefreshLayout srl = root.findViewById(com.teltarix.readxszj.R.id.refreshLayout);
        srl.autoRefresh();
        assertNotNull(search(srl, "正在刷新..."::equals));
        waitFor(() -> search(srl, "下拉可以刷新"::equals) != null);
    }

    /** Answers a path with the handler for this test alone; the stand-in's own route comes back after it. */
    protected void answer(String path, Function<Backend.Req, Object> handler) {
        Map<String, Function<Backend.Req, Object>> routes = ReflectionHelpers.getField(backend, "routes");
        replaced.putIfAbsent(path, routes.get(path));
        backend.on(path, handler);
    }

    private static void advanceRealTime() {
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs the account in the way the app saves it: its token, guest flag and id. */
    protected Store.User signIn(Store.User u) {
        SPUtils.save("token", backend.store.login(u));
        SPUtils.save("isYouke", u.guest);
        SPUtils.save("user_id", u.uid);
        return u;
    }

    protected Store.User signIn(boolean guest) {
        return signIn(backend.store.newUser(guest));
    }

    /** Runs the main looper, letting the backend's answers arrive, until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not reached");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets time pass on the main looper (timers, countdowns). */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Opens a fragment the way BaseActivity.startFragment does: FragmentMountActivity with its class name. */
    protected static ActivityController<FragmentMountActivity> mount(Class<? extends BaseFragment> fragment, Intent extras) {
        Intent intent = new Intent(AppApplication.getInstance(), FragmentMountActivity.class);
        if (extras != null) intent.putExtras(extras);
        intent.putExtra("FROMFragment", fragment.getName());
        return Robolectric.buildActivity(FragmentMountActivity.class, intent).setup();
    }

    /** The activity that the given one started last, created and shown. */
    protected static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) fail("did not start " + type.getSimpleName() + ": " + next);
        return Robolectric.buildActivity(type, next).setup();
    }

    /** What the app last told the user on this activity: BaseActivity.showToast shows a snackbar, else a toast. */
    protected static String message(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View bar = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return bar != null ? ((TextView) bar).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps a view a moment after the previous tap, the way a person does. */
    protected static void tap(View root, int id) {
        advance(600);
        click(root, id);
    }

    /** A row of a list, laid out as on screen (headers count as rows). */
    protected static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The intent of the activity `from` started last, checked to open the given class (and fragment, unless null). */
    protected static Intent started(Activity from, Class<?> type, Class<? extends BaseFragment> fragment) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        if (fragment != null) assertEquals(fragment.getName(), next.getStringExtra("FROMFragment"));
        return next;
    }

    /** The first shown TextView under v whose text passes the check; null if none. */
    protected static TextView search(View v, Predicate<String> text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.test(((TextView) v).getText().toString())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View child = ((ViewGroup) v).getChildAt(i);
            // a list row on its way out (removed, still animating) has no adapter position: it is not shown
            if (v instanceof RecyclerView && ((RecyclerView) v).getChildAdapterPosition(child) == RecyclerView.NO_POSITION) continue;
            TextView t = search(child, text);
            if (t != null) return t;
        }
        return null;
    }

    /** The calls of the path that carried this user's token and hold all the given parts. */
    protected List<String> calls(Store.User u, String path, String... parts) {
        List<String> out = new ArrayList<>();
        for (String c : backend.calls(path)) if (c.contains("auth=" + u.token) && Arrays.stream(parts).allMatch(c::contains)) out.add(c);
        return out;
    }
}
