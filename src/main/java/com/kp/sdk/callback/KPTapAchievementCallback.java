package com.kp.sdk.callback;

/**
 * Parameter type of the achievement calls, which do nothing, so it has no methods.
 */
public interface KPTapAchievementCallback {
}
