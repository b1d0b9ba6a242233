/*
 * Enum of route keys, with URL as its only constant.
 */
package com.talvemex.fqgamesdk.base.fragment.web.route;

public enum RouteKeys {
    URL
}
