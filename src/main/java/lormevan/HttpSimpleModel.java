/*
 * Result model with no fields of its own, used where a reply's success flag is all that is
 * reported.
 */
package lormevan;

public class HttpSimpleModel extends HttpBaseModel {

}
