/*
 * Receives the list index that a LoopView selects.
 */
package com.yu.view.data;

public interface LoopListener {
    void onItemSelect(int item);
}
