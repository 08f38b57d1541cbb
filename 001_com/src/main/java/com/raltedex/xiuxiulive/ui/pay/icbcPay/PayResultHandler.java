/*
 * An activity that only calls the base onCreate; it sets no layout and adds no behaviour.
 */
package com.raltedex.xiuxiulive.ui.pay.icbcPay;

import android.app.Activity;
import android.os.Bundle;

public class PayResultHandler extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
