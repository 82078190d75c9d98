/*
 * Carries the reading-history list. HistoryBean resolves from this same package, and the list is
 * null until set.
 */
package com.app.shuyun.model.resp;

import java.util.List;

/**
 * 阅读历史同步的返回
 */
public class HistoryResp {
    private List<HistoryBean> history;

    public List<HistoryBean> getHistory() {
        return history;
    }

    public void setHistory(List<HistoryBean> history) {
        this.history = history;
    }
}
