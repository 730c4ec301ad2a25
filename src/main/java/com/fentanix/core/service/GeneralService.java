package com.fentanix.core.service;

import com.fentanix.core.data.LinkType;
import com.fentanix.core.data.jpa.CustomJpaRepository;

import java.util.Map;

import org.springframework.data.jpa.domain.Specification;

/**
 * Contract a concrete service fills in: the repository it works on, and how a search map becomes a
 * Specification for an entity class and link type.
 */
public interface GeneralService<T, ID> {

	/**
	 * 绑定 JpaRepository
	 */
	CustomJpaRepository<T, ID> getRepository();

	Specification<T> buildSpecification(Class<T> classz, Map<String, Object> searchParams, LinkType type);
}
