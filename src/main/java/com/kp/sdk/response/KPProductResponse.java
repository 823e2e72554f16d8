package com.kp.sdk.response;

import java.util.List;

/**
 * Product query result. productList holds KPProductModel entries and is never null when delivered.
 */
public class KPProductResponse extends KPResponse {

    public List productList;
}
