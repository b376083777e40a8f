/*
 * Declares an empty interface, so implementing it adds no methods.
 */
package com.dratevio.android.utils;

public interface IHttpUtil {
}
