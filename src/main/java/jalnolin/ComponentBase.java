/*
 * Declares an empty abstract class with no fields or methods.
 */
package jalnolin;

public abstract class ComponentBase {
}
