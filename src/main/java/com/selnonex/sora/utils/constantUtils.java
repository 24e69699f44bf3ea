package com.selnonex.sora.utils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class constantUtils {
    /**
     * 1 once the purchase environment is ready (signed in).
     */
    public static int islogin = 0;
    /**
     * Each VideoAdapter holder's disposable, so that it can be disposed from outside the adapter.
     */
    public static List<CompositeDisposable> compositeDisposableList = new ArrayList<>();
}
