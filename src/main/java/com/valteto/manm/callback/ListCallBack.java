/*
 * Single-method callback through which a list reports an item position as an int.
 */
package com.valteto.manm.callback;

public interface ListCallBack {
    void listCallBack(int position);
}
