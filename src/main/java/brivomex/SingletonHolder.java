/*
 * Declares only a public static field of its own type, left null here.
 */
package brivomex;

public class SingletonHolder {
    public static SingletonHolder instance;

}
