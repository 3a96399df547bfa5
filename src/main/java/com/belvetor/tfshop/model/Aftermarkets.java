/*
 * An after-sale record passed whole as a Serializable extra. ApplicationAfterResultActivity takes
 * the refund amount from the nested Aftermarket when no money extra is given. The nested class
 * holds the status, type and requested amount of one request.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

/**
 * 售后申请状态
 */
public class Aftermarkets implements Serializable {
    /**
     * 1:已有售后申请
     */
    private int type;
    /**
     * May be null; the result screen checks it before reading the amount.
     */
    private Aftermarket aftermarket;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Aftermarket getAftermarket() {
        return aftermarket;
    }

    public void setAftermarket(Aftermarket aftermarket) {
        this.aftermarket = aftermarket;
    }

    /**
     * 售后申请
     */
    public static class Aftermarket implements Serializable {
        /**
         * 售后状态(1~6)
         */
        private int f_aftermarket_statue;
        /**
         * 售后类型(0:退货退款 1:换货 3:维修 4:退款)
         */
        private int f_aftermarket_type;
        /**
         * 申请的金额
         */
        private String fk_refund_amount;

        public int getF_aftermarket_statue() {
            return f_aftermarket_statue;
        }

        public void setF_aftermarket_statue(int f_aftermarket_statue) {
            this.f_aftermarket_statue = f_aftermarket_statue;
        }

        /**
         * The type codes are not contiguous (0, 1, 3, 4), so they are not the indexes into
         * ApplicationAfterResultActivity's TITLES array.
         */
        public int getF_aftermarket_type() {
            return f_aftermarket_type;
        }

        public void setF_aftermarket_type(int f_aftermarket_type) {
            this.f_aftermarket_type = f_aftermarket_type;
        }

        /**
         * Kept as a String, so it may be null, empty or the text "null"; in each of those cases
         * the result screen hides the amount row.
         */
        public String getFk_refund_amount() {
            return fk_refund_amount;
        }

        public void setFk_refund_amount(String fk_refund_amount) {
            this.fk_refund_amount = fk_refund_amount;
        }
    }
}
