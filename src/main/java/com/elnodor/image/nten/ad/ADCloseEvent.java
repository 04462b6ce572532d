package com.elnodor.image.nten.ad;

/**
 * 视频广告关闭
 */
public class ADCloseEvent {
}
