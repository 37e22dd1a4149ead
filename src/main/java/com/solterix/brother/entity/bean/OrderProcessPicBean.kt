package com.solterix.brother.entity.bean

import java.io.Serializable

/**
 * A work-order photo bound to the order. id is the imgId deletion sends; an empty imgUrl marks the
 * add button in AddImageAdapter.
 */
data class OrderProcessPicBean(
    val id: String? = null,
    val imgUrl: String? = null
) : Serializable
