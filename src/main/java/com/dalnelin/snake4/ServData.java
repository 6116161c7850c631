/*
 * Holds one set of the values that Serv names slots for. Each field starts at the value shown, and
 * control starts as Control.data.
 */
package com.dalnelin.snake4;

public class ServData {
    byte bonus_img;
    byte bonus_time;
    short client_Score;
    short serv_Score;
    point servHead = new point();
    byte serv_num = 2;
    byte pack_id = 1;
    byte client_num = 2;
    point apple = new point();
    point bonus = new point();
    byte bon_active = 0;
    byte bonus_get = 0;
    short finish_score = 0;
    byte serv_stop = 0;
    byte client_stop = 0;
    Control control = Control.data;
}
