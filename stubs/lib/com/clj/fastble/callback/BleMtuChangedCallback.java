package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/** Stand-in: result of an MTU request. */
public abstract class BleMtuChangedCallback {
    public abstract void onSetMTUFailure(BleException exception);

    public abstract void onMtuChanged(int mtu);
}
