/*
 * Result model for a pay-URL request; UrlResponseCallback fills payUrl from data.url on success.
 */
package lormevan;

public class HttpPayUrlModel extends HttpBaseModel {

    public String payUrl;
}
