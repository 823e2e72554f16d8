/*
 * Result model that adds a list of product models to the base result fields.
 */
package lormevan;

import com.kp.sdk.model.KPProductModel;

import java.util.List;

public class HttpProductListModel extends HttpBaseModel {

    public List<KPProductModel> products;
}
