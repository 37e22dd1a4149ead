package com.solterix.brother.entity.param

import com.td.framework.mvp.model.BaseParamsInfo

/**
 * @describe 可用备件列表, and the part used from it
 */
class AvailableSparePartsParam(
    val userId: String?,        // 维修员id
    val serviceId: String?,     // 网点id
    var orderId: String?        // 工单id
) : BaseParamsInfo {
    var partName: String = ""           // 配件名称
    var page: Int = 1
    var limit: Int = 10
    var repairmanPartId: String? = null // 使用的备件id
    var type: String? = null            // 0使用 1删除 2变卖 3回赠 4归还
}
