/*
 * Robolectric tests that open the settings screen from the main menu, change each setting by
 * tapping its row or its dialog, and then start a game to check that the stored value takes
 * effect. tap finds a row by preference key in the screen's list and clicks it, and slide and
 * choose build on tap to work the slider and list dialogs. Values are read back from the default
 * shared preferences, and games come from ClassicGameTest.ready or VersusTest.match.
 */
package com.dalnelin.snake4;

import static com.dalnelin.snake4.Support.dialog;
import static com.dalnelin.snake4.Support.idle;
import static com.dalnelin.snake4.Support.openFromMenu;
import static com.dalnelin.snake4.Support.place;
import static com.dalnelin.snake4.Support.prefs;
import static com.dalnelin.snake4.Support.press;
import static com.dalnelin.snake4.Support.swipe;
import static com.dalnelin.snake4.Support.title;
import static com.dalnelin.snake4.Support.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.Preference;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SettingsActivity open() throws Exception {
        // openFromMenu launches the app, clicks button2 and starts the intent that the click
        // queued, typed as SettingsActivity.
        return openFromMenu(R.id.button2, SettingsActivity.class);
    }

    /** Taps the setting's row on the screen. */
    private static void tap(SettingsActivity screen, String key) {
        ListView list = screen.getListView();
        // Rows are found by key, not position; an unknown key fails the test.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
                // performItemClick gets the row's view, position and id, as a real tap would, and
                // idle then runs whatever the click posted, such as a dialog or a toggle.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        fail("no setting " + key);
    }

    /** Taps a slider setting, moves its slider to the value and confirms. */
    private static void slide(SettingsActivity screen, String key, int value, int min) {
        tap(screen, key);
        AlertDialog slider = dialog();
        ((SeekBar) slider.findViewById(R.id.seek_bar)).setProgress(value - min);
        press(slider, AlertDialog.BUTTON_POSITIVE);
    }

    private static void choose(SettingsActivity screen, String key, int item) {
        tap(screen, key);
        // clickOnItem picks by index; the tests expect index 1 to be stored as the string "2".
        shadowOf(dialog()).clickOnItem(item);
        idle();
    }

    @Test
    public void settingsOpenFromTheMenuWithTheSevenSettings() throws Exception {
        SettingsActivity screen = open();
        ListView list = screen.getListView();
        StringBuilder keys = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            keys.append(((Preference) list.getAdapter().getItem(i)).getKey()).append(' ');
        }
        // Both the order of the keys and the space after each one are part of the check.
        assertEquals("speed_classic sound vibrate wall ctype sense complexity ", keys.toString());
    }

    @Test
    public void speedAndWallChangeTheClassicGame() throws Exception {
        SettingsActivity screen = open();
        slide(screen, "speed_classic", 5, 1);
        // wall is a checkbox, and one tap flips it; the assert below expects it to be false
        // afterwards.
        tap(screen, "wall");
        assertEquals(5, prefs().getInt("speed_classic", 0));
        assertFalse(prefs().getBoolean("wall", true));

        Game_Classic game = ClassicGameTest.ready(Game_Classic.class);
        // The delay drops by 15 per speed step from 265, so speed 5 gives 265 - 75 = 190.
        assertEquals(265 - 5 * 15, game.delay);
        place(game.PL[0].Snake[0], 13, 10);
        // After the tap, the next step from column 13 is expected to end the game.
        game.callStep();
        assertEquals("Game over", title(dialog()));
    }

    @Test
    public void controlTypeAndSenseChangeTheSwipes() throws Exception {
        SettingsActivity screen = open();
        // With sense at 90, a swipe of 20 pixels upward is enough to turn the snake UP.
        slide(screen, "sense", 90, 0);
        assertEquals(90, prefs().getInt("sense", 0));
        Game_Classic game = ClassicGameTest.ready(Game_Classic.class);
        swipe(game, 160, 300, 160, 280);
        assertEquals(Dir.UP, game.PL[0].dir);

        // In the control type stored as "2", the direction changes while the finger moves and
        // again when it lifts: dragging up gives RIGHT during the move, and only the lift gives
        // UP.
        choose(screen, "ctype", 1);
        assertEquals("2", prefs().getString("ctype", null));
        game = ClassicGameTest.ready(Game_Classic.class);
        game.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 160, 300));
        game.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 160, 100));
        assertEquals(Dir.RIGHT, game.PL[0].dir);
        game.onTouchEvent(touch(MotionEvent.ACTION_UP, 160, 100));
        assertEquals(Dir.UP, game.PL[0].dir);
    }

    @Test
    public void easyComplexityTakesTheStraightPath() throws Exception {
        // Easy complexity is stored as "2"; the computer's head is at (5,15) with its neck to the
        // right at (6,15), and the apple is further right at (9,15).
        choose(open(), "complexity", 1);
        assertEquals("2", prefs().getString("complexity", null));
        Game_Comp game = VersusTest.match(Game_Comp.class, 500);
        place(game.comp.Snake[0], 5, 15);
        place(game.comp.Snake[1], 6, 15);
        game.F.x = 9;
        game.F.y = 15;
        game.comp.think(game.F);
        // RIGHT leads onto the neck, which the easy level does not avoid.
        assertEquals(Dir.RIGHT, game.comp.dir);
    }

    @Test
    public void soundOffAndVibrateOnTakeEffect() throws Exception {
        SettingsActivity screen = open();
        // Both are checkboxes flipped from their defaults, so sound goes off and vibrate goes on.
        tap(screen, "sound");
        tap(screen, "vibrate");
        Game_Classic game = ClassicGameTest.ready(Game_Classic.class);
        assertFalse(game.sound);
        // The test relies on the ready snake reaching this apple in one step, an event that would
        // play the eat sound and vibrate.
        game.F.x = 6;
        game.F.y = 10;
        game.callStep();
        assertFalse(shadowOf(game.sp).wasResourcePlayed(R.raw.eat));
        // Only the vibration happens, for 70 ms.
        assertEquals(70, shadowOf(game.vibrator).getMilliseconds());

        // A second tap turns vibration off again, and a freshly started game reads the new value.
        tap(screen, "vibrate");
        game = ClassicGameTest.ready(Game_Classic.class);
        assertFalse(game.vibr);
    }
}
