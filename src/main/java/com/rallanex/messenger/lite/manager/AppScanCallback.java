/*
 * Declares the callback that receives the list of chat apps found by an installed-app scan.
 */
package com.rallanex.messenger.lite.manager;

import com.rallanex.messenger.lite.bean.ChatAppBean;

import java.util.LinkedList;

public interface AppScanCallback {
    public interface ScanResultCallback{
        void onResult(LinkedList<ChatAppBean> appBeanList);
    }
}
