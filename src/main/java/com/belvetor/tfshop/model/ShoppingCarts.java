/*
 * Wraps a list of ShoppingCartInfo groups with one boolean flag, both stored and returned as
 * given. toString defers to the list's own toString, which in turn prints each group and the
 * entries inside it.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * 购物商品实体对象
 */
public class ShoppingCarts implements Serializable {
    private List<ShoppingCartInfo> list;
    private boolean isShoppingCart;

    public boolean isShoppingCart() {
        return isShoppingCart;
    }

    public void setShoppingCart(boolean shoppingCart) {
        isShoppingCart = shoppingCart;
    }

    public List<ShoppingCartInfo> getList() {
        return list;
    }

    public void setList(List<ShoppingCartInfo> list) {
        this.list = list;
    }


    @Override
    public String toString() {
        return "ShoppingCarts [ list=" + list + " , isShoppingCart=" + isShoppingCart + "]";
    }
}
