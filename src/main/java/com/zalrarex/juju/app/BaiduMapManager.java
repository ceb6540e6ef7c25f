/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.zalrarex.juju.app;

public class BaiduMapManager {
}
