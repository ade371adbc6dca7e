/*
 * Receives the upload token, or an error code and message.
 */
package com.ellevio.www.android.qiniu;

public interface QiniuView {
	void onTokenReceived(String token);
	void onTokenError(int code, String msg);
}
