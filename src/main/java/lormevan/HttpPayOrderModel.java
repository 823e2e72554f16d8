/*
 * Pay-order result model that adds orderId to the base fields. Its toString prints success, msg,
 * data and orderId, but leaves out errorCode and status.
 */
package lormevan;

import tortevan.StringBuilderUtil;

public class HttpPayOrderModel extends HttpBaseModel {

    public String orderId;

    @Override
    public String toString() {
        return StringAppendUtil.appendAll(StringBuilderUtil.createBuilder("HttpPayOrderModel{success=").append(success).append(", msg='"), msg, '\'', ", data=")
                .append(data)
                .append(", orderId='")
                .append(orderId)
                .append('\'')
                .append('}')
                .toString();
    }
}
