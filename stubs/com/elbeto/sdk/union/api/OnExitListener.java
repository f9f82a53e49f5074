// Stand-in for the union SDK host (which loads this plug-in); not to be had here.
package com.elbeto.sdk.union.api;

public interface OnExitListener {
    void onExit();
}
