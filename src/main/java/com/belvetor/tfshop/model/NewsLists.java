/*
 * Holds one page of news records plus the current page number and total page count, both plain
 * ints defaulting to 0.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻分页列表
 */
public class NewsLists implements Serializable {
    /**
     * News items for this page; the list is stored as given, not copied.
     */
    private List<NewsInfo> list;
    /**
     * 当前页码
     */
    private int pageNumber;
    /**
     * 总页数
     */
    private int totalPage;

    public List<NewsInfo> getList() {
        return list;
    }

    public void setList(List<NewsInfo> list) {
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
