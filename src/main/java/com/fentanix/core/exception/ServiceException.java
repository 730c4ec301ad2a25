/*
 * Unchecked business error whose errCode starts null and needs a numeric string before
 * ServiceExceptionAdvice can turn it into a response code.
 */
package com.fentanix.core.exception;

/**
 * 业务异常, errCode为返回给客户端的错误码
 */
public class ServiceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private String errCode;

	public ServiceException(String message) {
		super(message);
	}

	public String getErrCode() {
		return errCode;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}
}
