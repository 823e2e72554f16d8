package com.kp.sdk.response;

/**
 * Privacy agreement result: status 1 accepted, 0 refused.
 */
public class KPPrivacyResponse extends KPResponse {
}
