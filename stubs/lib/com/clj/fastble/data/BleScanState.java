package com.clj.fastble.data;

/** Stand-in: whether a FastBle scan runs. */
public enum BleScanState {
    STATE_IDLE, STATE_SCANNING
}
