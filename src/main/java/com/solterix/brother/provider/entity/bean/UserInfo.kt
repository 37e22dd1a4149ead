package com.solterix.brother.provider.entity.bean

/**
 * The logged-in repairman: id is sent as userId, serviceId is his service outlet.
 */
class UserInfo(
    val id: String? = null,
    val serviceId: String? = null,
    val nickName: String? = null,
    val phone: String? = null
)
