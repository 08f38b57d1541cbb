// Stand-in for the LoopView wheel's selection listener (com.weigan.loopview).
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
