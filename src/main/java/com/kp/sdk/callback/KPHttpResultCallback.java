/*
 * Receives an HttpBaseModel result; the default result method does nothing.
 */
package com.kp.sdk.callback;

import lormevan.HttpBaseModel;

// 描述：通用结果返回
public abstract class KPHttpResultCallback {

    public void result(HttpBaseModel model){

    }


}
