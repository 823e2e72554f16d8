package com.kp.sdk.constant;

/**
 * Kind of an agreement the game passes to KPSDK.privacy. Privacy policy and terms of service are
 * required there; the child policy is optional.
 */
public enum KPEAgreementType {
    PRIVACY_POLICY,
    TERMS_OF_SERVICE,
    CHILD_POLICY
}
