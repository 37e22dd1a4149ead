/*
 * Carries the username and password for login as a BaseParamsInfo.
 */
package com.solterix.brother.provider.entity.param

import com.td.framework.mvp.model.BaseParamsInfo

class LoginParam(var username: String, var password: String) : BaseParamsInfo
