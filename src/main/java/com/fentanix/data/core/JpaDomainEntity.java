/*
 * Mapped superclass giving entities Serializable and an id accessor pair; it maps no columns
 * itself.
 */
package com.fentanix.data.core;

import java.io.Serializable;

import javax.persistence.MappedSuperclass;

/**
 * JPA实体基类
 */
@MappedSuperclass
public abstract class JpaDomainEntity<ID extends Serializable> implements Serializable {

	private static final long serialVersionUID = 1L;

	public abstract ID getId();

	public abstract void setId(ID id);
}
