/*
 * Lists the int light color codes for the target protocol. There are seven colors, numbered one to
 * seven, plus a separate default value.
 */
package com.brivadex.fire.feature.target.protocol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RGB {
    int RGB_DEFAULT = 0xff;
    int RGB_YELLOW = 0x01;
    int RGB_GREEN = 0x02;
    int RGB_YOUNG = 0x03;
    int RGB_BLUE = 0x04;
    int RGB_PURPLE = 0x05;
    int RGB_ORANGE = 0x06;
    int RGB_RED = 0x07;
}
