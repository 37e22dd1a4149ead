package com.td.framework.mvp.contract;

import com.td.framework.biz.NetError;
import com.td.framework.mvp.model.BaseParamsInfo;
import com.td.framework.mvp.view.BaseView;

import java.util.List;

/**
 * A paged list: the presenter loads pages, the view shows them.
 */
public interface GeneralLoadDataContract {

    interface GeneralLoadDataView<T> extends BaseView {
        /**
         * The first page, after a load or a pull to refresh.
         */
        void refreshSuccess(List<T> datas);

        /**
         * The next page; an empty one ends load-more.
         */
        void loadMoreSuccess(List<T> datas);

        void handlerFail(NetError error);
    }

    interface GeneralLoadDataPresenter<V extends GeneralLoadDataView<T>, T, P extends BaseParamsInfo> {
        void refreshData(P params);

        void loadMoreData(P params);
    }
}
