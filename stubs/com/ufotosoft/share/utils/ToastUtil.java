package com.ufotosoft.share.utils;

/**
 * Stands in for the share library's toast helper: the app's own showShortToast(Context, int).
 */
public class ToastUtil extends com.ixvoro.util.ToastUtil {
}
