/*
 * Holds the int command codes for the target protocol. Because of source-only retention, only
 * these constant values matter at run time.
 */
package com.brivadex.fire.feature.target.protocol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Cmd {
    int INIT = 0xc1;
    int START = 0xc2;
    int RUNNING = 0xca;
    int END = 0xcd;
    int SLEEP_ON = 0xd2;
    int SLEEP_OFF = 0xd0;
    int OTA = 0x4f;
}
