package com.lxj.xpopup.interfaces;

/** Stand-in for XPopup (not served here). */
public interface OnConfirmListener {
    void onConfirm();
}
