/*
 * Robolectric tests of the record tables, one Records_Master per mode byte, of the New_record
 * entry screen and of the Records_pager viewer. The helpers open a table for a mode and insert
 * with force true. They also flatten a table to "Name Score;" text, skipping rows with score 0,
 * which are the empty slots.
 */
package com.dalnelin.snake4;

import static com.dalnelin.snake4.Support.dialog;
import static com.dalnelin.snake4.Support.message;
import static com.dalnelin.snake4.Support.nextStarted;
import static com.dalnelin.snake4.Support.press;
import static com.dalnelin.snake4.Support.start;
import static com.dalnelin.snake4.Support.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    static Records_Master table(int mode) {
        return new Records_Master(RuntimeEnvironment.getApplication(), (byte) mode);
    }

    static void add(int mode, String name, int score) {
        record_ r = new record_();
        r.Name = name;
        r.Score = score;
        table(mode).insert(r, true);
    }

    static String rows(int mode) {
        StringBuilder s = new StringBuilder();
        // The rows come back in the Bundle under "recs".
        for (record_ r : (record_[]) table(mode).getRecords().getSerializable("recs")) {
            if (r.Score != 0) s.append(r.Name).append(' ').append(r.Score).append(';');
        }
        return s.toString();
    }

    private static New_record enter(int score, int mode, String name) {
        New_record screen = start(New_record.class, new Intent().putExtra("score", score).putExtra("mode", (byte) mode));
        ((EditText) screen.findViewById(R.id.name)).setText(name);
        screen.findViewById(R.id.button1).performClick();
        return screen;
    }

    @Test
    public void newRecordRefusesShortNamesInsertsInRankAndAsksBeforeUpdating() {
        add(2, "Bob", 50);
        add(2, "Carl", 10);
        // "Al" has only two letters, so a dialog refuses it and the screen stays open.
        New_record screen = enter(30, 2, "Al");
        assertEquals("30", ((TextView) screen.findViewById(R.id.showscore)).getText().toString());
        assertEquals("The name needs at least 3 letters.", message(dialog()));
        assertFalse(screen.isFinishing());

        screen = enter(30, 2, "Alice");
        assertEquals("Bob 50;Alice 30;Carl 10;", rows(2));
        assertTrue(screen.isFinishing());
        Intent records = nextStarted(screen);
        assertEquals(Records_pager.class.getName(), records.getComponent().getClassName());
        // Mode 2 opens page 1 of the records viewer.
        assertEquals(1, records.getIntExtra("openpage", -1));

        // "alice" matches "Alice" regardless of case, so a Warning asks first and nothing changes
        // until the positive button is pressed.
        screen = enter(40, 2, "alice");
        AlertDialog ask = dialog();
        assertEquals("Warning", title(ask));
        assertEquals("Bob 50;Alice 30;Carl 10;", rows(2));
        press(ask, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Bob 50;Alice 40;Carl 10;", rows(2));
        assertEquals(1, nextStarted(screen).getIntExtra("openpage", -1));
    }

    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.name)).getText() + "|" + ((TextView) row.findViewById(R.id.score)).getText();
    }

    @Test
    public void recordsShowTheThreeTables() {
        add(1, "Ann", 42);
        add(2, "Ben", 17);
        add(3, "Cid", 99);
        Records_pager records = start(Records_pager.class, new Intent().putExtra("openpage", 1));

        ViewGroup strip = (ViewGroup) records.findViewById(R.id.pagerTabStrip);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.append(((TextView) strip.getChildAt(i)).getText()).append('|');
        }
        assertEquals("Classic|Free|Vs computer|", titles.toString());

        ListView classic = (ListView) records.findViewById(R.id.lvMain0);
        ListView free = (ListView) records.findViewById(R.id.lvMain);
        ListView vsComp = (ListView) records.findViewById(R.id.lvMain2);
        // The classic list always has 10 rows, and empty rows show a blank name and score.
        assertEquals(10, classic.getAdapter().getCount());
        assertEquals("Ann|42", row(classic, 0));
        assertEquals("|", row(classic, 1));
        assertEquals("Ben|17", row(free, 0));
        assertEquals("Cid|99", row(vsComp, 0));

        // A long press on a row shows the hint toast.
        vsComp.getOnItemLongClickListener().onItemLongClick(vsComp, null, 0, 0);
        assertEquals(records.getString(R.string.hotItCount), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordsSurviveARotation() {
        add(3, "Cid", 99);
        Records_pager records = Robolectric.buildActivity(Records_pager.class, new Intent().putExtra("openpage", 2))
                .setup().recreate().get();
        assertEquals("Cid|99", row((ListView) records.findViewById(R.id.lvMain2), 0));
    }

    @Test
    public void theTableKeepsTheTopTenInOrder() {
        // Twelve scores go in and the ten highest stay, so 1 and 2 drop out; getMin is the lowest
        // kept score, 3, and 0 for an empty table.
        int[] scores = {5, 12, 1, 9, 3, 11, 7, 2, 10, 4, 8, 6};
        for (int s : scores) add(1, "p" + s, s);
        assertEquals("p12 12;p11 11;p10 10;p9 9;p8 8;p7 7;p6 6;p5 5;p4 4;p3 3;", rows(1));
        assertEquals(3, table(1).getMin());
        assertEquals(0, table(2).getMin());
    }

    @Test
    public void aKnownNameIsRaisedOnlyWhenForced() {
        add(3, "Dan", 30);
        add(3, "Eve", 20);
        record_ better = new record_();
        better.Name = "EVE";
        better.Score = 40;
        // Without force, a known name is not raised, and insert returns false.
        assertFalse(table(3).insert(better, false));
        assertEquals("Dan 30;Eve 20;", rows(3));
        // Forced, the score rises to 40 while the stored spelling "Eve" stays.
        assertTrue(table(3).insert(better, true));
        assertEquals("Eve 40;Dan 30;", rows(3));
    }
}
