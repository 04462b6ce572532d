package com.elnodor.image.nten.util;

public interface ChoosePosterListener {
    void choosePoster(int imgId);
}
