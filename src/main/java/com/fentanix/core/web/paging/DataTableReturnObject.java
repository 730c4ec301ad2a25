/*
 * Immutable reply for a DataTables server-side page; the public fields are serialized as they are,
 * and sEcho returns the request's counter so the client can match replies.
 */
package com.fentanix.core.web.paging;

import java.util.List;

/**
 * DataTables服务端分页的返回对象
 */
public class DataTableReturnObject {

	public final int sEcho;

	public final long iTotalRecords;

	public final long iTotalDisplayRecords;

	public final List<?> aaData;

	public DataTableReturnObject(int sEcho, long iTotalRecords, long iTotalDisplayRecords, List<?> aaData) {
		this.sEcho = sEcho;
		this.iTotalRecords = iTotalRecords;
		this.iTotalDisplayRecords = iTotalDisplayRecords;
		this.aaData = aaData;
	}
}
