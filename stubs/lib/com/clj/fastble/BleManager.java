/*
 * Runs platform BLE scanning and GATT calls from one shared instance and posts every result to the
 * main thread. Each MAC has one Connection, which holds its single pending read, write queue and
 * MTU request. Unlike FastBle's BleManager, this stub has no operation timeouts, so a read, write
 * or MTU request whose platform callback never arrives stays pending and no failure is ever
 * reported.
 */
package com.clj.fastble;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for FastBle's BleManager on top of the platform BluetoothLeScanner / BluetoothGatt.
 * Callbacks run on the main thread. One pending read, write and MTU request per device.
 */
@SuppressLint("MissingPermission")
public class BleManager {
    /**
     * Fixed at 20 bytes, which is FastBle's default split size; FastBle can change it with
     * setSplitWriteNum, and this stub cannot.
     */
    private static final int SPLIT_SIZE = 20;
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Fixed at 10 s, which is FastBle's default scan timeout; FastBle takes it from the scan rule
     * set by initScanRule, and this stub has no scan rule.
     */
    private static final long SCAN_TIMEOUT = 10000;
    private static final BleManager INSTANCE = new BleManager();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Connection> mConnections = new LinkedHashMap<>();
    private Application mContext;
    private BleScanState mScanState = BleScanState.STATE_IDLE;
    private ScanCallback mPlatformScanCallback;
    private BleScanCallback mScanCallback;
    private final Map<String, BleDevice> mScanned = new LinkedHashMap<>();
    private final Runnable mScanTimeout = this::cancelScan;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        mContext = app;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        if (mContext == null) return BluetoothAdapter.getDefaultAdapter();
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null ? manager.getAdapter() : null;
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public BleScanState getScanSate() {
        return mScanState;
    }

