/*
 * A boxed status and a message; unboxing a null status throws.
 */
package com.torrilix.erp.model;

/**
 * 登录结果：status 1 为成功，message 为服务器的提示
 */
public class ResultBean {

	private Integer status;
	private String message;

	public Integer getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
