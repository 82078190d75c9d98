/*
 * Reading themes, each an ARGB text colour paired with an ARGB page colour; PageView fills the
 * page with getBgColor and draws body and title text with getFontColor.
 */
package com.app.shuyun.ui.widget.page;

/**
 * 阅读背景，顺序即设置面板里颜色按钮的顺序；BG_2 为夜间
 */
public enum PageStyle {
    BG_0(0xFF3E3D3B, 0xFFF5F1E8),
    BG_1(0xFF2F332D, 0xFFCDE6C7),
    BG_2(0xFF8A8A8A, 0xFF1C1C1C),
    BG_3(0xFF2B3A4A, 0xFFD6E4F0),
    BG_4(0xFF4A2E33, 0xFFF3D9DE),
    BG_5(0xFF332B20, 0xFFE0D2B8),
    BG_6(0xFFB8B8A8, 0xFF3A3F36);

    private final int fontColor;
    private final int bgColor;

    PageStyle(int fontColor, int bgColor) {
        this.fontColor = fontColor;
        this.bgColor = bgColor;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getBgColor() {
        return bgColor;
    }
}
