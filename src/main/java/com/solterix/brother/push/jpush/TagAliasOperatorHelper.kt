package com.solterix.brother.push.jpush

import android.content.Context

import cn.jpush.android.api.JPushInterface

/**
 * Runs the JPush alias actions; each call carries its own sequence number.
 */
class TagAliasOperatorHelper private constructor() {

    class TagAliasBean {
        var action = 0
        var alias: String? = null
        var isAliasAction = false
    }

    /**
     * action 2 sets the alias, 3 deletes it, 5 queries it.
     */
    fun handleAction(context: Context, sequence: Int, tagAliasBean: TagAliasBean) {
        when (tagAliasBean.action) {
            2 -> JPushInterface.setAlias(context, sequence, tagAliasBean.alias)
            3 -> JPushInterface.deleteAlias(context, sequence)
            5 -> JPushInterface.getAlias(context, sequence)
        }
    }

    companion object {
        var sequence = 1

        private val helper by lazy { TagAliasOperatorHelper() }

        fun getInstance() = helper
    }
}
