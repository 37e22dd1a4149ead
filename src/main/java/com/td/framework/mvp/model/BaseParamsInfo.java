package com.td.framework.mvp.model;

/**
 * Marks the parameter objects of requests.
 */
public interface BaseParamsInfo {
}
