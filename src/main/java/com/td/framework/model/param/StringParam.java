package com.td.framework.model.param;

import com.td.framework.mvp.model.BaseParamsInfo;

/**
 * A request parameter with no fields of its own, for requests that send nothing.
 */
public class StringParam implements BaseParamsInfo {
}
