/*
 * Index constants naming the slots of a DATA_LENGTH-long array, plus the Flags byte codes. Slots
 * 14 and 16 have no name here.
 */
package com.dalnelin.snake4;

final class Serv {
    public static final int APPLEX = 3;
    public static final int APPLEY = 4;
    public static final int BONX = 7;
    public static final int BONY = 8;
    public static final int BON_ACTIVE = 11;
    public static final int BON_GET = 12;
    public static final int BON_IMG = 10;
    public static final int BON_TIME = 9;
    public static final int CLIENTNUM = 6;
    public static final int CLIENT_SCORE = 15;
    public static final int CLIENT_STOP = 19;
    public static final int CONTROL = 0;
    /**
     * This is the length of the whole array; the highest named slot, CLIENT_STOP, is 19.
     */
    public static final int DATA_LENGTH = 20;
    public static final int FINISH_SCORE = 1;
    public static final int PACK_ID = 17;
    public static final int SERVNUM = 5;
    public static final int SERVX = 1;
    public static final int SERVY = 2;
    public static final int SERV_SCORE = 13;
    public static final int SERV_STOP = 18;

    /**
     * Each message-kind code is distinct from the others.
     */
    public class Flags {
        public static final byte DATA = 100;
        public static final byte FINISH = 70;
        public static final byte LEAVE = 76;
        public static final byte READY = 114;
        public static final byte START = 115;
    }
}
