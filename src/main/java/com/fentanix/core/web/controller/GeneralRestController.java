package com.fentanix.core.web.controller;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.util.WebUtils;

/**
 * Base for REST controllers; a search parameter sent more than once comes back as a String array
 * instead of a String.
 */
public abstract class GeneralRestController {

	/**
	 * 以search_开头的请求参数, 去掉前缀 (search_EQ_loginIp -> EQ_loginIp)
	 */
	protected Map<String, Object> getSearchParams(HttpServletRequest request) {
		return WebUtils.getParametersStartingWith(request, "search_");
	}
}
