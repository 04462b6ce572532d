package com.elnodor.image.nten.entity;

/**
 * 录音完成
 */
public class RecordEvent {

    public String name;
    public String path;
    public String duration;

    public RecordEvent(String name, String path, String duration) {
        this.name = name;
        this.path = path;
        this.duration = duration;
    }
}
