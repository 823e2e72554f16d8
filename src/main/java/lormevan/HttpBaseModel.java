/*
 * Base result model handed to HTTP result callbacks. Its defaults describe a failed reply (success
 * false, errorCode "-1", empty msg, status 0, null data) until a parser fills the fields in.
 */
package lormevan;

import tortevan.StringBuilderUtil;

public class HttpBaseModel {

    public boolean success = false;
    public String errorCode = "-1";
    public String msg = "";
    public int status = 0;
    public Object data = null;

    @Override
    public String toString() {
        // Nested appendAll calls wrap each string field in single quotes, so msg "ok" prints as
        // msg='ok'.
        return StringAppendUtil.appendAll(StringAppendUtil.appendAll(StringBuilderUtil.createBuilder("HttpBaseModel{success=")
                                .append(success)
                                .append(", errorCode='"), errorCode, '\'', ", msg='"), msg, '\'', ", status=")
                .append(status)
                .append(", data=")
                .append(data)
                .append('}')
                .toString();
    }
}
