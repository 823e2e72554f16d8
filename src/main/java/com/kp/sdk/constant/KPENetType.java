package com.kp.sdk.constant;

/**
 * Server environment, used by ServerUrl in debug mode only. The index picks the host: 1
 * production, 2 test, 3 staging, 4 temporary.
 */
public enum KPENetType {
    Online(1),
    Test(2),
    Sta(3),
    Tmp(4);

    private int index;

    KPENetType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
