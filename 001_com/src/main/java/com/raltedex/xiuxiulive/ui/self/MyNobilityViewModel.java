/*
 * Declares a BaseViewModel subclass that adds no members of its own.
 */
package com.raltedex.xiuxiulive.ui.self;

import com.bravoto.lib_base.viewmodel.BaseViewModel;

public class MyNobilityViewModel extends BaseViewModel {
}
