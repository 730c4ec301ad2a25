/*
 * Turns a map of "OPERATOR_property" search keys into a JPA Criteria Specification. The lambda
 * reads the map only when Spring Data runs the query. It then converts each value to the
 * property's Java type with the shared DefaultConversionService and adds one predicate per entry.
 * The predicates are joined with OR for LinkType.OR and with AND otherwise.
 */
package com.fentanix.data.util;

import com.fentanix.core.data.LinkType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;

import org.apache.commons.lang3.StringUtils;
import org.springframework.core.convert.support.DefaultConversionService;
import org.springframework.data.jpa.domain.Specification;

public class SpecificationUtil {

	/**
	 * 由查询参数构造Specification, 参数名为 操作符_属性名 (如 EQ_userName),
	 * 操作符: EQ, LIKE, GT, LT, GTE, LTE; 参数值转换为属性的类型, 条件之间按type连接
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T> Specification<T> buildSpecification(Class<T> classz, Map<String, Object> searchParams,
			LinkType type) {
		return (root, query, builder) -> {
			List<Predicate> predicates = new ArrayList<>();
			for (Map.Entry<String, Object> entry : searchParams.entrySet()) {
				// Splits at the first underscore: "EQ_statusCode" gives operator "EQ" and property
				// "statusCode", and "GTE_a_b" gives "GTE" and "a_b".
				String operator = StringUtils.substringBefore(entry.getKey(), "_");
				// The property is resolved before the operator is checked, so an unknown property
				// fails here even when the operator is valid.
				Path path = root.get(StringUtils.substringAfter(entry.getKey(), "_"));
				// A value "-2" stays "-2" for a String attribute but becomes a number for a Long
				// attribute.
				Object value = DefaultConversionService.getSharedInstance().convert(entry.getValue(), path.getJavaType());
				switch (operator) {
				case "EQ":
					predicates.add(builder.equal(path, value));
					break;
				case "LIKE":
					// The value is wrapped on both sides, so "age" becomes "%age%" and matches
					// "paged"; pattern characters inside the value are not escaped.
					predicates.add(builder.like((Expression<String>) path, "%" + value + "%"));
					break;
				case "GT":
					predicates.add(builder.greaterThan(path, (Comparable) value));
					break;
				case "LT":
					predicates.add(builder.lessThan(path, (Comparable) value));
					break;
				case "GTE":
					predicates.add(builder.greaterThanOrEqualTo(path, (Comparable) value));
					break;
				case "LTE":
					predicates.add(builder.lessThanOrEqualTo(path, (Comparable) value));
					break;
				default:
					throw new IllegalArgumentException("不支持的查询操作符: " + entry.getKey());
				}
			}
			// An empty map yields null, which Spring Data treats as no restriction, so every row
			// matches.
			if (predicates.isEmpty()) {
				return null;
			}
			Predicate[] array = predicates.toArray(new Predicate[0]);
			return type == LinkType.OR ? builder.or(array) : builder.and(array);
		};
	}
}
