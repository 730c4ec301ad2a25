/*
 * Catches ServiceException from any controller and answers with a ResponseResult whose code is the
 * parsed errCode and msg the exception message, leaving data null.
 */
package com.fentanix.core.web;

import com.fentanix.core.exception.ServiceException;

import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 业务异常以ResponseResult返回, code为其errCode
 */
@RestControllerAdvice
public class ServiceExceptionAdvice {

	@ExceptionHandler(ServiceException.class)
	public ResponseResult<Object> handle(ServiceException e) {
		ResponseResult<Object> result = new ResponseResult<>();
		// Integer.parseInt turns "1004" into 1004 and throws NumberFormatException when errCode is
		// null or not numeric.
		result.setCode(Integer.parseInt(e.getErrCode()));
		result.setMsg(e.getMessage());
		return result;
	}
}
