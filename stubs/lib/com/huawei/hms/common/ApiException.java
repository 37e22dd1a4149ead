// Stand-in for Huawei HMS Core's common.ApiException (com.huawei.hms, not served).
package com.huawei.hms.common;

/** A failed HMS call (the stand-ins never fail). */
public class ApiException extends Exception {
}