    public void scan(BleScanCallback callback) {
        BluetoothAdapter adapter = getBluetoothAdapter();
        BluetoothLeScanner scanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null || mScanState == BleScanState.STATE_SCANNING) {
            callback.onScanStarted(false);
            return;
        }
        mScanCallback = callback;
        mScanned.clear();
        mPlatformScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                byte[] record = result.getScanRecord() != null ? result.getScanRecord().getBytes() : null;
                BleDevice device = new BleDevice(result.getDevice(), result.getRssi(), record, result.getTimestampNanos());
                mHandler.post(() -> {
                    if (mScanCallback != callback) return;
                    callback.onLeScan(device);
                    if (!mScanned.containsKey(device.getMac())) {
                        mScanned.put(device.getMac(), device);
                        callback.onScanning(device);
                    }
                });
            }

            @Override
            public void onScanFailed(int errorCode) {
                mHandler.post(BleManager.this::cancelScan);
            }
        };
        mScanState = BleScanState.STATE_SCANNING;
        // The scan starts with no filters or scan settings, so every advertiser in range is
        // reported; FastBle would instead apply the service UUIDs, names and MAC from its scan
        // rule.
        scanner.startScan(mPlatformScanCallback);
        callback.onScanStarted(true);
        mHandler.postDelayed(mScanTimeout, SCAN_TIMEOUT);
    }

    public void cancelScan() {
        mHandler.removeCallbacks(mScanTimeout);
        if (mScanState != BleScanState.STATE_SCANNING) return;
        mScanState = BleScanState.STATE_IDLE;
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter != null && adapter.isEnabled() && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(mPlatformScanCallback);
        }
        BleScanCallback callback = mScanCallback;
        mScanCallback = null;
        if (callback != null) callback.onScanFinished(new ArrayList<>(mScanned.values()));
    }

    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        BluetoothAdapter adapter = getBluetoothAdapter();
        BleDevice bleDevice = adapter != null && BluetoothAdapter.checkBluetoothAddress(mac)
                ? new BleDevice(adapter.getRemoteDevice(mac)) : null;
        return connect(bleDevice, callback);
    }

    public BluetoothGatt connect(BleDevice bleDevice, BleGattCallback callback) {
        callback.onStartConnect();
        if (mContext == null || bleDevice == null || !isBlueEnable()) {
            callback.onConnectFail(bleDevice, new BleException(BleException.ERROR_CODE_OTHER, "Bluetooth not ready"));
            return null;
        }
        Connection old = mConnections.remove(bleDevice.getMac());
        if (old != null && old.gatt != null) old.gatt.close();
        Connection connection = new Connection(bleDevice, callback);
        mConnections.put(bleDevice.getMac(), connection);
        // A failed connect is reported once through onConnectFail and is never retried; FastBle
        // can retry a set number of times, configured with setReConnectCount.
        connection.gatt = bleDevice.getDevice().connectGatt(mContext, false, connection);
        return connection.gatt;
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> list = new ArrayList<>();
        for (Connection c : mConnections.values()) if (c.connected) list.add(c.device);
        return list;
    }

    public BluetoothGatt getBluetoothGatt(BleDevice bleDevice) {
        Connection c = bleDevice != null ? mConnections.get(bleDevice.getMac()) : null;
        return c != null ? c.gatt : null;
    }

    public boolean isConnected(BleDevice bleDevice) {
        Connection c = bleDevice != null ? mConnections.get(bleDevice.getMac()) : null;
        return c != null && c.connected;
    }

    public void read(BleDevice bleDevice, String serviceUuid, String characteristicUuid, BleReadCallback callback) {
        Connection c = bleDevice != null ? mConnections.get(bleDevice.getMac()) : null;
        BluetoothGattCharacteristic characteristic = c != null ? c.find(serviceUuid, characteristicUuid) : null;
        if (characteristic == null) {
            callback.onReadFailure(new BleException(BleException.ERROR_CODE_OTHER, "characteristic not found"));
            return;
        }
        c.readCallback = callback;
        if (!c.gatt.readCharacteristic(characteristic)) {
            c.readCallback = null;
            callback.onReadFailure(new BleException(BleException.ERROR_CODE_GATT, "read refused"));
        }
    }

    public void write(BleDevice bleDevice, String serviceUuid, String characteristicUuid, byte[] data, BleWriteCallback callback) {
        write(bleDevice, serviceUuid, characteristicUuid, data, true, callback);
    }

    public void write(BleDevice bleDevice, String serviceUuid, String characteristicUuid, byte[] data, boolean split,
                      BleWriteCallback callback) {
        Connection c = bleDevice != null ? mConnections.get(bleDevice.getMac()) : null;
        BluetoothGattCharacteristic characteristic = c != null ? c.find(serviceUuid, characteristicUuid) : null;
        if (characteristic == null || data == null) {
            callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "characteristic not found"));
            return;
        }
        List<byte[]> packets = new ArrayList<>();
        if (split && data.length > SPLIT_SIZE) {
            for (int i = 0; i < data.length; i += SPLIT_SIZE) {
                packets.add(Arrays.copyOfRange(data, i, Math.min(data.length, i + SPLIT_SIZE)));
            }
        } else {
            packets.add(data);
        }
        c.writeCallback = callback;
        c.writeQueue = packets;
        c.writeTotal = packets.size();
        c.writeCharacteristic = characteristic;
        c.writeNext();
    }

    /** Enables notifications (CCCD 0x2902 when the characteristic has one). */
    @SuppressWarnings("deprecation")
    public void notify(BleDevice bleDevice, String serviceUuid, String characteristicUuid, BleNotifyCallback callback) {
        Connection c = bleDevice != null ? mConnections.get(bleDevice.getMac()) : null;
        BluetoothGattCharacteristic characteristic = c != null ? c.find(serviceUuid, characteristicUuid) : null;
        if (characteristic == null || !c.gatt.setCharacteristicNotification(characteristic, true)) {
            callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "characteristic not found"));
            return;
        }
        c.notifyCallbacks.put(characteristic.getUuid(), callback);
        BluetoothGattDescriptor cccd = characteristic.getDescriptor(CCCD);
        if (cccd == null) {
            callback.onNotifySuccess();
            return;
        }
        cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!c.gatt.writeDescriptor(cccd)) {
            callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_GATT, "descriptor write refused"));
        }
    }

    public void setMtu(BleDevice bleDevice, int mtu, BleMtuChangedCallback callback) {
        Connection c = bleDevice != null ? mConnections.get(bleDevice.getMac()) : null;
        if (c == null || c.gatt == null) {
            callback.onSetMTUFailure(new BleException(BleException.ERROR_CODE_OTHER, "not connected"));
            return;
        }
        c.mtuCallback = callback;
        if (!c.gatt.requestMtu(mtu)) {
            c.mtuCallback = null;
            callback.onSetMTUFailure(new BleException(BleException.ERROR_CODE_GATT, "MTU request refused"));
        }
    }

    public boolean requestConnectionPriority(BleDevice bleDevice, int connectionPriority) {
        BluetoothGatt gatt = getBluetoothGatt(bleDevice);
        return gatt != null && gatt.requestConnectionPriority(connectionPriority);
    }

    public void disconnect(BleDevice bleDevice) {
        Connection c = bleDevice != null ? mConnections.get(bleDevice.getMac()) : null;
        if (c != null && c.gatt != null) {
            c.activeDisconnect = true;
            c.gatt.disconnect();
        }
    }

    public void disconnectAllDevice() {
        for (Connection c : new ArrayList<>(mConnections.values())) disconnect(c.device);
    }

    public void destroy() {
        cancelScan();
        for (Connection c : mConnections.values()) {
            c.destroyed = true;
            if (c.gatt != null) {
                c.gatt.disconnect();
                c.gatt.close();
            }
        }
        mConnections.clear();
    }

    private final class Connection extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        BluetoothGatt gatt;
        boolean connected;
        boolean activeDisconnect;
        /** Dropped by destroy(): its callbacks are no longer passed on. */
        boolean destroyed;
        BleReadCallback readCallback;
        BleWriteCallback writeCallback;
        BleMtuChangedCallback mtuCallback;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new LinkedHashMap<>();
        List<byte[]> writeQueue;
        int writeTotal;
        BluetoothGattCharacteristic writeCharacteristic;

        Connection(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        BluetoothGattCharacteristic find(String serviceUuid, String characteristicUuid) {
            if (gatt == null) return null;
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
            return service != null ? service.getCharacteristic(UUID.fromString(characteristicUuid)) : null;
        }

        @SuppressWarnings("deprecation")
        void writeNext() {
            byte[] packet = writeQueue.get(0);
            writeCharacteristic.setValue(packet);
            if (!gatt.writeCharacteristic(writeCharacteristic)) {
                BleWriteCallback cb = writeCallback;
                writeCallback = null;
                cb.onWriteFailure(new BleException(BleException.ERROR_CODE_GATT, "write refused"));
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            mHandler.post(() -> {
                if (destroyed) return;
                callback.onConnectionStateChange(g, status, newState);
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    g.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    boolean wasConnected = connected;
                    connected = false;
                    g.close();
                    if (mConnections.get(device.getMac()) == this) mConnections.remove(device.getMac());
                    if (wasConnected) callback.onDisConnected(activeDisconnect, device, g, status);
                    else callback.onConnectFail(device, new BleException(BleException.ERROR_CODE_GATT, "status " + status));
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            mHandler.post(() -> {
                callback.onServicesDiscovered(g, status);
                if (connected) return;
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    connected = true;
                    callback.onConnectSuccess(device, g, status);
                } else {
                    g.disconnect();
                }
            });
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue();
            mHandler.post(() -> {
                BleReadCallback cb = readCallback;
                readCallback = null;
                if (cb == null) return;
                if (status == BluetoothGatt.GATT_SUCCESS) cb.onReadSuccess(value);
                else cb.onReadFailure(new BleException(BleException.ERROR_CODE_GATT, "status " + status));
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            mHandler.post(() -> {
                BleWriteCallback cb = writeCallback;
                if (cb == null || writeQueue == null || writeQueue.isEmpty()) return;
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    writeCallback = null;
                    cb.onWriteFailure(new BleException(BleException.ERROR_CODE_GATT, "status " + status));
                    return;
                }
                List<byte[]> queue = writeQueue;
                byte[] written = queue.remove(0);
                int current = writeTotal - queue.size();
                if (queue.isEmpty()) writeCallback = null;
                cb.onWriteSuccess(current, writeTotal, written);
                // A write started from the callback has its own queue and is already under way.
                if (writeQueue == queue && !queue.isEmpty() && writeCallback == cb) writeNext();
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            BleNotifyCallback cb = notifyCallbacks.get(descriptor.getCharacteristic().getUuid());
            if (cb == null || !CCCD.equals(descriptor.getUuid())) return;
            mHandler.post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS) cb.onNotifySuccess();
                else cb.onNotifyFailure(new BleException(BleException.ERROR_CODE_GATT, "status " + status));
            });
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            BleNotifyCallback cb = notifyCallbacks.get(characteristic.getUuid());
            byte[] value = characteristic.getValue();
            if (cb != null) mHandler.post(() -> cb.onCharacteristicChanged(value));
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            mHandler.post(() -> {
                BleMtuChangedCallback cb = mtuCallback;
                mtuCallback = null;
                if (cb == null) return;
                if (status == BluetoothGatt.GATT_SUCCESS) cb.onMtuChanged(mtu);
                else cb.onSetMTUFailure(new BleException(BleException.ERROR_CODE_GATT, "status " + status));
            });
        }
    }
}
