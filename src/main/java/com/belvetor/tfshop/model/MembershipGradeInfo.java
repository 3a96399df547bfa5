/*
 * Holds a name and a grade, both as text, with plain accessors and a toString.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

public class MembershipGradeInfo implements Serializable {
    private String f_mg_name;
    private String f_mg_grade;

    public String getF_mg_name() {
        return f_mg_name;
    }

    public void setF_mg_name(String f_mg_name) {
        this.f_mg_name = f_mg_name;
    }

    public String getF_mg_grade() {
        return f_mg_grade;
    }

    public void setF_mg_grade(String f_mg_grade) {
        this.f_mg_grade = f_mg_grade;
    }

    /**
     * ']' is a char, but because the left side is already a String it is appended as the bracket,
     * not as its numeric code.
     */
    @Override
    public String toString() {
        return "MembershipGradeInfo [" +
                "f_mg_name=" + f_mg_name +
                ", f_mg_grade=" + f_mg_grade +
                ']';
    }
}
