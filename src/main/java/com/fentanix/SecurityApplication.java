/*
 * Boots the Spring application with caching enabled and registers an MVC argument resolver so
 * controller methods can declare a LoginAccountContext parameter. Every such parameter receives
 * the one injected context bean, so any per-request account lookup has to happen inside that
 * bean's currentLoginAccountId().
 */
package com.fentanix;

import com.fentanix.core.context.LoginAccountContext;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@SpringBootApplication
@EnableCaching
public class SecurityApplication implements WebMvcConfigurer {

	@Resource
	private LoginAccountContext loginAccountContext;

	public static void main(String[] args) {
		SpringApplication.run(SecurityApplication.class, args);
	}

	/**
	 * 控制器的LoginAccountContext参数由loginAccountContext注入
	 */
	@Override
	public void addArgumentResolvers(List<HandlerMethodArgumentResolver> resolvers) {
		// Matching uses equals on the declared type, so only parameters typed exactly as
		// LoginAccountContext are resolved here, and resolveArgument ignores the request entirely.
		resolvers.add(new HandlerMethodArgumentResolver() {
			@Override
			public boolean supportsParameter(MethodParameter parameter) {
				return LoginAccountContext.class.equals(parameter.getParameterType());
			}

			@Override
			public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer,
					NativeWebRequest webRequest, WebDataBinderFactory binderFactory) {
				return loginAccountContext;
			}
		});
	}
}
