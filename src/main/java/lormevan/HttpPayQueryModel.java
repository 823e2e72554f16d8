/*
 * Pay-query result model that adds a game order id, an order extra, a product id, an order id, a
 * production flag and a handled flag to the base fields.
 */
package lormevan;

import tortevan.StringBuilderUtil;

public class HttpPayQueryModel extends HttpBaseModel {

    public String gameOrderId;

    public String orderExtra;

    public String productId;//商品id

    public String orderId;//订单号

    /**
     * Held as an int rather than a boolean, and toString labels it isProduction.
     */
    public int production;//是否正式环境

    public boolean handled;

    @Override
    public String toString() {
        // Six nested appendAll calls print the quoted string fields first and then the base
        // fields. The prefix reads HttpPayQuerryModel, and handled is not printed.
        return StringAppendUtil.appendAll(StringAppendUtil.appendAll(StringAppendUtil.appendAll(StringAppendUtil.appendAll(StringAppendUtil.appendAll(StringAppendUtil.appendAll(StringBuilderUtil.createBuilder("HttpPayQuerryModel{gameOrderId='"), gameOrderId, '\'', ", orderExtra='"), orderExtra, '\'', ", productId='"), productId, '\'', ", orderId='"), orderId, '\'', ", isProduction=")
                                .append(production)
                                .append(", success=")
                                .append(success)
                                .append(", errorCode='"), errorCode, '\'', ", msg='"), msg, '\'', ", status=")
                .append(status)
                .append(", data=")
                .append(data)
                .append('}')
                .toString();
    }

}
