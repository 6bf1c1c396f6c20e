package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/** Stand-in: result of a characteristic read. */
public abstract class BleReadCallback {
    public abstract void onReadSuccess(byte[] data);

    public abstract void onReadFailure(BleException exception);
}
