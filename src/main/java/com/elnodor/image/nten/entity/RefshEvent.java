package com.elnodor.image.nten.entity;

/**
 * 刷新视频列表
 */
public class RefshEvent {
}
