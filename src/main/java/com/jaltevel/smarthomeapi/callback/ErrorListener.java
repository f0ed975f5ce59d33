/*
 * Callback contract for reporting either an error code or a text message.
 */
package com.jaltevel.smarthomeapi.callback;

import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

/**
 * 错误监听器
 */
public interface ErrorListener {
	void onError(EnumErrorCode err);
	void onMessage(String msg);
}
