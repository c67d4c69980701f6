/*
 * Declares an empty main entry point that does nothing when run.
 */
package com.alvanix.aiadmin.widget;

public class test {

    public static void main(String[] args) {


    }
}
