/*
 * Empty class that declares no fields or methods.
 */
package com.alrinor.common;

public class RedirectNetUtil {
}
