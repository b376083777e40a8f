package com.dratevio.android.model.response;

/**
 * Answer of api/alipay/set_order; it is handed on to the Alipay SDK as it is.
 */
public class AipayRes {
}
