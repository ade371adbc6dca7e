/*
 * Maps a throwable to an ApiException that carries a numeric code and a display message. The
 * instanceof checks run in order: HTTP errors get 1003, server errors keep their own code and
 * message, parse errors get 1001, connect errors and socket timeouts get 1002, and anything else
 * gets 1000.
 */
package com.ellevio.www.android.frame.network.parse;

import com.google.gson.JsonParseException;
import com.ellevio.www.android.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Description: 异常转换处理类
 */
public class ExceptionHandler {
	public static ApiException toApiException(Throwable e) {
		ApiException ex;
		if (e instanceof HttpException) {
			HttpException httpException = (HttpException) e;
			ex = new ApiException(e, 1003);
			httpException.code();
			ex.setDisplayMessage(R.string.connect_time_out);

		} else if (e instanceof ServerException) {
			ServerException serverException = (ServerException) e;
			// The server's own status code and message reach the user unchanged, unlike the fixed
			// codes in the other branches.
			ex = new ApiException(serverException, serverException.code);
			ex.setDisplayMessage(serverException.message);
		} else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
			ex = new ApiException(e, 1001);
			ex.setDisplayMessage("解析错误");
		} else if (e instanceof ConnectException) {
			ex = new ApiException(e, 1002);
			ex.setDisplayMessage(R.string.connect_time_out);
		}else if (e instanceof SocketTimeoutException) {
			ex = new ApiException(e, 1002);
			ex.setDisplayMessage(R.string.socket_time_out);
		} else {
			// This fallback catches every other throwable, so the method never returns null.
			ex = new ApiException(e, 1000);
			ex.setDisplayMessage("未知错误");
		}
		return ex;
	}
}
