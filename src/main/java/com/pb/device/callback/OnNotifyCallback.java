/*
 * Abstract callbacks for the outcome of a notification subscription and for each incoming data
 * payload.
 */
package com.pb.device.callback;

public abstract class OnNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure();

    public abstract void onCharacteristicChanged(byte[] data);
}
