/*
 * Writes an already serialized JSON string to a servlet response with a UTF-8 JSON content type.
 */
package com.fentanix.core.web;

import java.io.IOException;
import java.io.UncheckedIOException;

import javax.servlet.http.HttpServletResponse;

public class Servlets {

	/**
	 * 以application/json;charset=UTF-8写出JSON文本
	 */
	public static void responseJsonUtf8Value(HttpServletResponse response, String json) {
		// The content type is set before getWriter() so the writer encodes in UTF-8; an
		// IOException comes back out unchecked.
		response.setContentType("application/json;charset=UTF-8");
		try {
			response.getWriter().write(json);
			response.getWriter().flush();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
