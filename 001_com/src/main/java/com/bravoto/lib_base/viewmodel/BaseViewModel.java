package com.bravoto.lib_base.viewmodel;

import android.arch.lifecycle.ViewModel;

/**
 * 所有ViewModel的基类，经ViewModelProviders.of(...).get(X.class)创建，子类需保留无参构造
 */
public class BaseViewModel extends ViewModel {
}
