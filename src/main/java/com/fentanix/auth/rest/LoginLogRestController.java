/*
 * Serves GET /loginLogs as a paged list of login records. Search parameters and paging settings go
 * to LoginLogService.findPage, and the page that comes back is wrapped into a
 * DataTableReturnObject inside a success ResponseResult.
 */
package com.fentanix.auth.rest;

import com.fentanix.auth.domain.LoginLog;
import com.fentanix.auth.service.LoginLogService;
import com.fentanix.core.web.ResponseResult;
import com.fentanix.core.web.controller.GeneralRestController;
import com.fentanix.core.web.paging.DataTableReturnObject;
import com.fentanix.core.web.paging.PageUtil;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/loginLogs")
public class LoginLogRestController extends GeneralRestController {
	private static final Logger log = LoggerFactory.getLogger(LoginLogRestController.class);
	@Resource
	private LoginLogService loginLogService;

	@GetMapping
	public ResponseResult<DataTableReturnObject> findPage(HttpServletRequest request, PageUtil pageUtil) {
		// getSearchParams is inherited from GeneralRestController. Spring binds the page number,
		// page length and sort type into PageUtil from request parameters.
		Page<LoginLog> page = loginLogService.findPage(this.getSearchParams(request), pageUtil.getPageNumber(), pageUtil.getiDisplayLength(), pageUtil.getSortType());
		DataTableReturnObject data = pageUtil.returnObject(page);
		return ResponseResult.success(data);
	}
}
