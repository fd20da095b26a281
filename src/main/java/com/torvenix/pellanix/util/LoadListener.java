package com.torvenix.pellanix.util;

/**
 * 获取请求结果监听器
 */
public interface LoadListener {

	/**
	 * 结果回调方法
	 * 
	 * @param message
	 * @param resultMessage
	 */
	public void loadFinish(int message, String resultMessage);
}
