package com.example.hammerhead;

/**
 * Empty placeholder class used by the data binding build.
 */
public class DataBindingTriggerClass {
}
