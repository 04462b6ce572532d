/*
 * Four text fields set once in the constructor and only read afterwards; Serializable, so it can
 * be put in an Intent or Bundle.
 */
package com.elnodor.image.nten.entity;

import java.io.Serializable;

public class DataModel implements Serializable {

    private String title;
    private String type;
    private String img;
    private String content;

    public DataModel(String title, String type, String img, String content) {
        this.title = title;
        this.type = type;
        this.img = img;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getImg() {
        return img;
    }

    public String getContent() {
        return content;
    }
}
