/*
 * Holds two mutable static flags that the HTTP client reads for logging and for the region
 * fallback.
 */
package norrevik;

/**
 * 日志与默认地区开关
 */
public class DebugFlags {

    static public boolean logEnabled = true;

    static public boolean preferCn = false;

}
