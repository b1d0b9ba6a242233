/*
 * Declares an empty class with no fields or methods.
 */
package com.talvemex.fqgamesdk.login.first;

public class LoginPlaceholder {
}
