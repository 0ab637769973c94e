/*
 * Single-method callback interface; implementers decide what happens when selectPic is invoked.
 */
package com.bratelor.process.image;

public interface SelectImageListener {
    void selectPic();
}
