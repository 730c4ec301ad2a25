/*
 * Spring binds every property under shiro.ini.urls into the urls map, and getObject copies that
 * map into the "urls" section of a new Ini. SpringConfigShiro passes that section to the Shiro
 * filter as its path-to-filter-chain definitions. Since isSingleton is false, each call builds a
 * fresh section from the map as it is at that moment.
 */
package com.fentanix.shiro;

import com.fentanix.util.general.Collections3;

import java.util.Map;

import org.apache.shiro.config.Ini;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * <p>shiro.ini链构造
 * <p>配置方式
 * <p>shiro.ini
 * <pre>&lt;code&gt;
 *   shiro.ini.urls[/**] = xx
 * &lt;/code&gt;</pre>
 */
@ConfigurationProperties(prefix = "shiro.ini")
public class ChainDefinitionSectionMetaSource implements FactoryBean<Ini.Section> {
    // ini配置文件URL部分
    private Map<String, String> urls;

    public Map<String, String> getUrls() {
        return this.urls;
    }

    public void setUrls(Map<String, String> urls) {
        this.urls = urls;
    }

    // 权限/角色表达式模板
    public static final String PERMISSION_STRING_PERMS   = "perms[\"{0}\"]";
    public static final String PERMISSION_STRING_ROLES   = "roles[{0}]";
    public static final String PERMISSION_STRING_ROLEOR  = "roleOr[{0}]";

    @Override
    public Ini.Section getObject() throws BeansException {
        Ini ini = new Ini();
        Ini.Section section = ini.addSection("urls");
        // With no urls configured, the section is returned empty rather than null, so no path gets
        // a chain.
        if (!Collections3.isEmpty(getUrls())) {
            section.putAll(getUrls());
        }
        return section;
    }

    @Override
    public Class<?> getObjectType() {
        return Ini.Section.class;
    }

    @Override
    public boolean isSingleton() {
        return false;
    }
}
