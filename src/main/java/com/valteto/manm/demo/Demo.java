/*
 * Declares an empty public class with no fields or methods.
 */
package com.valteto.manm.demo;

public class Demo {
}
