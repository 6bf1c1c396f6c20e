/*
 * Declares four touch states as plain constants with no properties.
 */
package com.brivadex.fire.shared.view

/***
 * 点击判定的四种状态
 */
public enum class TouchState {
    INIT, DOWN, UP, CANCEL
}
