package com.ixvelor.sfim.notice;

/**
 * 发现模块常量
 *
 */
public class FindConstants {

	/**页面标题的 Intent 参数名*/
	public static final String ACTIVITY_NAME = "activity_name";
	
	
}
