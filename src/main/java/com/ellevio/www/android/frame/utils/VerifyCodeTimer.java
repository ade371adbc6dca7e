/*
 * Counts down once per second on a TextView through a Handler that sends itself a message every
 * 1000 ms. While seconds remain, it disables the view and shows the formatted count; at zero it
 * enables the view again and shows the default text. One shared instance holds the current view,
 * and release cancels pending messages and drops the view.
 */
package com.ellevio.www.android.frame.utils;

import android.os.Handler;
import android.widget.TextView;

public class VerifyCodeTimer {

	private static VerifyCodeTimer instance;
	/**
	 * countDownFormat must hold a %d for the seconds; start replaces this initial value before the
	 * first message is handled.
	 */
	private String countDownFormat = " 秒";
	private String defaultText = "获取验证码";
	private int remainingSeconds;
	private TextView textView;
	/**
	 * A Handler built without a Looper binds to the creating thread's Looper, so getInstance must
	 * first be called on a thread that has one, such as the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);
			if (remainingSeconds > 0) {
				textView.setEnabled(false);
				textView.setText(String.format(countDownFormat, remainingSeconds));
				// Starting with 3 shows 3, 2 and 1 one second apart, and the fourth message
				// restores the default text.
				remainingSeconds--;
				sendEmptyMessageDelayed(1, 1000);
			} else {
				textView.setEnabled(true);
				textView.setText(defaultText);
			}
		}
	};


	public static VerifyCodeTimer getInstance() {
		if (instance == null) {
			instance = new VerifyCodeTimer();
		}
		return instance;
	}

	/**
	 * 启动一次计时操作
	 *
	 * @param resendBtnTv     :更新UI的按钮
	 * @param second          :倒计时秒数
	 * @param countDownFormat :倒计时格式字符串，必须包含一个%d参数，表示倒计时
	 * @param defaultText     :默认文字
	 */
	public void start(TextView resendBtnTv, int second,
					  String countDownFormat, String defaultText) {
		this.remainingSeconds = second;
		this.textView = resendBtnTv;
		this.countDownFormat = countDownFormat;
		this.defaultText = defaultText;

		handler.sendEmptyMessage(1);
	}

	public void release() {
		if (instance != null && handler != null) {
			handler.removeCallbacksAndMessages(null);
			// Clearing the view stops the static instance from keeping it alive after its screen
			// is gone.
			textView = null;
		}
	}
}
