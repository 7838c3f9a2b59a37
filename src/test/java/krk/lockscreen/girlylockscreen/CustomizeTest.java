/*
 * Drives the customise menu and its four screens under Robolectric, and checks each choice through
 * the shared preferences file named after the package. Each test builds an activity with
 * setupActivity, clicks views by id, then reads the next started intent, the stored values, or the
 * resource a background was inflated from. Every screen saves only when its done button is pressed
 * and leaves the store untouched on back. After a save a fresh instance is built, which shows that
 * the screen reads the stored value back. RecyclerView rows are looked up only after the main
 * looper is idled.
 */
package krk.lockscreen.girlylockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

/**
 * The customise menu and its four screens: background, time format, date and battery.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomizeTest {

    /**
     * The tests assume this store starts empty, since Robolectric gives each test a fresh
     * application; batteryCanBeHiddenAndDoneSavesIt relies on that when it asserts a key is
     * absent.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);

    /**
     * ImageLoader is a process-wide singleton, so it is destroyed after every test and the next
     * test initialises a new one. The isInited check skips tests in which nothing set it up.
     */
    @After
    public void destroyImageLoader() {
        if (ImageLoader.getInstance().isInited())
            ImageLoader.getInstance().destroy();
    }

    /**
     * Pops the next intent the activity started and loads its target class, so callers compare
     * classes directly. If nothing was started the intent is null and the lookup throws, which
     * fails the test.
     */
    private static Class<?> nextStarted(Activity activity) throws ClassNotFoundException {
        return Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Tells a selected button (btn_sel) from a normal one by the drawable resource its background
     * came from, with no pixel comparison.
     */
    private static int backgroundOf(Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static String previewTime(Activity activity) {
        return ((TextView) activity.findViewById(R.id.preview_time_text)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * RecyclerView binds rows through posted work, so the looper is idled before
     * findViewHolderForAdapterPosition; without it an unbound row gives null. It also runs after a
     * click, so the rebound row is the one read.
     */
    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void customizeMenuOpensEachScreenAndCloses() throws Exception {
        // Only the outgoing intent is checked here. Robolectric does not launch started
        // activities, so the menu below is built on its own.
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.customize_btn).performClick();
        assertEquals(CustomizeActivity.class, nextStarted(settings));

        CustomizeActivity menu = Robolectric.setupActivity(CustomizeActivity.class);
        // buttons and screens are parallel arrays: index 2, set_date_btn, must open
        // DateFormatActivity.
        int[] buttons = {R.id.set_bg_btn, R.id.set_time_btn, R.id.set_date_btn, R.id.set_battery_btn};
        Class<?>[] screens = {BackgroundSetActivity.class, TimeFormatActivity.class,
                DateFormatActivity.class, BatteryActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens[i], nextStarted(menu));
        }
        // Done and back must each finish the menu. The second check needs a new instance because
        // the first one is already finishing.
        menu.findViewById(R.id.customize_done_btn).performClick();
        assertTrue(menu.isFinishing());
        CustomizeActivity other = Robolectric.setupActivity(CustomizeActivity.class);
        other.findViewById(R.id.header_back_btn).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void backgroundChoiceIsSavedByDoneAndShownInPreviews() throws Exception {
        String key = app.getString(R.string.BG_SELECTED_PREF_KEY);
        // A non-default index is stored first, so the grid must read the saved choice instead of
        // falling back to a default.
        prefs.edit().putInt(key, 2).commit();
        BackgroundSetActivity screen = Robolectric.setupActivity(BackgroundSetActivity.class);
        RecyclerView grid = screen.findViewById(R.id.bg_recycler_view);
        assertEquals(4, grid.getAdapter().getItemCount());

        // The thumbnail is filled by ImageLoader off the main thread. This polls up to 100 times,
        // 20 ms apart, so about two seconds, and idles the looper so the posted display reaches
        // the view.
        ImageView thumb = row(grid, 3).findViewById(R.id.bg_item_image);
        for (int i = 0; i < 100 && thumb.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(thumb.getDrawable());
        // Comparing the top-left pixel with the decoded thumb_bg_3 resource shows that position 3
        // shows that image.
        assertEquals(BitmapFactory.decodeResource(app.getResources(), R.drawable.thumb_bg_3).getPixel(0, 0),
                ((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(0, 0));
        // Only row 2, the stored index, starts checked.
        for (int i = 0; i < 4; i++)
            assertEquals(i == 2, ((CheckBox) row(grid, i).findViewById(R.id.bg_item_check_box)).isChecked());

        // A tap moves the check mark at once, from row 2 to row 1, but the stored value stays 2
        // until done is pressed.
        row(grid, 1).performClick();
        assertTrue(((CheckBox) row(grid, 1).findViewById(R.id.bg_item_check_box)).isChecked());
        assertFalse(((CheckBox) row(grid, 2).findViewById(R.id.bg_item_check_box)).isChecked());
        assertEquals(2, prefs.getInt(key, -1));
        screen.findViewById(R.id.bg_done_btn).performClick();
        assertEquals(1, prefs.getInt(key, -1));
        assertTrue(screen.isFinishing());

        // Tapping row 3 and then going back must leave the value that done saved, 1.
        BackgroundSetActivity back = Robolectric.setupActivity(BackgroundSetActivity.class);
        row(back.findViewById(R.id.bg_recycler_view), 3).performClick();
        back.findViewById(R.id.header_back_btn).performClick();
        assertEquals(1, prefs.getInt(key, -1));

        // Stored index n maps to lock_bg_n: here 1 gives lock_bg_1, and LockScreenTest stores 2
        // and expects lock_bg_2. All three preview screens must agree.
        for (Class<? extends Activity> preview : new Class[]{TimeFormatActivity.class,
                DateFormatActivity.class, BatteryActivity.class})
            assertEquals(R.drawable.lock_bg_1, backgroundOf(Robolectric.setupActivity(preview), R.id.preview_background));
    }

    @Test
    public void timeFormatPreviewFollowsChoiceAndDoneSavesIt() {
        String key = app.getString(R.string.TIME_FORMAT_PREF_KEY);
        TimeFormatActivity screen = Robolectric.setupActivity(TimeFormatActivity.class);
        // With nothing stored, the preview uses the 24-hour form, two digits, colon, two digits,
        // and the 24h button is the selected one.
        assertTrue(previewTime(screen).matches("\\d\\d:\\d\\d"));
        assertEquals(R.drawable.btn_sel, backgroundOf(screen, R.id.time_24h_btn));

        // Choosing am/pm changes the preview suffix and swaps the selected and normal backgrounds
        // between the two buttons.
        screen.findViewById(R.id.time_am_pm_btn).performClick();
        assertTrue(previewTime(screen).matches("\\d\\d:\\d\\d (am|pm)"));
        assertEquals(R.drawable.btn_sel, backgroundOf(screen, R.id.time_am_pm_btn));
        assertEquals(R.drawable.btn_normal_click, backgroundOf(screen, R.id.time_24h_btn));
        screen.findViewById(R.id.set_time_done).performClick();
        // Done stores 0 for the am/pm choice; LockScreenTest also reads 0 as am/pm.
        assertEquals(0, prefs.getInt(key, -1));
        assertTrue(screen.isFinishing());

        // The reopened screen starts in am/pm because 0 is stored. Switching to 24h changes only
        // the preview until done, so back leaves 0.
        TimeFormatActivity back = Robolectric.setupActivity(TimeFormatActivity.class);
        assertTrue(previewTime(back).endsWith("m"));
        back.findViewById(R.id.time_24h_btn).performClick();
        assertTrue(previewTime(back).matches("\\d\\d:\\d\\d"));
        back.findViewById(R.id.header_back_btn).performClick();
        assertEquals(0, prefs.getInt(key, -1));
    }

    @Test
    public void dateCanBeHiddenAndItsFormatPickedInTheDialog() {
        // The dialog rows must match this resource array one for one, each formatted with the
        // current date.
        String[] formats = app.getResources().getStringArray(R.array.date_formats);
        DateFormatActivity screen = Robolectric.setupActivity(DateFormatActivity.class);
        // Hiding uses INVISIBLE, not GONE, so the preview keeps its layout space. A second tap
        // shows the date again.
        screen.findViewById(R.id.enable_date_btn).performClick();
        assertEquals(View.INVISIBLE, visibility(screen, R.id.preview_date_text));
        screen.findViewById(R.id.enable_date_btn).performClick();
        assertEquals(View.VISIBLE, visibility(screen, R.id.preview_date_text));

        screen.findViewById(R.id.date_format_btn).performClick();
        // The dialog opened by the format button is the latest one Robolectric recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.date_format_recycler);
        assertEquals(formats.length, list.getAdapter().getItemCount());
        Date today = new Date();
        for (int i = 0; i < formats.length; i++) {
            View item = row(list, i);
            assertEquals(DateFormat.format(formats[i], today).toString(),
                    ((TextView) item.findViewById(R.id.date_format_item_text)).getText().toString());
            // With nothing stored, row 0 carries btn_sel and every other row btn_normal.
            assertEquals(i == 0 ? R.drawable.btn_sel : R.drawable.btn_normal,
                    shadowOf(item.getBackground()).getCreatedFromResId());
        }
        // Picking row 2 and pressing done stores index 2. The looper is idled so work posted by
        // the done button runs before the preview text is read.
        row(list, 2).performClick();
        dialog.findViewById(R.id.date_format_done_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, prefs.getInt(app.getString(R.string.DATE_FORMAT_PREF_KEY), -1));
        assertEquals(DateFormat.format(formats[2], new Date()).toString(),
                ((TextView) screen.findViewById(R.id.preview_date_text)).getText().toString());

        // The default given to getBoolean is true, so the assertion passes only if done really
        // wrote false.
        screen.findViewById(R.id.enable_date_btn).performClick();
        screen.findViewById(R.id.set_date_done).performClick();
        assertFalse(prefs.getBoolean(app.getString(R.string.DATE_ON_PREF_KEY), true));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void batteryCanBeHiddenAndDoneSavesIt() {
        // Going back after toggling must not create the key at all, not even with the default
        // value.
        String key = app.getString(R.string.BATTERY_ON_PREF_KEY);
        BatteryActivity back = Robolectric.setupActivity(BatteryActivity.class);
        back.findViewById(R.id.enable_battery_btn).performClick();
        assertEquals(View.INVISIBLE, visibility(back, R.id.preview_battery_holder));
        back.findViewById(R.id.header_back_btn).performClick();
        assertFalse(prefs.contains(key));

        // A fresh screen shows the battery again, which proves back saved nothing. The toggle also
        // clears the checkbox, and done writes false.
        BatteryActivity screen = Robolectric.setupActivity(BatteryActivity.class);
        assertEquals(View.VISIBLE, visibility(screen, R.id.preview_battery_holder));
        screen.findViewById(R.id.enable_battery_btn).performClick();
        assertFalse(((CheckBox) screen.findViewById(R.id.enable_battery_checkbox)).isChecked());
        screen.findViewById(R.id.set_battery_done).performClick();
        assertFalse(prefs.getBoolean(key, true));
        assertTrue(screen.isFinishing());
    }
}
