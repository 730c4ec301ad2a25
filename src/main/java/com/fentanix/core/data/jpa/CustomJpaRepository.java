/*
 * Base repository type combining CRUD and paging with Specification queries; @NoRepositoryBean
 * keeps Spring Data from creating an instance of it.
 */
package com.fentanix.core.data.jpa;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.NoRepositoryBean;

@NoRepositoryBean
public interface CustomJpaRepository<T, ID> extends JpaRepository<T, ID>, JpaSpecificationExecutor<T> {

}
