/*
 * Serializable holder for a single category name, read and written through plain accessors.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

/**
 * 分类(宫格)
 */
public class CategoryGrid implements Serializable {
    /**
     * 分类名
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
