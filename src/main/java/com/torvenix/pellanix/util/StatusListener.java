package com.torvenix.pellanix.util;

/**
 * 与流程状态相关的监听器
 */
public interface StatusListener {

	/**
	 * 开始
	 */
	public void onStart2();

	/**
	 * 停止
	 */
	public void onStop();

	/**
	 * 发生错误
	 */
	public void onError2();

	/**
	 * 完成
	 */
	public void onComplete2();
}
