package com.td.framework.mvp.model;

/**
 * The payload of a response that carries no data.
 */
public class EmptyParamsInfo implements BaseParamsInfo {
}
