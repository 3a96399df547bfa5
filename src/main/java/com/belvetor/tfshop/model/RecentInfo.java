/*
 * Holds one page of recently viewed or bought commodities, typed as MineInfo's nested commodity
 * class, and marks the end of paging with a flag instead of page counts.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * 最近浏览/最近购买分页列表
 */
public class RecentInfo implements Serializable {
    private List<MineInfo.MineInfoCommodity> list;
    /**
     * 是否最后一页
     */
    private boolean isLastPage;

    public List<MineInfo.MineInfoCommodity> getList() {
        return list;
    }

    public void setList(List<MineInfo.MineInfoCommodity> list) {
        this.list = list;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }
}
