/*
 * Spring Data repository for LoginLog entities keyed by Long, with one paged query by IP.
 */
package com.fentanix.auth.repository;

import com.fentanix.auth.domain.LoginLog;
import com.fentanix.core.data.jpa.CustomJpaRepository;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;

public interface LoginLogRepository extends CustomJpaRepository<LoginLog, Long> {
	/**
	 * JPQL exact match on loginIp, so a null argument matches no rows; Pageable supplies the page,
	 * the size and the sort.
	 */
	@Query("select l from LoginLog l where l.loginIp = ?1")
	Page<LoginLog> findPageAll(String loginIp, Pageable pageable);
}
