/*
 * Carries two count values as Strings in a serializable bean that never parses them. Arithmetic on
 * them needs Integer.parseInt or similar, which throws NumberFormatException on null or
 * non-numeric text.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

/**
 * 优品仓实体对象
 */
public class YouPinStoreInfo implements Serializable {

    public String getSc_count() {
        return sc_count;
    }

    public void setSc_count(String sc_count) {
        this.sc_count = sc_count;
    }

    public String getMc_count() {
        return mc_count;
    }

    public void setMc_count(String mc_count) {
        this.mc_count = mc_count;
    }

    private String sc_count;
    private String mc_count;


    @Override
    public String toString() {
        return "YouPinStoreInfo [id=" + sc_count + "sc_count, mc_count="
                + mc_count + "]";
    }
}
