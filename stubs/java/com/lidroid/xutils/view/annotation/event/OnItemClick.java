// Stand-in for xUtils 2 (com.lidroid.xutils), a library no registry serves: an event-binding annotation.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds the method to the views of these ids as their AdapterView.OnItemClickListener: void m(AdapterView<?>, View, int, long).
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnItemClick {
    int[] value();
}
