/*
 * Holds DataTables paging parameters bound from the request, defaulting to offset 0, ten rows and
 * "auto" sort, converts them into a 1-based page number, and wraps a Page as the reply.
 */
package com.fentanix.core.web.paging;

import org.springframework.data.domain.Page;

/**
 * DataTables服务端分页参数, 由请求绑定
 */
public class PageUtil {

	private int sEcho;

	private int iDisplayStart = 0;

	private int iDisplayLength = 10;

	private String sortType = "auto";

	public void setsEcho(int sEcho) {
		this.sEcho = sEcho;
	}

	public void setiDisplayStart(int iDisplayStart) {
		this.iDisplayStart = iDisplayStart;
	}

	public void setiDisplayLength(int iDisplayLength) {
		this.iDisplayLength = iDisplayLength;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	public int getiDisplayLength() {
		return iDisplayLength;
	}

	public String getSortType() {
		return sortType;
	}

	/**
	 * 页码, 从1开始
	 */
	public int getPageNumber() {
		// Integer division of the row offset by the page length, plus one: offset 20 with length
		// 10 gives page 3, offset 25 also gives 3, and a length of 0 throws ArithmeticException.
		return iDisplayStart / iDisplayLength + 1;
	}

	public DataTableReturnObject returnObject(Page<?> page) {
		// Both totals are the filtered count, since no separate unfiltered count is taken.
		return new DataTableReturnObject(sEcho, page.getTotalElements(), page.getTotalElements(), page.getContent());
	}
}
