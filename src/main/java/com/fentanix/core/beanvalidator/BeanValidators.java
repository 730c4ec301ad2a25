/*
 * Runs Bean Validation on an object and turns any violations into one ConstraintViolationException
 * carrying the whole set, so callers need no result check.
 */
package com.fentanix.core.beanvalidator;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;
import javax.validation.Validator;

public class BeanValidators {

	/**
	 * 校验对象, 不通过时抛出ConstraintViolationException
	 */
	public static void validateWithException(Validator validator, Object object) {
		Set<ConstraintViolation<Object>> violations = validator.validate(object);
		if (!violations.isEmpty()) {
			throw new ConstraintViolationException(violations);
		}
	}
}
