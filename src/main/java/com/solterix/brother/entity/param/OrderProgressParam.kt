package com.solterix.brother.entity.param

import com.td.framework.mvp.model.BaseParamsInfo

/**
 * @describe 添加处理进度（联系用户）. handleType is left unset, so the field is not sent.
 */
class OrderProgressParam : BaseParamsInfo {
    var userId: String? = null
    var serviceId: String? = null
    var orderId: String? = null
    var handleType: Int? = null
    var handleDesc: String? = null
}
