/*
 * Holds one public text field behind a getter and a setter.
 */
package com.belvetor.tfshop.util.enctypt;

public class EncryptParam {

    public  String  testText  ;

    public String getTestText() {
        return testText;
    }

    public void setTestText(String testText) {
        this.testText = testText;
    }
}
