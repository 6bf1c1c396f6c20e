/*
 * Lists the int target status codes. It has no Retention annotation, so the language default of
 * class retention applies.
 */
package com.brivadex.fire.feature.target.protocol;

public @interface TargetStatus {
    int INIT = 0xff;
    int WAIT_START = 0xf0;
    int PAPER_TARGET_FIRST_SHOT = 0xef;
    int TARGET_FALL = 0xee;
    int TARGET_STAND_UP = 0xdd;
    int HOSTAGE_TARGET_STAND_UP = 0xbb;
    int HOSTAGE_TARGET_FALL = 0xcc;
}
