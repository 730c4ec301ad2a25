/*
 * JSON envelope of code, message and optional data; success() uses code 200 with a fixed success
 * message and leaves data null.
 */
package com.fentanix.core.web;

/**
 * 接口返回的JSON结构
 */
public class ResponseResult<T> {

	private int code;

	private String msg;

	private T data;

	/**
	 * Leaves code 0 and msg null, for callers such as ServiceExceptionAdvice that fill both
	 * afterward.
	 */
	public ResponseResult() {
	}

	public ResponseResult(ResponseStatus status, String msg) {
		this.code = status.getCode();
		this.msg = msg;
	}

	public static <T> ResponseResult<T> success() {
		return new ResponseResult<>(ResponseStatus.Succeed, "操作成功");
	}

	public static <T> ResponseResult<T> success(T data) {
		ResponseResult<T> result = success();
		result.setData(data);
		return result;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
