/*
 * Declares only a static instance field, which no code here assigns.
 */
package brivomex;

public class StaticHolder {

    public static StaticHolder instance;
}
