/*
 * Uses RongIM's TextInputProvider unchanged, only passing the RongContext to its constructor.
 */
package com.nordezo.message.provider;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.TextInputProvider;

/**
 * 服务号和提醒会话的输入栏：普通文字输入
 */
public class TextServiceProvider extends TextInputProvider {

	public TextServiceProvider(RongContext context) {
		super(context);
	}
}
