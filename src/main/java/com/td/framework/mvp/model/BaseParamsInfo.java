package com.td.framework.mvp.model;

/**
 * Marks the parameter objects of requests, and the beans that travel in intents as extras.
 */
public interface BaseParamsInfo extends java.io.Serializable {
}
