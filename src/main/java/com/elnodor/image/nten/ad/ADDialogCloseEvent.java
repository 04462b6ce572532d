package com.elnodor.image.nten.ad;

/**
 * 插屏广告关闭
 */
public class ADDialogCloseEvent {
}
