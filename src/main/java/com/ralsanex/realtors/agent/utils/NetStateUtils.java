/*
 * Wraps a context so callers can ask whether a connected network exists; the check itself is
 * delegated to Utils.ConnectNetwork.checkNetwork.
 */
package com.ralsanex.realtors.agent.utils;

import android.content.Context;

import com.ralsanex.common.util.Utils;

/**
 * 网络状态
 */
public class NetStateUtils {
	private Context context;

	public NetStateUtils(Context context) {
		this.context = context;
	}

	/**
	 * @return 当前有已连接的网络
	 */
	public boolean getNetWorkStatus() {
		return Utils.ConnectNetwork.checkNetwork(context);
	}
}
