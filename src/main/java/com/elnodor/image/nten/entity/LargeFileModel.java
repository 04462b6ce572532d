package com.elnodor.image.nten.entity;

public class LargeFileModel {

    private final String name;
    private final String size;
    private final String path;

    public LargeFileModel(String name, String size, String path) {
        this.name = name;
        this.size = size;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }
}
