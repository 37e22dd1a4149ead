package com.solterix.brother.provider.biz.token

import java.io.Serializable

/**
 * The OAuth token, plus the project fields kept with it locally.
 */
class TokenBean : Serializable {
    var token_type: String? = null
    var access_token: String? = null
    var refresh_token: String? = null
    var managerNo: String? = null
    var leaseOrSale: String? = null
    var projectName: String? = null
    var projectId: String? = null
    var projectImg: String? = null
    var city: String? = null
    var lastLoginTime: Long? = null
}
