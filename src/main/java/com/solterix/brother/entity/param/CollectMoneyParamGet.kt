package com.solterix.brother.entity.param

import com.td.framework.mvp.model.BaseParamsInfo

/**
 * @describe 收款码和工单费用明细
 */
class CollectMoneyParamGet(
    val userId: String?,        // 维修员id
    val serviceId: String?,     // 网点id
    val orderId: String?        // 工单id
) : BaseParamsInfo
