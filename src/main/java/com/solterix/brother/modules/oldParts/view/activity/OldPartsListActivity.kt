/*
 * Shows a pull-to-refresh, paged list of PartsUsed records for one part status, whose code comes
 * from the int extra "intent_data_key" and is read once. The base list activity takes the swipe
 * layout, recycler view, adapter and request parameters from the overrides here, and
 * OldPartsPresenter loads the data. currentPage and the page field of mParam move together: a
 * refresh resets both to 1, and each successful refresh or load more advances both, so the next
 * request asks for the following page. Tapping an item opens one of three detail screens, chosen
 * by the same status code.
 */
package com.solterix.brother.modules.oldParts.view.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solterix.brother.R
import com.solterix.brother.entity.bean.PartsUsed
import com.solterix.brother.entity.enum_.PartsEnum
import com.solterix.brother.entity.param.OldPartsParam
import com.solterix.brother.modules.oldParts.presenter.OldPartsPresenter
import com.solterix.brother.modules.oldParts.view.adapter.OldPartsAdapter
import com.solterix.brother.utils.getUserInfo
import com.td.framework.expand.AnkoInternals
import com.td.framework.global.helper.ThemHelper
import com.td.framework.mvp.base.MvpLoadListDataBaseActivity
import com.td.framework.mvp.contract.GeneralLoadDataContract
import com.td.framework.mvp.model.BaseParamsInfo
import com.td.framework.utils.amin.JumpAnimUtils
import kotlinx.android.synthetic.main.oldparts_activity_old_parts.*

/**
 * Paged list of parts, filtered by the PartsEnum code passed in the intent.
 */
class OldPartsListActivity : MvpLoadListDataBaseActivity<OldPartsPresenter, PartsUsed>() {

    override fun getSwipeRefreshLayout(): View {
        return mOldPartsRl
    }

    override fun getAdapter(): BaseQuickAdapter<PartsUsed, *> {
        // Built over mDatas and given the same status code that filters the request.
        return OldPartsAdapter(mDatas).apply {
            setSparePartsType(type)
        }
    }

    override fun getRecyclerView(): RecyclerView {
        return mOldPartsRv
    }

    override fun getParam(): BaseParamsInfo {
        // The status code goes both to the constructor and to status. page takes currentPage,
        // which is 1 until a load succeeds.
        return OldPartsParam(getUserInfo().id, getUserInfo().serviceId, type).apply {
            status = type
            page = currentPage
        }
    }

    // Int? because intent may be null, and an absent extra reads as 0. The value is evaluated
    // once, on first access, and then reused by the title, the adapter, the request and item
    // clicks.
    private val type by lazy {
        intent?.getIntExtra("intent_data_key", 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(inflateView(R.layout.oldparts_activity_old_parts))
        ThemHelper.setUseDarkStatusBar(false)
        ThemHelper.setPrimaryColor(R.color.colorPrimary)
        initView()
    }

    private fun initView() {
        // Maps the status code to its title. Any code not listed here, including a null type,
        // falls back to the pending review title.
        mTitleTv.text = when (type) {
            PartsEnum.PENDING_REVIEW.code -> PartsEnum.PENDING_REVIEW.title
            PartsEnum.REJECT.code -> PartsEnum.REJECT.title
            PartsEnum.MISSING_PARTS.code -> PartsEnum.MISSING_PARTS.title
            PartsEnum.SUBSTITUTE_COLLAR.code -> PartsEnum.SUBSTITUTE_COLLAR.title
            PartsEnum.AVAILABLE_SPARE_PARTS.code -> PartsEnum.AVAILABLE_SPARE_PARTS.title
            PartsEnum.USED_SPARE_PARTS.code -> PartsEnum.USED_SPARE_PARTS.title
            PartsEnum.PENDING_STORAGE.code -> PartsEnum.PENDING_STORAGE.title
            PartsEnum.HAS_BEEN_STORED.code -> PartsEnum.HAS_BEEN_STORED.title
            else -> PartsEnum.PENDING_REVIEW.title
        }
    }

    // Page number for the next request. It starts at 1 and is kept in step with the page field of
    // mParam.
    var currentPage = 1

    // Each detail screen receives the code in string form under "intent_data_key" and converts it
    // back with toInt(). Codes not listed here list available parts (see OldPartsPresenter), so
    // they open the available part detail screen.
    override fun onRecyclerViewItemChildClick(view: View, position: Int, data: PartsUsed) {
        when (type) {
            PartsEnum.AVAILABLE_SPARE_PARTS.code,
            PartsEnum.USED_SPARE_PARTS.code,
            -> {
                AnkoInternals.internalStartActivity(this, AvailableSparePartsDetailActivity::class.java, arrayOf("intent_data_key" to type.toString(), "intent_data_key2" to data))
                JumpAnimUtils.jumpTo(this)
            }
            PartsEnum.PENDING_STORAGE.code,
            PartsEnum.HAS_BEEN_STORED.code,
            -> {
                AnkoInternals.internalStartActivity(this, OldSparePartsDetailActivity::class.java, arrayOf("intent_data_key" to type.toString(), "intent_data_key2" to data))
                JumpAnimUtils.jumpTo(this)
            }
            PartsEnum.PENDING_REVIEW.code,
            PartsEnum.REJECT.code,
            PartsEnum.MISSING_PARTS.code,
            PartsEnum.SUBSTITUTE_COLLAR.code,
            -> {
                AnkoInternals.internalStartActivity(this, SparePartsProcessDetailActivity::class.java, arrayOf("intent_data_key" to type.toString(), "intent_data_key2" to data))
                JumpAnimUtils.jumpTo(this)
            }
            else -> {
                AnkoInternals.internalStartActivity(this, AvailableSparePartsDetailActivity::class.java, arrayOf("intent_data_key" to type.toString(), "intent_data_key2" to data))
                JumpAnimUtils.jumpTo(this)
            }
        }
    }

    override fun newP(): OldPartsPresenter {
        return OldPartsPresenter(this)
    }

    override fun refreshSuccess(datas: MutableList<PartsUsed>) {
        super.refreshSuccess(datas)
        // A refresh loads page 1, so this advances the counter to 2 and the next load more asks
        // for page 2. The cast throws if mParam is not an OldPartsParam.
        currentPage++
        (mParam as OldPartsParam).apply {
            page = currentPage
        }
    }

    override fun loadMoreSuccess(datas: MutableList<PartsUsed>) {
        super.loadMoreSuccess(datas)
        // An empty page tells the adapter there is nothing more to load.
        if (datas.isEmpty()) {
            mAdapter?.loadMoreEnd()
        }
        currentPage++
        (mParam as OldPartsParam).apply {
            page = currentPage
        }
    }

    override fun onRefresh() {
        // Both counters are reset before super.onRefresh() runs, so they hold 1 by then rather
        // than the page after the last one loaded.
        currentPage = 1
        (mParam as OldPartsParam).apply {
            page = 1
        }
        super.onRefresh()
    }
}
