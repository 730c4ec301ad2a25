/*
 * Generic service over the CustomJpaRepository a subclass supplies, turning search maps into
 * Specifications through the subclass's buildSpecification with AND linkage.
 */
package com.fentanix.core.service;

import com.fentanix.core.data.LinkType;

import java.util.Map;

import javax.annotation.Resource;
import javax.validation.Validator;

import org.springframework.core.GenericTypeResolver;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;

/**
 * 实体服务基类: 按主键、条件查询, 分页, 新增与修改
 */
public abstract class BaseDomainService<T, ID> implements GeneralService<T, ID> {

	@Resource
	protected Validator validator;

	/**
	 * Resolved once per instance from the concrete subclass's type arguments, so a subclass
	 * declared as BaseDomainService<UserAccount, Long> yields UserAccount.class.
	 */
	@SuppressWarnings("unchecked")
	private final Class<T> entityClass = (Class<T>) GenericTypeResolver.resolveTypeArguments(getClass(),
			BaseDomainService.class)[0];

	/**
	 * Returns null rather than throwing when no row has that id.
	 */
	public T findByPK(ID id) {
		return getRepository().findById(id).orElse(null);
	}

	/**
	 * Null when no row matches; Spring Data's findOne throws
	 * IncorrectResultSizeDataAccessException when more than one does.
	 */
	public T findOne(Map<String, Object> searchParams) {
		return getRepository().findOne(buildSpecification(entityClass, searchParams, LinkType.AND)).orElse(null);
	}

	/**
	 * 分页查询, pageNumber从1开始; sortType为auto时按id倒序, 否则按该属性排序
	 */
	public Page<T> findPage(Map<String, Object> searchParams, int pageNumber, int pageSize, String sortType) {
		// Example: pageNumber 2 with pageSize 10 becomes page index 1, rows 11 to 20; a pageNumber
		// below 1 gives a negative index, which PageRequest rejects.
		Sort sort = "auto".equals(sortType) ? Sort.by(Sort.Direction.DESC, "id") : Sort.by(sortType);
		return getRepository().findAll(buildSpecification(entityClass, searchParams, LinkType.AND),
				PageRequest.of(pageNumber - 1, pageSize, sort));
	}

	/**
	 * add and edit both call save, so whether a row is inserted or updated depends on the entity's
	 * id, not on which method is used.
	 */
	public T add(T entity) {
		return getRepository().save(entity);
	}

	public T edit(T entity) {
		return getRepository().save(entity);
	}
}
