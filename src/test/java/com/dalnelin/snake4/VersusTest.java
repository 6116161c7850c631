/*
 * Robolectric tests of the two-snake modes: playing against the computer, two players on one
 * device, and the match length that ends a game. match starts a mode with the given finish_score,
 * stops its tick thread and timer, places both snakes at fixed cells and puts the apple at (0,0),
 * so the tests move the game only through callStep. The tests then push a score near the length,
 * put the apple in front of a head with appleBefore, and check the end dialog, the record intent
 * and each snake's state.
 */
package com.dalnelin.snake4;

import static com.dalnelin.snake4.Support.back;
import static com.dalnelin.snake4.Support.dialog;
import static com.dalnelin.snake4.Support.message;
import static com.dalnelin.snake4.Support.nextStarted;
import static com.dalnelin.snake4.Support.place;
import static com.dalnelin.snake4.Support.press;
import static com.dalnelin.snake4.Support.start;
import static com.dalnelin.snake4.Support.stopped;
import static com.dalnelin.snake4.Support.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersusTest {

    static <T extends Game_Classic> T match(Class<T> mode, int length) throws InterruptedException {
        // stopped interrupts and joins the tick thread and cancels the timer before anything is
        // placed, so no step runs in the background while the cells are set.
        T game = stopped(start(mode, new Intent().putExtra("finish_score", length)));
        place(game.PL[0].Snake[0], 5, 5);
        place(game.PL[0].Snake[1], 4, 5);
        game.PL[0].dir = Dir.RIGHT;
        // match is also called for Game_VsPlayer, so PL[1] must be a Comp there too or this cast
        // throws.
        Comp other = (Comp) game.PL[1];
        place(other.Snake[0], 11, 21);
        place(other.Snake[1], 12, 21);
        other.dir = Dir.LEFT;
        // go false marks the computer as not yet set off, which the neck test below also relies
        // on.
        other.go = false;
        game.F.x = 0;
        game.F.y = 0;
        return game;
    }

    /** Puts the apple on the cell that the player reaches next. */
    static void appleBefore(Game_Classic game, Player player) {
        // Adding 15, 13 or 14 before the modulo moves one column forward, one back or none,
        // without going negative: x 13 moving RIGHT gives (13 + 15) % 14 = 0.
        game.F.x = (player.Snake[0].x + (player.dir == Dir.RIGHT ? 15 : player.dir == Dir.LEFT ? 13 : 14)) % 14;
        // Rows work the same way over 24: y 0 moving UP gives (0 + 23) % 24 = 23.
        game.F.y = (player.Snake[0].y + (player.dir == Dir.DOWN ? 25 : player.dir == Dir.UP ? 23 : 24)) % 24;
    }

    @Test
    public void theComputerHuntsTheAppleAndAWinningPlayerMakesAVsComputerRecord() throws Exception {
        Game_Comp game = match(Game_Comp.class, 250);
        game.F.x = 11;
        game.F.y = 15;
        // The apple at (11,15) is straight up the column from the computer's head at (11,21); the
        // loop stops at the first apple eaten and fails after 12 steps.
        for (int step = 0; game.comp.Score == 0; step++) {
            assertTrue("the computer never reached the apple", step < 12);
            game.callStep();
        }
        // One apple grows the computer from 2 cells to 3, and the asserts expect it to add 3 to
        // its score.
        assertEquals(3, game.comp.num);
        assertEquals(3, game.comp.Score);

        // 248 plus 3 for one apple passes the length of 250, at 251.
        game.human.Score = 248;
        appleBefore(game, game.human);
        game.callStep();
        assertFalse(game.Work);
        AlertDialog end = dialog();
        assertEquals("Game over", title(end));
        assertEquals("Player wins. Congratulations!", message(end));
        press(end, AlertDialog.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
        Intent record = nextStarted(game);
        // The record intent carries the player's 251, the computer's 3 and mode 3, the table that
        // RecordsTest.rows(3) reads.
        assertEquals(251, record.getIntExtra("score", 0));
        assertEquals(3, record.getIntExtra("comp_score", 0));
        assertEquals(3, record.getByteExtra("mode", (byte) 0));

        New_record screen = start(New_record.class, record);
        ((EditText) screen.findViewById(R.id.name)).setText("Winner");
        screen.findViewById(R.id.button1).performClick();
        // For a win of 251 against 3, the row is expected to be stored with 499.
        assertEquals("Winner 499;", RecordsTest.rows(3));
        assertEquals(2, nextStarted(screen).getIntExtra("openpage", -1));
    }

    @Test
    public void aComputerWinJustClosesTheGame() throws Exception {
        Game_Comp game = match(Game_Comp.class, 500);
        // 497 plus 3 for one apple reaches the length of 500.
        game.comp.Score = 497;
        appleBefore(game, game.comp);
        game.callStep();
        AlertDialog end = dialog();
        assertEquals("Computer wins. Better luck next time!", message(end));
        press(end, AlertDialog.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
        // A computer win starts no record screen.
        assertNull(nextStarted(game));
    }

    @Test
    public void mediumAvoidsItsNeckAndEasyDoesNot() throws Exception {
        Comp comp = match(Game_Comp.class, 500).comp;
        // An apple with no stones and no snakes serves only as a target for think.
        Fruct apple = new Fruct(0, new stone[0], new Player[0]);
        apple.x = 9;
        apple.y = 5;
        place(comp.Snake[0], 5, 5);
        place(comp.Snake[1], 6, 5);
        // The head is at (5,5) with its neck at (6,5) on the right, and the apple is at (9,5), so
        // RIGHT would turn back onto the neck.
        comp.dir = Dir.LEFT;
        comp.think(apple);
        // At the starting difficulty the computer steps aside to DOWN instead.
        assertEquals(Dir.DOWN, comp.dir);

        comp.go = false;
        comp.dir = Dir.LEFT;
        // At difficulty 2, easy by this test's name, the computer goes RIGHT onto the neck.
        comp.setDifficult(2);
        comp.think(apple);
        assertEquals(Dir.RIGHT, comp.dir);

        // Once set off, it turns only when it lines up with the apple.
        comp.dir = Dir.LEFT;
        // With the apple moved to row 1, the computer lines up on neither axis and keeps going
        // LEFT.
        apple.y = 1;
        comp.think(apple);
        assertEquals(Dir.LEFT, comp.dir);
        // Column 5 now matches the head, so it turns UP toward row 1.
        apple.x = 5;
        comp.think(apple);
        assertEquals(Dir.UP, comp.dir);
    }

    @Test
    public void theMatchEndsExactlyAtItsLength() throws Exception {
        Game_Comp game = stopped(start(Game_Comp.class, new Intent()));
        // Without a finish_score extra, the match length is 500.
        assertEquals(500, game.finish_score);
        game.human.Score = 499;
        // checkWin ends the match only when the score reaches the length: 499 keeps it running and
        // 500 stops it.
        game.checkWin(game.human);
        assertTrue(game.Work);
        game.human.Score = 500;
        game.checkWin(game.human);
        assertFalse(game.Work);
    }

    /**
     * Pointer ids are 0, 1 and so on in array order, so each pointer's index and id are the same.
     */
    private static MotionEvent event(int action, float[][] fingers) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[fingers.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[fingers.length];
        for (int i = 0; i < fingers.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = fingers[i][0];
            at[i].y = fingers[i][1];
        }
        long now = SystemClock.uptimeMillis();
        // After the coordinates come meta state 0, button state 0, x and y precision 1, device 0,
        // edge flags 0, source 0 and flags 0.
        return MotionEvent.obtain(now, now, action, fingers.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void twoPlayersSteerFromTheirHalvesAndTheFirstToTheLengthWins() throws Exception {
        Game_VsPlayer game = match(Game_VsPlayer.class, 250);
        Player green = game.PL[0];
        Player red = game.PL[1];
        place(red.Snake[0], 5, 15);
        place(red.Snake[1], 4, 15);
        red.dir = Dir.RIGHT;

        // The display is 470 px high: green plays below 235, red above.
        int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // The screen is split at y 235: green's finger goes down at y 400 and red's second finger
        // goes down at y 100.
        game.onTouchEvent(event(MotionEvent.ACTION_DOWN, new float[][] {{100, 400}}));
        game.onTouchEvent(event(second, new float[][] {{100, 400}, {100, 100}}));
        // Green's finger moves 100 px up, so green turns UP; red's finger moves from y 100 to 200,
        // down the screen, so red turns DOWN.
        game.onTouchEvent(event(MotionEvent.ACTION_MOVE, new float[][] {{100, 300}, {100, 200}}));
        assertEquals(Dir.UP, green.dir);
        assertEquals(Dir.DOWN, red.dir);

        int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // After the second finger lifts, red no longer follows pointer 1 and stays DOWN, while
        // green turns RIGHT on a 150 px sideways drag.
        game.onTouchEvent(event(secondUp, new float[][] {{100, 300}, {100, 200}}));
        game.onTouchEvent(event(MotionEvent.ACTION_MOVE, new float[][] {{250, 300}, {0, 200}}));
        assertEquals(Dir.RIGHT, green.dir);
        assertEquals(Dir.DOWN, red.dir);
        game.onTouchEvent(event(MotionEvent.ACTION_UP, new float[][] {{250, 300}}));

        // 247 plus 3 for one apple reaches red's length of 250.
        red.Score = 247;
        appleBefore(game, red);
        game.callStep();
        AlertDialog end = dialog();
        assertEquals("Red snake wins!", message(end));
        press(end, AlertDialog.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
    }

    @Test
    public void theIceBonusOnlyComesInVersusPlayerAndStopsTheOtherSnake() throws Exception {
        Game_Comp vsComp = match(Game_Comp.class, 500);
        // In the versus-computer mode, none of 100 new bonuses may be the timer kind.
        for (int i = 0; i < 100; i++) {
            vsComp.Bon.New();
            assertFalse(vsComp.Bon.timer);
        }
        Game_VsPlayer game = match(Game_VsPlayer.class, 500);
        // In the versus-player mode, a timer bonus must come within 100 draws.
        for (int i = 0; !game.Bon.timer; i++) {
            assertTrue("no ice after 100 bonuses", i < 100);
            game.Bon.New();
        }
        Player red = game.PL[1];
        place(red.Snake[0], 5, 15);
        game.Bon.Active = true;
        game.Bon.x = 6;
        // Red is moved to (5,15), and the active ice goes on (6,5), the cell that green reaches
        // moving RIGHT from (5,5).
        game.Bon.y = 5;
        game.callStep();
        // Taking the ice sets the other snake's stop to 4 or 5; the test accepts either value.
        assertTrue(red.stop == 4 || red.stop == 5);
        game.callStep();
        // While stop is set, red's head stays at (5,15) through the next step.
        assertEquals(5, red.Snake[0].x);
        assertEquals(15, red.Snake[0].y);
        byte stop = red.stop;
        // One run of the timer task lowers stop by one.
        game.new UpdateTimeTask().run();
        assertEquals(stop - 1, red.stop);
    }

    @Test
    public void backPausesAndAsks() throws Exception {
        Game_VsPlayer game = match(Game_VsPlayer.class, 500);
        // A back press pauses the game before the question is answered.
        back(game);
        assertFalse(game.Work);
        // No resumes the game; Yes, after a second back press, closes it.
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(game.Work);
        back(game);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
    }
}
