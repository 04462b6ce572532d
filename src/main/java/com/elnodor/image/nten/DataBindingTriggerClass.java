package com.elnodor.image.nten;

/**
 * A class that is used to trigger Data Binding's annotation processor.
 */
public class DataBindingTriggerClass {
}
