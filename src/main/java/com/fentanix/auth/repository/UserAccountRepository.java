/*
 * Spring Data repository for UserAccount entities keyed by Long, adding no queries.
 */
package com.fentanix.auth.repository;

import com.fentanix.auth.domain.UserAccount;
import com.fentanix.core.data.jpa.CustomJpaRepository;

public interface UserAccountRepository extends CustomJpaRepository<UserAccount, Long> {

}
