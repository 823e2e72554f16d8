package com.kp.sdk.model;

/**
 * Events the SDK reports to the analytics backends. The name is the SDK event name; toString gives
 * the same name, since callers use both.
 */
public enum KPEvent {
    kpEventStart("kp_app_start"),
    kpEventLogin("kp_login"),
    kpEventSecondRetention("kp_1d_retention"),
    kpEventAdInit("kp_ad_init"),
    kpEventRoleInfo("kp_role_info"),
    kpEventCreateRole("kp_create_role"),
    kpEventAdRewardClick("kp_ad_reward_click"),
    kpEventAdRewardFinish("kp_ad_reward_finish"),
    kpEventGuideStart2("kp_tutorial_start"),
    kpEventGuideEnd("kp_tutorial_end"),
    kpEventCheckoutInitiated("kp_checkout_initiated");

    private String eventName;

    KPEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getName() {
        return eventName;
    }

    @Override
    public String toString() {
        return eventName;
    }
}
