/*
 * Receives whether one step succeeded, along with a message.
 */
package com.elbeto.sdk.union.plugin;

public interface OnEventChainListener {
    void onExecute(boolean success, String msg);
}
