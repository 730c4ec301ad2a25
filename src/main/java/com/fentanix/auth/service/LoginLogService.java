/*
 * Service for login records. BaseDomainService supplies the generic operations, such as the
 * findPage that LoginLogRestController calls, over the repository returned by getRepository.
 * buildSpecification turns search-parameter maps into JPA criteria through SpecificationUtil.
 */
package com.fentanix.auth.service;

import com.fentanix.auth.domain.LoginLog;
import com.fentanix.auth.repository.LoginLogRepository;
import com.fentanix.core.data.LinkType;
import com.fentanix.core.service.BaseDomainService;
import com.fentanix.core.service.GeneralService;
import com.fentanix.data.util.SpecificationUtil;

import java.util.Map;

import javax.annotation.Resource;
import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class LoginLogService extends BaseDomainService<LoginLog, Long> implements GeneralService<LoginLog, Long> {
	private static final Logger log = LoggerFactory.getLogger(LoginLogService.class);
	
	@Resource
	private LoginLogRepository logRepository;

	/**
	 * 绑定 JpaRepository
	 */
	@Override
	public LoginLogRepository getRepository() {
		// The inherited generic operations reach the database through this repository.
		return logRepository;
	}

	public Specification<LoginLog> buildSpecification(Class<LoginLog> classz, Map<String, Object> searchParams,
			LinkType type) {
		return SpecificationUtil.buildSpecification(classz, searchParams, type);
	}
}
