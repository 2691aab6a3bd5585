/*
 * States of an OTA run, going from unknown and idle through preparing and prepared to transferring
 * and transferred.
 */
package com.example.hammerhead.ota;

public enum OtaStatus {
    STATE_UNKNOWN,
    STATE_IDLE,
    STATE_PREPARING,
    STATE_PREPARED,
    STATE_TRANSFERRING,
    STATE_TRANSFERRED,

    ;
}
