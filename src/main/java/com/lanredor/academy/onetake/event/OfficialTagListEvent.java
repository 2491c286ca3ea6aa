/*
 * Holds three lists of official tag beans in the order first, second, third, as passed to the
 * constructor; each list is kept by reference, so changes made by the sender remain visible.
 */
package com.lanredor.academy.onetake.event;

import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;

import java.util.List;

public class OfficialTagListEvent {
    private List<OfficialTagBean> first;
    private List<OfficialTagBean> second;
    private List<OfficialTagBean> third;

    public OfficialTagListEvent(List<OfficialTagBean> first, List<OfficialTagBean> second, List<OfficialTagBean> third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

}
