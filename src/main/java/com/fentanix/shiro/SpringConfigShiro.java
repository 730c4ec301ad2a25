/*
 * Wires Shiro into Spring for per-request token authentication. It builds a cache manager over
 * Spring's CacheManager and a web security manager with two realms, a stateless subject factory
 * and a session storage evaluator. It also builds a filter factory that registers the custom
 * authentication and role filters and reads its URL chains from shiro.ini properties. The whole
 * configuration is active unless shiro.enabled is set to false. Building the cache manager bean
 * also fills CacheUtil's static cache, so that bean must exist before any token is cached.
 */
package com.fentanix.shiro;

import com.fentanix.core.context.LoginAccountContext;
import com.fentanix.shiro.authc.StatelessAuthcFilter;
import com.fentanix.shiro.authz.RolesOrAuthorizationFilter;
import com.fentanix.shiro.realm.AccountAuthenticatingRealm;
import com.fentanix.shiro.realm.AccountAuthorizingRealm;
import com.fentanix.shiro.subject.HybridSessionStorageEvaluator;
import com.fentanix.shiro.subject.StatelessDefaultSubjectFactory;
import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Resource;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.pam.FirstSuccessfulStrategy;
import org.apache.shiro.authc.pam.ModularRealmAuthenticator;
import org.apache.shiro.authz.ModularRealmAuthorizer;
import org.apache.shiro.authz.permission.WildcardPermissionResolver;
import org.apache.shiro.mgt.DefaultSecurityManager;
import org.apache.shiro.mgt.DefaultSubjectDAO;
import org.apache.shiro.realm.Realm;
import org.apache.shiro.spring.LifecycleBeanPostProcessor;
import org.apache.shiro.spring.web.ShiroFilterFactoryBean;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.apache.shiro.web.session.mgt.DefaultWebSessionManager;
import org.springframework.aop.framework.autoproxy.DefaultAdvisorAutoProxyCreator;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cache.CacheManager;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;

/**
 * shiro setting.
 */
@Configuration
@ConditionalOnProperty(prefix = "shiro", name = "enabled", matchIfMissing = true)
public class SpringConfigShiro {
    /**
     * Creating this bean is the only step shown that initialises CacheUtil, so token caching works
     * only after Spring has built it.
     */
    @Bean(name = "shiroCacheManager")
    @Resource
    public CacheManagerWrapper getShiroCacheManager(CacheManager cacheManager) {
        CacheManagerWrapper cm = new CacheManagerWrapper();
        cm.setCacheManager(cacheManager);
        // token cache for login
        CacheUtil.setCacheManager(cm);
        return cm;
    }

    /**
     * The parameter is the Shiro CacheManager, meaning the shiroCacheManager wrapper above; the
     * security manager hands it on to its realms, and the authorization cache of
     * AccountAuthorizingRealm comes from there.
     */
    @Bean(name = "securityManager")
    @Resource(name = "shiroCacheManager")
    public DefaultWebSecurityManager getDefaultWebSecurityManager(final org.apache.shiro.cache.CacheManager cacheManager) {
        // SecurityManager
        DefaultWebSecurityManager sm = new DefaultWebSecurityManager();
        // authentication
        ModularRealmAuthenticator authenticator = new ModularRealmAuthenticator();
        // Stops at the first realm that authenticates, so the order of realmList decides which
        // realm is tried first.
        // A realm's AuthenticationException is rethrown, so that the filter sees why a token failed.
        FirstSuccessfulStrategy firstSuccessfulStrategy = new FirstSuccessfulStrategy() {
            @Override
            public AuthenticationInfo afterAttempt(Realm realm, AuthenticationToken token, AuthenticationInfo singleRealmInfo, AuthenticationInfo aggregateInfo, Throwable t) throws AuthenticationException {
                // Without this throw, the authenticator would record the failure and go on to the
                // next realm; any other throwable still goes to the default strategy and does not
                // stop the remaining realms.
                if (t instanceof AuthenticationException) {
                    throw (AuthenticationException) t;
                }
                return super.afterAttempt(realm, token, singleRealmInfo, aggregateInfo, t);
            }
        };
        authenticator.setAuthenticationStrategy(firstSuccessfulStrategy);
        sm.setAuthenticator(authenticator);
        // wildcard permission resolver
        ModularRealmAuthorizer authorizer = new ModularRealmAuthorizer();
        authorizer.setPermissionResolver(new WildcardPermissionResolver());
        sm.setAuthorizer(authorizer);
        // session
        DefaultWebSessionManager sessionManager = new DefaultWebSessionManager();
        // No background thread checks sessions for expiry, so a session is validated only when it
        // is accessed.
        sessionManager.setSessionValidationSchedulerEnabled(false);
        sm.setSessionManager(sessionManager);
        // dao
        sm.setSubjectDAO(getDefaultSubjectDAO());
        // factory
        sm.setSubjectFactory(getStatelessDefaultSubjectFactory());
        // cache
        sm.setCacheManager(cacheManager);
        // realm
        List<Realm> realmList = Lists.newArrayList();
        // Inside a @Configuration class these calls return the Spring-managed singleton beans, so
        // the realms here are the same instances as the realm beans; the authenticating realm is
        // listed first, so it is tried first.
        realmList.add(getAccountAuthenticatingRealm());
        realmList.add(getAccountAuthorizingRealm());
        sm.setRealms(realmList);
        // register as the global security manager
        SecurityUtils.setSecurityManager(sm);
        return sm;
    }

