/*
 * Lists the int game-mode codes for the target protocol, numbered one to five. The annotation
 * itself is kept only in source.
 */
package com.brivadex.fire.feature.target.protocol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface GameMode {
    int PLAY_TRAIN_STANDARD = 0x01;
    int PLAY_TRAIN_RANDOM = 0x02;
    int PLAY_DUEL = 0x03;
    int PLAY_SINGLE_LIGHT = 0x04;
    int PLAY_MULTI_LIGHT = 0x05;
}
