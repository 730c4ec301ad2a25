/*
 * Disables session creation on each subject it builds.
 */
package com.fentanix.shiro.subject;

import org.apache.shiro.subject.Subject;
import org.apache.shiro.subject.SubjectContext;
import org.apache.shiro.web.mgt.DefaultWebSubjectFactory;

/**
 * 无状态的Subject工厂：创建的Subject均不创建会话。
 */
public class StatelessDefaultSubjectFactory extends DefaultWebSubjectFactory {
    @Override
    public Subject createSubject(SubjectContext context) {
        // The flag is set on the context before the parent builds the subject, so the returned
        // subject cannot start a session.
        context.setSessionCreationEnabled(false);
        return super.createSubject(context);
    }
}
