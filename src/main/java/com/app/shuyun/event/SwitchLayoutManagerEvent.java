/*
 * Event carrying the LayoutManagerType a list should switch to; the field is public and mutable.
 */
package com.app.shuyun.event;

public class SwitchLayoutManagerEvent {

    public LayoutManagerType type;

    public SwitchLayoutManagerEvent(LayoutManagerType type) {
        this.type = type;
    }

}
