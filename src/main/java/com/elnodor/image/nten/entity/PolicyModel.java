package com.elnodor.image.nten.entity;

public class PolicyModel {

    public int code;
    public Obj obj;

    public static class Obj {
        public String privContent;
    }
}
