/*
 * Robolectric tests of the main menu. They cover its five buttons, the mode chooser that replaces
 * them, the screen each button starts, Exit, and the rate dialog. Helpers click through the menu
 * and return the Intent of the next started activity, or null when a dialog comes first. Rate
 * counts persist between launches within one test, so launches builds up the count across calls.
 */
package com.dalnelin.snake4;

import static com.dalnelin.snake4.Support.back;
import static com.dalnelin.snake4.Support.dialog;
import static com.dalnelin.snake4.Support.launch;
import static com.dalnelin.snake4.Support.nextStarted;
import static com.dalnelin.snake4.Support.press;
import static com.dalnelin.snake4.Support.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /** The README's start command runs this: it prints what the menu shows. */
    @Test
    public void start() throws Exception {
        Activity menu = launch();
        System.out.println("Started " + menu.getClass().getName() + "; the menu shows:");
        StringBuilder labels = new StringBuilder();
        for (int id : new int[] {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.thx}) {
            Button button = (Button) menu.findViewById(id);
            assertEquals(View.VISIBLE, button.getVisibility());
            System.out.println("  [" + button.getText() + "]");
            labels.append('[').append(button.getText()).append(']');
        }
        assertEquals("[Game][Settings][Records][Exit][Buy a donut]", labels.toString());
        // A first launch is below the rate threshold, so no dialog is shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void gameShowsTheChooserAndBackReturnsThenCloses() throws Exception {
        Activity menu = launch();
        // The chooser replaces the buttons in the same activity, and Back brings them back.
        menu.findViewById(R.id.button1).performClick();
        assertNotNull(menu.findViewById(R.id.classic_mode));
        assertNull(menu.findViewById(R.id.button1));

        back(menu);
        assertNotNull(menu.findViewById(R.id.button1));
        assertFalse(menu.isFinishing());

        // Back from a game lands on the menu, and Back there closes it.
        menu.findViewById(R.id.button1).performClick();
        menu.findViewById(R.id.classic_mode).performClick();
        assertNotNull(menu.findViewById(R.id.button1));
        back(menu);
        assertTrue(menu.isFinishing());
    }

    /**
     * Returns null for modes that ask something in a dialog before starting a game.
     */
    private static Intent choose(Activity menu, int mode) {
        menu.findViewById(R.id.button1).performClick();
        menu.findViewById(mode).performClick();
        return nextStarted(menu);
    }

    /**
     * There are four lengths: item 0 gives 250, item 2 gives 750 and item 3 gives 1000 in the
     * tests below.
     */
    private static Intent chooseLength(Activity menu, int item) {
        AlertDialog lengths = dialog();
        assertEquals("Play up to", title(lengths));
        assertEquals(4, shadowOf(lengths).getItems().length);
        shadowOf(lengths).clickOnItem(item);
        return nextStarted(menu);
    }

    @Test
    public void eachModeStartsItsGame() throws Exception {
        Activity menu = launch();
        assertEquals(Game_Classic.class.getName(), choose(menu, R.id.classic_mode).getComponent().getClassName());
        assertEquals(Game_Single.class.getName(), choose(menu, R.id.free_mode).getComponent().getClassName());

        assertNull(choose(menu, R.id.vscomp));
        Intent comp = chooseLength(menu, 2);
        assertEquals(Game_Comp.class.getName(), comp.getComponent().getClassName());
        assertEquals(750, comp.getIntExtra("finish_score", 0));

        assertNull(choose(menu, R.id.vsplayer));
        Intent vsPlayer = chooseLength(menu, 0);
        assertEquals(Game_VsPlayer.class.getName(), vsPlayer.getComponent().getClassName());
        assertEquals(250, vsPlayer.getIntExtra("finish_score", 0));

        assertNull(choose(menu, R.id.wifi));
        // On the wifi dialog, the positive button leads to a hosted game with a chosen length; the
        // negative one starts a client with no finish_score.
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        Intent server = chooseLength(menu, 3);
        assertEquals(Game_Server.class.getName(), server.getComponent().getClassName());
        assertEquals(1000, server.getIntExtra("finish_score", 0));

        assertNull(choose(menu, R.id.wifi));
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);
        Intent client = nextStarted(menu);
        assertEquals(Game_Client.class.getName(), client.getComponent().getClassName());
        assertFalse(client.hasExtra("finish_score"));
    }

    @Test
    public void settingsRecordsAndThanksOpenTheirScreens() throws Exception {
        Activity menu = launch();
        menu.findViewById(R.id.button2).performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted(menu).getComponent().getClassName());
        menu.findViewById(R.id.button3).performClick();
        assertEquals(Records_pager.class.getName(), nextStarted(menu).getComponent().getClassName());
        menu.findViewById(R.id.thx).performClick();
        assertEquals(Donut.class.getName(), nextStarted(menu).getComponent().getClassName());
    }

    @SuppressWarnings("removal")
    @Test
    public void exitEndsTheProcess() throws Exception {
        Activity menu = launch();
        SecurityManager before = System.getSecurityManager();
        // Turns System.exit into a SecurityException carrying the status. checkPermission is empty
        // so the old manager can be put back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            menu.findViewById(R.id.button4).performClick();
            fail("the process goes on");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally, so later tests can exit and set managers normally.
            System.setSecurityManager(before);
        }
        // The exception stopped the click handler at exit, so the activity was already finishing
        // before exit was called.
        assertTrue(menu.isFinishing());
    }

    /** Launches the app n times and gives the rate dialog of the last launch, if any. */
    private static AlertDialog launches(int n) throws Exception {
        // Each launch counts once toward the rate threshold.
        for (int i = 0; i < n; i++) launch();
        AlertDialog shown = dialog();
        // dialog() may return one that is already closed, so only a dialog still showing counts.
        return shown != null && shown.isShowing() ? shown : null;
    }

    @Test
    public void rateDialogComesAtTheTenthLaunch() throws Exception {
        // Nine launches give no dialog, and the tenth shows it.
        assertNull(launches(9));
        AlertDialog rate = launches(1);
        assertEquals("Rate Snake4", title(rate));
        assertEquals("Rate now", rate.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertEquals("No, thanks", rate.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        assertEquals("Later", rate.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
    }

    @Test
    public void rateDialogOkOpensTheStorePageAndStopsAsking() throws Exception {
        press(launches(10), AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.dalnelin.snake4"), store.getData());
        // After Rate now, the dialog no longer appears on later launches.
        assertNull(launches(1));
    }

    @Test
    public void rateDialogNoStopsAskingAndLaterAsksAgain() throws Exception {
        // Later restarts the count: the next nine launches are quiet and the tenth asks again. No
        // then stops the dialog for good.
        press(launches(10), AlertDialog.BUTTON_NEUTRAL);
        assertNull(launches(9));
        press(launches(1), AlertDialog.BUTTON_NEGATIVE);
        assertNull(launches(10));
    }
}
