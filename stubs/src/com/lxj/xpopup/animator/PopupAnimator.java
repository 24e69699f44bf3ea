package com.lxj.xpopup.animator;

/** Stand-in for XPopup's animator (not served here); the stand-in popups do not animate. */
public abstract class PopupAnimator {
}
