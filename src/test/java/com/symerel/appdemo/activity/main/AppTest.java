/*
 * Robolectric scenario tests: each drives screens by clicks, appends what they show, such as
 * texts, counts and flags, to one string and compares it with a single expected string, so a
 * change in any step shows as a mismatch there. The helpers check that a click hit a visible view
 * and that the next started intent targets the expected screen before building it. Tests cover the
 * main screen with tuner and permission dialog, the piano keyboard, the metronome on a virtual
 * RxJava clock, and settings.
 */
package com.symerel.appdemo.activity.main;

import static android.Manifest.permission.RECORD_AUDIO;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static com.bntgdhms.muzhiqin.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.util.ReflectionHelpers.*;

import android.app.Activity;
import android.content.*;
import android.media.*;
import android.view.*;
import android.widget.*;

import com.bntgdhms.muzhiqin.R;
import com.symerel.appdemo.audio.AudioPlayer;
import com.symerel.appdemo.constant.*;
import com.symerel.keylib.KeyManager;
import com.symerel.userlib.UserManager;
import com.symerel.utillib.activity.*;

import io.paperdb.Paper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static Intent click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).isShown());
        activity.findViewById(id).performClick();
        // null when the click started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        // The leading space separates the pieces of the collected string.
        return " " + ((TextView) activity.findViewById(id)).getText();
    }

    private static <T extends Activity> ActivityController<T> opened(Class<T> screen, Intent intent) {
        // A null intent fails here too, so this also checks that something started.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return buildActivity(screen, intent).setup();
    }

    private static String toast() {
        return " " + ShadowToast.getTextOfLatestToast();
    }

    private static boolean released(SoundPool pool) {
        // Treats SoundPool's private mState equal to 0 as released.
        return (int) getField(pool, "mState") == 0;
    }

    @Test
    public void mainScreen() throws Exception {
        // Shared across reads so the sine continues from one buffer to the next.
        long[] sample = {0};
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int length, boolean blocking) {
                // A 445.106 Hz tone at 44.1 kHz, which the tuner should show as A4, 445.1 Hz, +20
                // cents.
                for (int i = 0; i < length; i++) buffer[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 445.106 * sample[0]++ / 44100));
                return length;
            }
        });
        SoundPoolHelper.soundPool = null;
        var controller = buildActivity(MainActivity.class).setup();
        var main = controller.get();
        // Waits up to about 5 s, 250 rounds of 20 ms, for a new SoundPoolHelper.soundPool after it
        // was nulled above.
        for (int i = 0; i < 250 && SoundPoolHelper.soundPool == null; i++) Thread.sleep(20);
        opened(SettingActivity.class, click(main, setting_button));
        opened(PlayActivity.class, click(main, play_button));
        opened(JiepaiActivity.class, click(main, metronome_button));
        ListView lessons = opened(KechengActivity.class, click(main, course_button)).get().findViewById(lesson_list);
        // Expects 17 sound ids, 3 lessons and the first line of the third lesson.
        String shown = SoundPoolHelper.soundIds.size() + " " + lessons.getCount() + " " + lessons.getItemAtPosition(2).toString().split("\n")[0];
        click(main, tune_button);
        click(main, cancel_button);
        // The first round denies (-1 is PERMISSION_DENIED) and shows the tip toast; the second
        // grants (0), starting the tuner, so the latest toast is still the first one.
        for (int result : new int[]{-1, 0}) {
            click(main, tune_button);
            click(main, submit_button);
            var request = shadowOf(main).getLastRequestedPermission();
            assertEquals(RECORD_AUDIO, request.requestedPermissions[0]);
            // Results are delivered by hand, so the flag Activity keeps while a request is in
            // flight is reset by hand too, letting the second round request again.
            setField(Activity.class, main, "mHasCurrentPermissionsRequest", false);
            main.onRequestPermissionsResult(request.requestCode, null, new int[]{result});
            shown += toast() + " " + main.findViewById(tips_text);
        }
        var tuner = opened(TiaoyinActivity.class, shadowOf(main).getNextStartedActivity()).get();
        // The reader thread posts through runOnUiThread, so the main looper is pumped until a note
        // appears, up to 500 rounds of 10 ms.
        for (int i = 0; i < 500 && text(tuner, note_text).isBlank(); i++, Thread.sleep(10)) idleMainLooper();
        AudioRecord recorder = getField(tuner, "recorder");
        getInstrumentation().callActivityOnPause(tuner);
        ShadowAudioRecord.clearSource();
        // After pause the recorder's state is 0, uninitialized, so this appends 1.
        shown += text(tuner, note_text) + text(tuner, frequency_text) + (1 - recorder.getState());
        // With the permission granted, tune goes straight to the tuner.
        shadowOf(main.getApplication()).grantPermissions(RECORD_AUDIO);
        opened(TiaoyinActivity.class, click(main, tune_button)).pause();
        main.onBackPressed();
        // Waits over 2 s so the next back press shows the exit hint again rather than finishing;
        // the expected toast count of 3 is the permission tip plus two hints.
        Thread.sleep(2100);
        main.onBackPressed();
        shown += toast() + ShadowToast.shownToastCount() + main.isFinishing();
        main.onBackPressed();
        controller.pause().resume().destroy();
        // Expects the activity finishing, two AdManager log lines from the ad stub, and the shared
        // pool released.
        shown += " " + main.isFinishing() + ShadowLog.getLogsForTag("AdManager").size() + released(SoundPoolHelper.soundPool);
        assertEquals("17 3 调音方法 此功能需要麦克风权限 null 此功能需要麦克风权限 null A4 445.1 Hz  +20 cents1 再次点击退出3false true2true", shown);
    }

    @Test
    public void keyboard() {
        // Starts loading first with a no-op listener, so PlayActivity opens while samples are
        // still loading.
        SoundPoolHelper.load(RuntimeEnvironment.getApplication(), () -> {});
        var play = setupActivity(PlayActivity.class);
        idleMainLooper();
        var loading = ShadowAlertDialog.getLatestAlertDialog();
        String shown = shadowOf(loading).getMessage() + " " + loading.isShowing();
        // Steps raw ids numerically from a4 to g5, counting on the 17 note samples having
        // consecutive ids there, and marks each loaded to fire the completion callback.
        for (int sound = R.raw.a4; sound <= R.raw.g5; sound++) shadowOf(SoundPoolHelper.soundPool).notifyResourceLoaded(sound, true);
        idleMainLooper();
        ViewGroup keys = play.findViewById(key_recycler_view);
        // Child 5 is a4, matching index 5 of SoundPoolHelper's order.
        View a4 = keys.getChildAt(5).findViewById(key_item_background);
        int bar = play.findViewById(keyboard_layout).getHeight() - PlayActivity.dpToPx(play, 20);
        // Expects the dialog gone, the last key on the first key's row, and a4 at 66% of the bar
        // height.
        shown += " " + loading.isShowing() + (keys.getChildAt(16).getTop() == keys.getChildAt(0).getTop()) + (a4.getLayoutParams().height == (int) (bar * 0.66f));
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL}) {
            a4.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
            // Down selects, up and cancel deselect: on off on off, with two a4 playbacks from the
            // two downs.
            shown += shadowOf(a4.getBackground()).getCreatedFromResId() == R.drawable.bg_key_select_item ? " on" : " off";
        }
        shown += shadowOf(SoundPoolHelper.soundPool).getResourcePlaybacks(R.raw.a4).size();
        for (int button : new int[]{switch_label_button, switch_label_button, switch_label_button,
                raise_button, raise_button, raise_button, lower_button, lower_button, lower_button, lower_button}) {
            click(play, button);
            idleMainLooper();
            // Key 8 is c4; per the expected string, three label switches change the first key's
            // label from D6 to a two-line label and then to empty, raises give 92, 100, 100 and
            // lowers go down to 76.
            shown += text(play, key_item_tag) + Math.round(play.keys.get(8).getHeightRatio() * 100);
        }
        assertEquals("音频文件加载中 true falsetruetrue on off on off2 D684 :\n284 84 92 100 100 92 84 76 76", shown);
    }

    @Test
    public void metronome() {
        TestScheduler time = new TestScheduler();
        // Rx timers then run on virtual time, moved only by the test.
        RxJavaHooks.setOnComputationScheduler(scheduler -> time);
        var controller = buildActivity(JiepaiActivity.class).setup();
        var jiepai = controller.get();
        var player = new AudioPlayer(jiepai, R.raw.tick_accent, R.raw.tick);
        // Swaps in a player the test holds, so its pool's playbacks can be read.
        JiepaiFieldInjector.setAudioSource(jiepai, player);
        SoundPool pool = getField(player, "pool");
        String shown = text(jiepai, bpm_text);
        for (int i = 0; i < 260; i++) {
            // 90 plus clicks from 120 stop at 208, then 170 minus clicks stop at 40.
            click(jiepai, i < 90 ? plus_button : minus_button);
            if (i == 89 || i == 259) shown += text(jiepai, bpm_text);
        }
        // Six reads with a click after each: 4/4, 3/8, 6/8, 2/4, 3/4, 4/4, leaving 3/8 selected
        // for playback.
        for (int i = 0; i < 6; i++, click(jiepai, signature_button)) shown += text(jiepai, signature_button);
        click(jiepai, start_button);
        for (int i = 0; i < 4; i++, time.advanceTimeBy(1, TimeUnit.SECONDS)) {
            time.triggerActions();
            // Shows 3, 2, 1, then 00:00 once the fourth count-in tick at 3 s starts playback.
            shown += text(jiepai, time_text);
        }
        // At 40 bpm, 1500 ms, in 3/8, ticks fire at 3, 4.5, 6 and 7.5 s as beats 1, 2, 3, 1, and
        // the clock reaches 00:05 at 8 s: expected 00:05, beat 1, two accents and two ticks.
        time.advanceTimeBy(4500, TimeUnit.MILLISECONDS);
        click(jiepai, start_button);
        // Time passing after stop must change nothing.
        time.advanceTimeBy(5, TimeUnit.SECONDS);
        shown += text(jiepai, time_text) + text(jiepai, beat_text) + " " + shadowOf(pool).getResourcePlaybacks(R.raw.tick_accent).size()
                + shadowOf(pool).getResourcePlaybacks(R.raw.tick).size();
        // Starting again opens a new count-in, which destroy below has to cancel.
        click(jiepai, start_button);
        var countdown = jiepai.countdownSubscription;
        controller.destroy();
        // Restores the default computation scheduler for other tests.
        RxJavaHooks.reset();
        shown += " " + countdown.isUnsubscribed() + released(pool);
        assertEquals(" 120 208 40 4/4 3/8 6/8 2/4 3/4 4/4 3 2 1 00:00 00:05 1 22 truetrue", shown);
    }

    private static TextView content(Activity activity) {
        return (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String account(ActivityController<SettingActivity> controller) {
        // Pause and resume before each read, so values set since then appear.
        var setting = controller.pause().resume().get();
        int icon = shadowOf(((ImageView) setting.findViewById(vip_icon)).getDrawable()).getCreatedFromResId();
        return text(setting, nickname_text) + text(setting, vip_text) + (icon == R.mipmap.user_vip_checked ? " ★" : "");
    }

    @Test
    public void settings() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "folder");
        folder.mkdirs();
        // 2048 bytes in the cache, shown as 2.0KB.
        java.nio.file.Files.write(new File(folder, "a").toPath(), new byte[2048]);
        var controller = buildActivity(SettingActivity.class).setup();
        var setting = controller.get();
        String shown = text(setting, cache_size_text) + account(controller);
        click(setting, login_view);
        shown += account(controller);
        // Written straight to Paper storage; the nickname appears after the next resume.
        Paper.book().write("USER_NICKNAME", "阿琴");
        click(setting, vip_button);
        shown += toast() + account(controller);
        UserManager.getInstance().setVip(true);
        shown += account(controller) + " ";
        KeyManager.getInstance().setUserCenterEnabled(false);
        controller.pause().resume();
        // Each view's visibility is 4, View.INVISIBLE, once the user center is off.
        for (int id : new int[]{login_view, nickname_text, vip_icon, vip_text, vip_button}) shown += setting.findViewById(id).getVisibility();
        click(setting, clear_cache_button);
        // Expects the cleared message, 0B, and an empty cache folder.
        shown += toast() + text(setting, cache_size_text) + setting.getCacheDir().list().length;
        click(setting, copy_qq_button);
        shown += toast() + " " + setting.getSystemService(ClipboardManager.class).getText();
        shown += " " + content(opened(YinsiActivity.class, click(setting, privacy_button)).get()).getText();
        TextView about = content(opened(AboutActivity.class, click(setting, about_button)).get());
        shown += " " + about.getText() + " " + (shadowOf(about.getCompoundDrawables()[1]).getCreatedFromResId() == R.mipmap.launcher);
        click(setting, back_button);
        // Ends with the about icon matching the launcher mipmap and the settings screen finishing
        // after back.
        assertEquals(" 2.0KB 登录/注册 未开通会员 已登录 未开通会员 未开通会员：支付不可用 阿琴 未开通会员 阿琴 VIP会员 ★ 44444 清理成功 0B0 你已复制qq :12345678 12345678"
                + " 拇指琴隐私政策：录音仅用于调音。\n示例工作室\nQQ：12345678 拇指琴 v2.9.7\n示例工作室\nQQ：12345678 true true", shown + " " + setting.isFinishing());
    }
}
