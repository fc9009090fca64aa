/*
 * Single-method callback contract for handling a back press.
 */
package com.dormelor.refresh;

public interface OnBackPressed {

    void onBackPressed();

}
