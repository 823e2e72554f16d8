/*
 * Empty class. UserInfoCallback holds an instance as its owner but never reads it.
 */
package norsanor;

public class RefreshTarget {

}
