/*
 * Robolectric tests that drive the classic and free snake games one step at a time. ready starts a
 * game and stops its own ticking. It then places the snake, apple and stones by hand, so each
 * callStep makes exactly one move from a known position. Assertions read the snake, score, delay,
 * bonus and the dialogs shown at game over or on Back. Preferences set through prefs() are written
 * before ready, so the new game reads them when it starts.
 */
package com.dalnelin.snake4;

import static com.dalnelin.snake4.Support.back;
import static com.dalnelin.snake4.Support.dialog;
import static com.dalnelin.snake4.Support.idle;
import static com.dalnelin.snake4.Support.nextStarted;
import static com.dalnelin.snake4.Support.place;
import static com.dalnelin.snake4.Support.prefs;
import static com.dalnelin.snake4.Support.press;
import static com.dalnelin.snake4.Support.start;
import static com.dalnelin.snake4.Support.stopped;
import static com.dalnelin.snake4.Support.swipe;
import static com.dalnelin.snake4.Support.title;
import static com.dalnelin.snake4.Support.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ClassicGameTest {

    /** A stopped game with its snake at (5,10) heading right, the apple and stones out of the way. */
    static <T extends Game_Classic> T ready(Class<T> mode) throws InterruptedException {
        T game;
        do {
            // The game steps once on its own before it is stopped. Where a stone happened to lie
            // ahead, that ended it: its end dialog is shown and forgotten and a new game is taken.
            ShadowAlertDialog.reset();
            game = stopped(start(mode, new Intent()));
            idle();
        } while (ShadowAlertDialog.getLatestAlertDialog() != null);
        // The snake has two segments: head (5,10) and neck (4,10). Heading RIGHT moves it away
        // from its neck.
        Player snake = game.PL[0];
        snake.num = 2;
        snake.dir = Dir.RIGHT;
        place(snake.Snake[0], 5, 10);
        place(snake.Snake[1], 4, 10);
        // Stone i is parked at (0, i), in column 0, one stone per row.
        for (int i = 0; i < game.Stones.length; i++) place(game.Stones[i], 0, i);
        // The apple goes to (10,20), off row 10 where the snake moves.
        game.F.x = 10;
        game.F.y = 20;
        return game;
    }

    @Test
    public void theSnakeMovesOneCellATick() throws Exception {
        // This first game keeps its real tick thread, to show that the game moves without
        // callStep.
        Game_Classic running = start(Game_Classic.class, new Intent());
        // The default speed 3 gives 265 - 45 ms a step.
        assertEquals(220, running.delay);
        assertTrue(running.Tick.isAlive());
        // Waits up to 2000 ms until the head's x is no longer 1, which shows the thread moved it.
        waitFor("a tick", 2000, () -> running.PL[0].Snake[0].x != 1);
        // Stopped here, so it cannot tick while the rest of the test runs.
        stopped(running);

        Game_Classic game = ready(Game_Classic.class);
        // One step right: the head goes from x 5 to 6, and the neck takes the old head cell, x 5.
        game.callStep();
        assertEquals(6, game.PL[0].Snake[0].x);
        assertEquals(10, game.PL[0].Snake[0].y);
        assertEquals(5, game.PL[0].Snake[1].x);
        assertTrue(game.Work);
    }

    @Test
    public void dragSwipesSteerButNotOntoTheNeck() throws Exception {
        Game_Classic game = ready(Game_Classic.class);
        // A leftward drag would turn the snake back onto its neck at (4,10), so the direction
        // stays RIGHT.
        swipe(game, 160, 300, 100, 300);   // left, onto the neck
        assertEquals(Dir.RIGHT, game.PL[0].dir);
        // A 50 px drag is ignored with the default sense, while the 100 px drags below count.
        swipe(game, 160, 300, 160, 250);   // too short for the default sense
        assertEquals(Dir.RIGHT, game.PL[0].dir);
        swipe(game, 160, 300, 160, 200);
        assertEquals(Dir.UP, game.PL[0].dir);
        // DOWN is accepted right after UP because no step ran in between; the neck is still to the
        // left, so only LEFT would be a reversal.
        swipe(game, 160, 200, 160, 300);
        assertEquals(Dir.DOWN, game.PL[0].dir);
    }

    @Test
    public void releaseSwipesSteerWithControlType2() throws Exception {
        // Control type "2" is set before ready, so the game picks it up when it starts.
        prefs().edit().putString("ctype", "2").commit();
        Game_Classic game = ready(Game_Classic.class);
        swipe(game, 160, 300, 160, 200);
        assertEquals(Dir.UP, game.PL[0].dir);
        // A drag of 100 px right and 20 px down gives RIGHT, because the longer axis decides the
        // direction.
        swipe(game, 160, 300, 260, 320);
        assertEquals(Dir.RIGHT, game.PL[0].dir);
    }

    @Test
    public void eatingTheAppleGrowsScoresAndPlacesANewOne() throws Exception {
        Game_Classic game = ready(Game_Classic.class);
        // The apple is placed right in front of the head.
        game.F.x = 6;
        game.F.y = 10;
        game.callStep();
        assertEquals(3, game.PL[0].num);
        // The test expects 3 points for the first apple and 4 more for the second, 7 in all.
        assertEquals(3, game.PL[0].Score);
        // The new apple must not be left on the cell that was just eaten.
        assertFalse(game.F.x == 6 && game.F.y == 10);
        game.F.x = 7;
        game.F.y = 10;
        game.callStep();
        assertEquals(7, game.PL[0].Score);
    }

    @Test
    public void aSnakeOf99KeepsEatingAndMoving() throws Exception {
        Game_Classic game = ready(Game_Classic.class);
        Player snake = game.PL[0];
        snake.num = 99;
        // Segment i goes to (i % 5, i / 5), for example 98 goes to (3,19). This fills columns 0..4
        // and stays clear of the head's path along row 10 from x 5.
        for (int i = 1; i < 99; i++) place(snake.Snake[i], i % 5, i / 5);
        game.F.x = 6;
        game.F.y = 10;
        game.callStep();
        game.callStep();
        assertEquals(7, snake.Snake[0].x);
        // Eating at length 99 leaves the length at 99, and the game goes on.
        assertEquals(99, snake.num);
        assertTrue(game.Work);
    }

    @Test
    public void wallsWrapWhenPassableAndEndTheGameWhenNot() throws Exception {
        Game_Classic game = ready(Game_Classic.class);
        // From x 13 heading right, the next cell is past the edge, and with walls passable the
        // head comes out at x 0.
        place(game.PL[0].Snake[0], 13, 10);
        game.callStep();
        assertEquals(0, game.PL[0].Snake[0].x);
        assertTrue(game.Work);
        assertNull(dialog());

        // With "wall" false, the same move off the edge ends the game.
        prefs().edit().putBoolean("wall", false).commit();
        game = ready(Game_Classic.class);
        place(game.PL[0].Snake[0], 13, 10);
        game.callStep();
        assertFalse(game.Work);
        assertEquals("Game over", title(dialog()));
    }

    @Test
    public void aStoneOrItsOwnBodyEndsTheGame() throws Exception {
        Game_Classic game = ready(Game_Classic.class);
        // Stone 1 lies on the cell right ahead of the head.
        place(game.Stones[1], 6, 10);
        game.callStep();
        assertFalse(game.Work);
        assertEquals("Game over", title(dialog()));

        game = ready(Game_Classic.class);
        Player snake = game.PL[0];
        snake.num = 5;
        // Moving DOWN from the head at (5,5) goes to (5,6), which is body segment 3 and not the
        // moving tail, so the collision is recorded there.
        int[][] body = {{5, 5}, {6, 5}, {6, 6}, {5, 6}, {4, 6}};
        for (int i = 0; i < 5; i++) place(snake.Snake[i], body[i][0], body[i][1]);
        snake.dir = Dir.DOWN;
        game.callStep();
        assertFalse(game.Work);
        assertEquals(5, game.canvas.colision.x);
        assertEquals(6, game.canvas.colision.y);
    }

    @Test
    public void gameOverStartsANewGameOrOpensTheNewRecord() throws Exception {
        Game_Classic game = ready(Game_Classic.class);
        // With score 0, the positive button restarts in the same activity: score and collision are
        // reset and no screen is started.
        game.endGame();
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(game.Work);
        assertEquals(0, game.PL[0].Score);
        assertEquals(-1, game.canvas.colision.x);
        assertFalse(game.isFinishing());
        assertNull(nextStarted(game));

        // With score 12, the same button opens New_record with the score and mode 1, and the game
        // finishes.
        game.PL[0].Score = 12;
        game.endGame();
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        Intent record = nextStarted(game);
        assertEquals(New_record.class.getName(), record.getComponent().getClassName());
        assertEquals(12, record.getIntExtra("score", 0));
        assertEquals(1, record.getByteExtra("mode", (byte) 0));
        assertTrue(game.isFinishing());
    }

    @Test
    public void freeGamePassesWallsSpeedsUpAndEndsOnAStone() throws Exception {
        // A full classic table must not keep a free-mode score out of its own table.
        Records_Master classic = new Records_Master(org.robolectric.RuntimeEnvironment.getApplication(), (byte) 1);
        // Ten scores from 100 to 109 fill the classic table.
        for (int i = 0; i < 10; i++) {
            record_ r = new record_();
            r.Name = "player" + i;
            r.Score = 100 + i;
            classic.insert(r, false);
        }
        prefs().edit().putBoolean("wall", false).commit();
        Game_Single game = ready(Game_Single.class);
        // The free game starts at 250 ms a step.
        assertEquals(250, game.delay);
        // Head at x 13 and apple at x 0 of row 10: a single step both wraps and eats.
        place(game.PL[0].Snake[0], 13, 10);
        game.F.x = 0;
        game.F.y = 10;
        game.callStep();
        assertEquals(0, game.PL[0].Snake[0].x);
        // The apple cuts the delay from 250 to 247 ms.
        assertEquals(247, game.delay);
        assertTrue(game.Work);

        // After the wrap, stone 0 lies straight ahead at (1,10).
        place(game.Stones[0], 1, 10);
        game.callStep();
        assertFalse(game.Work);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        Intent record = nextStarted(game);
        // The free-mode score 3 still reaches New_record, with mode 2, even though the classic
        // table is full.
        assertEquals(3, record.getIntExtra("score", 0));
        assertEquals(2, record.getByteExtra("mode", (byte) 0));
    }

    @Test
    public void aBonusComesCountsDownAndPaysFivePointsASegment() throws Exception {
        Game_Classic game = ready(Game_Classic.class);
        // Feeds apples from the same spot and resets the length each time, until a bonus appears,
        // giving up after 90 apples.
        for (int apples = 0; !game.Bon.Active; apples++) {
            assertTrue("no bonus after 90 apples", apples < 90);
            place(game.PL[0].Snake[0], 5, 10);
            game.PL[0].num = 2;
            game.F.x = 6;
            game.F.y = 10;
            game.callStep();
        }
        // With time 2, one timer run leaves the bonus active and the second ends it.
        game.Bon.time = 2;
        game.new UpdateTimeTask().run();
        assertTrue(game.Bon.Active);
        game.new UpdateTimeTask().run();
        assertFalse(game.Bon.Active);

        game.Bon.Active = true;
        game.PL[0].Score = 0;
        game.PL[0].num = 4;
        // The bonus goes on the cell ahead of the head, and the apple is moved to x 13, out of the
        // way.
        game.Bon.x = game.PL[0].Snake[0].x + 1;
        game.Bon.y = game.PL[0].Snake[0].y;
        game.F.x = 13;
        game.callStep();
        // A length of 4 gives 20 points at five per segment, and the canvas shows the same value.
        assertEquals(20, game.PL[0].Score);
        assertEquals(20, game.canvas.bonusValue);
        assertTrue(game.canvas.show_plus);
        assertFalse(game.Bon.Active);
    }

    @Test
    public void backPausesAndAsks() throws Exception {
        Game_Classic game = ready(Game_Classic.class);
        // Back pauses the game before asking; the negative button resumes it, and the positive one
        // finishes the activity.
        back(game);
        assertFalse(game.Work);
        AlertDialog ask = dialog();
        assertEquals("Leave the game?", title(ask));
        press(ask, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(game.Work);
        assertFalse(game.isFinishing());

        back(game);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
    }
}
