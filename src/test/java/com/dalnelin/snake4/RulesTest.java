/*
 * Unit tests of the snake and apple rules on plain objects with no activity: turning onto the
 * neck, the body following the head, copying a snake, self-collision and where a new apple may
 * land. The snake helper builds each snake from x, y pairs, head first, so every test sets up only
 * the cells it needs.
 */
package com.dalnelin.snake4;

import static com.dalnelin.snake4.Support.place;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The board rules that the games rest on. */
public class RulesTest {

    private static Player snake(int... cells) {
        Player p = new Player();
        // Each cell takes two ints, so an odd trailing value is dropped; num is the length the
        // rules read, while the Snake array has further slots.
        p.num = cells.length / 2;
        for (int i = 0; i < p.num; i++) place(p.Snake[i], cells[2 * i], cells[2 * i + 1]);
        return p;
    }

    @Test
    public void noTurnOntoTheNeckAcrossTheEdgesToo() {
        Player p = snake(5, 5, 5, 6);
        assertFalse(p.canmove(Dir.DOWN));
        assertTrue(p.canmove(Dir.UP));
        assertTrue(p.canmove(Dir.LEFT));
        // The board wraps at 24 rows and 14 columns, so a neck at y 0 under a head at y 23 still
        // blocks DOWN, and the same holds at the other three edges.
        assertFalse(snake(5, 23, 5, 0).canmove(Dir.DOWN));
        assertFalse(snake(5, 0, 5, 23).canmove(Dir.UP));
        assertFalse(snake(0, 5, 13, 5).canmove(Dir.LEFT));
        assertFalse(snake(13, 5, 0, 5).canmove(Dir.RIGHT));
        // Here the neck is on the left, so RIGHT wraps to column 0 and is allowed.
        assertTrue(snake(13, 5, 12, 5).canmove(Dir.RIGHT));
    }

    @Test
    public void theBodyFollowsTheHeadUnlessStopped() {
        Player p = snake(5, 5, 4, 5, 3, 5);
        p.dir = Dir.UP;
        // The head goes from (5,5) to (5,4), and each body cell takes the place of the cell before
        // it.
        p.move();
        assertEquals(5, p.Snake[0].x);
        assertEquals(4, p.Snake[0].y);
        assertTrue(p.Snake[1].equals(new point(5, 5)));
        assertTrue(p.Snake[2].equals(new point(4, 5)));
        // With stop set, move leaves the head at y 4.
        p.stop = 2;
        p.move();
        assertEquals(4, p.Snake[0].y);
    }

    @Test
    public void aCopiedSnakeMovesOnItsOwn() {
        Player original = snake(5, 5, 4, 5);
        Player copy = new Player();
        // The copy gets its own cells: its head moves to x 6 while the original keeps 5 and 4.
        copy.Set(original);
        copy.move();
        assertEquals(6, copy.Snake[0].x);
        assertEquals(5, original.Snake[0].x);
        assertEquals(4, original.Snake[1].x);
    }

    @Test
    public void selfCollisionGivesTheFirstBodyCellOnTheHead() {
        assertEquals(-1, snake(5, 5, 4, 5, 4, 6).checkSelfCollision());
        // Cells 3 and 4 both sit on the head at (5,5); the result is 3, the first match, and -1
        // means no hit.
        assertEquals(3, snake(5, 5, 4, 5, 4, 6, 5, 5, 5, 5).checkSelfCollision());
        // Cells past the length do not count.
        Player p = snake(5, 5, 4, 5);
        place(p.Snake[2], 5, 5);
        assertEquals(-1, p.checkSelfCollision());
    }

    @Test
    public void theAppleAvoidsStonesSnakesAndItsLastCell() {
        stone[] stones = {new stone(), new stone(), new stone()};
        place(stones[0], 3, 3);
        place(stones[1], 7, 7);
        place(stones[2], 9, 20);
        Player p = new Player();
        p.num = 99;
        // The 99 cells fill columns 0 to 12 of rows 0 to 7, leaving column 13 and the higher rows
        // free for the apple.
        for (int i = 0; i < 99; i++) place(p.Snake[i], i % 13, i / 13);
        Fruct apple = new Fruct(3, stones, new Player[] {p});
        int lastX = -1, lastY = -1;
        // Across 300 draws, a blocked cell or a repeat of the previous cell would show up if New
        // allowed it.
        for (int n = 0; n < 300; n++) {
            apple.New();
            for (int i = 0; i < p.num; i++) assertFalse(p.Snake[i].equals(new point(apple.x, apple.y)));
            for (stone s : stones) assertFalse(apple.x == s.x && apple.y == s.y);
            assertFalse(apple.x == lastX && apple.y == lastY);
            lastX = apple.x;
            lastY = apple.y;
        }
    }
}
