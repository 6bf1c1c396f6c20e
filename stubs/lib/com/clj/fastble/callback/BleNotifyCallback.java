package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/** Stand-in: notification set-up result and the notified values. */
public abstract class BleNotifyCallback {
    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
