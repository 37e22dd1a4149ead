package com.solterix.brother.entity.bean

import java.io.Serializable

/**
 * The result of a spare-part application; nothing reads its fields.
 */
class SparePartsApplicationResult : Serializable
