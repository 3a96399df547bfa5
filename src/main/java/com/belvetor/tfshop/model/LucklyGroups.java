/*
 * Wraps one page of group-buying entries with the current page number and total page count; both
 * are ints that read 0 until set.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * 团购信息分页列表
 */
public class LucklyGroups implements Serializable {
    /**
     * Entries on this page; null until setList is called.
     */
    private List<LucklyGroupInfo> list;
    /**
     * 当前页码
     */
    private int pageNumber;
    /**
     * 总页数
     */
    private int totalPage;

    public List<LucklyGroupInfo> getList() {
        return list;
    }

    public void setList(List<LucklyGroupInfo> list) {
        this.list = list;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
