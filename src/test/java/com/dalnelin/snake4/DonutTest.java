/*
 * Robolectric tests of the donut screen, opened through the menu's thanks button. buy clicks the
 * purchase button and returns the message the screen then shows. Billing.setPaid chooses whether
 * the purchase goes through. The @After method sets it back to unpaid, so no test carries a paid
 * state into the next one.
 */
package com.dalnelin.snake4;

import static com.dalnelin.snake4.Support.openFromMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import billing.Billing;

@RunWith(RobolectricTestRunner.class)
public class DonutTest {

    private static Donut open() throws Exception {
        return openFromMenu(R.id.thx, Donut.class);
    }

    private static String buy(Donut screen) {
        Button buy = (Button) screen.findViewById(R.id.button1);
        assertEquals("Buy a donut", buy.getText().toString());
        buy.performClick();
        // The button stays enabled after either result.
        assertTrue(buy.isEnabled());
        return ((TextView) screen.findViewById(R.id.textView1)).getText().toString();
    }

    @After
    public void unpaidAgain() {
        Billing.setPaid(false);
    }

    @Test
    public void theThanksButtonOpensTheDonutScreen() throws Exception {
        Donut screen = open();
        assertEquals("Enjoying the game? Buy the author a donut!",
                ((TextView) screen.findViewById(R.id.textView1)).getText().toString());
        // The first child of the content view is the layout root, and its first child must be an
        // image with a drawable.
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(((ImageView) layout.getChildAt(0)).getDrawable());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.button1).getVisibility());
    }

    @Test
    public void anUnpaidPurchaseSaysSo() throws Exception {
        assertEquals("The purchase did not go through.", buy(open()));
    }

    @Test
    public void aPaidPurchaseThanks() throws Exception {
        Billing.setPaid(true);
        assertEquals("Thank you! Enjoy the game!", buy(open()));
    }
}
