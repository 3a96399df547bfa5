package com.belvetor.tfshop.model;

/**
 * 搜索记录(本地数据库)
 */
public class SearchInfo {

    /**
     * Declared like UserInfo: id is the row key the database fills in, and the search text is
     * stored in the column f_co_name, which SearchActivity queries by that name.
     */
    private int id;
    private String f_co_name;

    public String getContent() {
        return f_co_name;
    }

    public void setContent(String content) {
        this.f_co_name = content;
    }
}
