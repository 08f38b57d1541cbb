/*
 * Declares an empty class with no fields or methods.
 */
package com.raltedex.xiuxiulive.ui.self;

public class MyNobilityFragment {
}
