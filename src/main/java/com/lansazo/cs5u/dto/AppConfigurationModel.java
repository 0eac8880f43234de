/*
 * Holds server-supplied app settings, here a list refresh interval in milliseconds that defaults
 * to 5 × 60 × 1000 = 300000 ms, or five minutes, until the setter replaces it.
 */
package com.lansazo.cs5u.dto;

import java.io.Serializable;

/**
 * 来自与服务器的配置
 *
 */
public class AppConfigurationModel  implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private int userCanFlushInterval = 5 * 60 * 1000 ;//可以每过多少时间 去刷新一次 list数据
	
	public AppConfigurationModel (){
		
	}

	public int getUserCanFlushInterval() {
		return userCanFlushInterval;
	}

	public void setUserCanFlushInterval(int userCanFlushInterval) {
		this.userCanFlushInterval = userCanFlushInterval;
	}
	
}
