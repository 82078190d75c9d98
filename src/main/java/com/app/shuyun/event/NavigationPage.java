/*
 * Five destination pages, paired with a position in SwitchPageEvent and SwitchTabEvent.
 */
package com.app.shuyun.event;

public enum NavigationPage {
    SHUJIA,
    SHUCHENG,
    PAIHANG,
    SHEQU,
    YONGHU,
}
