/*
 * Stand-in for the app store's in-app billing, which can't be had here. It takes no payment:
 * every purchase answers unpaid, unless a test has called setPaid(true).
 */
package billing;

public final class Billing {
    private static boolean paid;

    private Billing() {
    }

    /** Asks the store to sell the product; true once it is paid for. */
    public static boolean purchase(String productId) {
        return paid;
    }

    /** For tests only: the answer that purchase gives from now on. */
    public static void setPaid(boolean answer) {
        paid = answer;
    }
}
