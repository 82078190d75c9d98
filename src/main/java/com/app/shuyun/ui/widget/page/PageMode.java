/*
 * Page-turn modes for PageView: SCROLL turns along the view's height, NONE switches pages without
 * animation.
 */
package com.app.shuyun.ui.widget.page;

/**
 * 翻页模式，顺序即设置面板的标签顺序：仿真、覆盖、滚动、无
 */
public enum PageMode {
    SIMULATION, COVER, SCROLL, NONE
}
