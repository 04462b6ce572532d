/*
 * Article title, image and file path; Serializable, so it can be put in an Intent or Bundle.
 */
package com.elnodor.image.nten.entity;

import java.io.Serializable;

public class ArticleModel implements Serializable {

    public String title;
    public String img;
    public String filePath;
}
