/*
 * Shared Jackson conversion between objects and JSON text, with java.time support from
 * JavaTimeModule.
 */
package com.fentanix.util.mapper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

/**
 * JSON与对象互转, 未知属性(如只有getter的属性)在读取时忽略
 */
public class JsonMapper {

	/**
	 * Configured once at class load and reused by every call; a configured ObjectMapper can be
	 * shared across threads.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper().registerModule(new JavaTimeModule())
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public static String toJson(Object object) {
		try {
			return MAPPER.writeValueAsString(object);
		} catch (JsonProcessingException e) {
			// Jackson's checked processing errors are rethrown as IllegalArgumentException, so
			// callers need no try block.
			throw new IllegalArgumentException(e);
		}
	}

	public static <T> T fromJson(String json, Class<T> clazz) {
		try {
			return MAPPER.readValue(json, clazz);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