    /**
     * Depending on the lifecycle post-processor makes sure it exists first, so Shiro's init and
     * destroy callbacks run for this realm.
     */
    @Bean(name = "accountAuthenticatingRealm")
    @DependsOn(value = "lifecycleBeanPostProcessor")
    public AccountAuthenticatingRealm getAccountAuthenticatingRealm() {
        return new AccountAuthenticatingRealm();
    }

    @Bean(name = "accountAuthorizingRealm")
    @DependsOn(value = "lifecycleBeanPostProcessor")
    public AccountAuthorizingRealm getAccountAuthorizingRealm() {
        AccountAuthorizingRealm realm = new AccountAuthorizingRealm();
        // Authentication results are never cached, so every request's token reaches the realm
        // again; only roles and permissions are cached, in the cache named
        // "login-user-permission".
        realm.setCachingEnabled(true);
        realm.setAuthenticationCachingEnabled(false);
        realm.setAuthorizationCachingEnabled(true);
        realm.setAuthorizationCacheName("login-user-permission");
        return realm;
    }

    @Bean(name = "StatelessDefaultSubjectFactory")
    public StatelessDefaultSubjectFactory getStatelessDefaultSubjectFactory() {
        return new StatelessDefaultSubjectFactory();
    }

    @Bean(name = "defaultSubjectDAO")
    public DefaultSubjectDAO getDefaultSubjectDAO() {
        DefaultSubjectDAO dao = new DefaultSubjectDAO();
        dao.setSessionStorageEvaluator(getHybridSessionStorageEvaluator());
        return dao;
    }

    @Bean(name = "hybridSessionStorageEvaluator")
    public HybridSessionStorageEvaluator getHybridSessionStorageEvaluator() {
        return new HybridSessionStorageEvaluator();
    }

    /**
     * 映射shiro.ini
     * @return  URL过滤链配置来源
     */
    @Bean
    public ChainDefinitionSectionMetaSource getChainDefinitionSectionMetaSource() {
        // Exposing it as a bean lets @ConfigurationProperties bind shiro.ini.urls into it; the
        // filter bean gets that bound instance by calling this method.
        return new ChainDefinitionSectionMetaSource();
    }

    @Bean(name = "shiroFilter")
    @DependsOn(value = "securityManager")
    @ConditionalOnMissingBean
    public ShiroFilterFactoryBean getShiroFilterFactoryBean(DefaultSecurityManager securityManager) {
        ShiroFilterFactoryBean shiroFilterFactoryBean = new ShiroFilterFactoryBean();
        shiroFilterFactoryBean.setSecurityManager(securityManager);

        // add self filter.
        StatelessAuthcFilter statelessAuthcFilter = new StatelessAuthcFilter();
        // The map key is the name that URL chains in shiro.ini.urls use to select the filter; for
        // Shiro's nameable filters toString gives that name, here "authcApi".
        shiroFilterFactoryBean.getFilters().put(statelessAuthcFilter.toString(), statelessAuthcFilter);

        // add self filter.
        RolesOrAuthorizationFilter rolesOrAuthorizationFilter = new RolesOrAuthorizationFilter();
        shiroFilterFactoryBean.getFilters().put(rolesOrAuthorizationFilter.toString(), rolesOrAuthorizationFilter);

        // Authorization filters such as the role filter send an authenticated subject that lacks
        // the required roles to this path.
        shiroFilterFactoryBean.setUnauthorizedUrl("/auth/unauthorized");

        // 拦截器.
        shiroFilterFactoryBean.setFilterChainDefinitionMap(getChainDefinitionSectionMetaSource().getObject());
        return shiroFilterFactoryBean;
    }

    @Bean(name = "lifecycleBeanPostProcessor")
    @ConditionalOnMissingBean
    public LifecycleBeanPostProcessor getLifecycleBeanPostProcessor() {
        return new LifecycleBeanPostProcessor();
    }

    @Bean(name = "defaultAdvisorAutoProxyCreator")
    @ConditionalOnMissingBean
    @DependsOn(value = "lifecycleBeanPostProcessor")
    public DefaultAdvisorAutoProxyCreator getDefaultAdvisorAutoProxyCreator() {
        DefaultAdvisorAutoProxyCreator daap = new DefaultAdvisorAutoProxyCreator();
        // Proxies are built by subclassing the target class instead of using its interfaces, so
        // advised beans stay injectable by their concrete type.
        daap.setProxyTargetClass(true);
        return daap;
    }

    @Bean(name = "loginAccountContext")
    public LoginAccountContext getLoginAccountContext() {
        // Gives the rest of the application the current account through Shiro without depending on
        // Shiro types.
        return new ShiroLoginAccountContext();
    }
}
