package com.solterix.brother.entity.model

import com.td.framework.model.bean.BaseDataModel

/**
 * The app's response wrapper, the same {code, msg, data} shape as BaseDataModel, so the
 * presenters' get/post take it alike.
 */
class DsxBaseDataModel<T> : BaseDataModel<T>()
