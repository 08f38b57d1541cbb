package com.bravoto.customview.RollPageView;

/**
 * RollPageView的页码指示器，实现类须是View
 */
public interface HintView {
    /**
     * @param length  页数
     * @param gravity 0 居左，1 居中，2 居右
     */
    void initView(int length, int gravity);

    /**
     * @param current 当前页，从0开始
     */
    void setCurrent(int current);
}
