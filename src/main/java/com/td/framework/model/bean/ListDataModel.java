package com.td.framework.model.bean;

import java.util.List;

/**
 * One page of list data. Load-more stops once the pages loaded reach getMaxPage().
 */
public interface ListDataModel<T> {
    List<T> getList();

    int getMaxPage();
}
