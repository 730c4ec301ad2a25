/*
 * Turns off session storage for every subject, so no subject state is kept in a session and each
 * request must carry its own credentials.
 */
package com.fentanix.shiro.subject;

import org.apache.shiro.mgt.SessionStorageEvaluator;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.web.util.WebUtils;

/**
 * 会话存储判定：始终不启用会话存储。
 */
public class HybridSessionStorageEvaluator implements SessionStorageEvaluator {
    @Override
    public boolean isSessionStorageEnabled(Subject subject) {
        if (WebUtils.isWeb(subject)) {
            WebUtils.getHttpRequest(subject);
        }
        return false;
    }
}
