/*
 * Fills one message row of a BaseQuickAdapter list from a Msg: nickname, send time formatted to
 * the minute, message content, and a reply line that appears only when a reply exists.
 */
package com.app.shuyun.ui.adapter;

import com.app.shuyun.R;
import com.app.shuyun.model.resp.Msg;
import com.app.shuyun.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 消息和建议的一行：谁、何时、内容，有回复时显示回复。
 */
public class MsgAdapter extends BaseQuickAdapter<Msg, BaseViewHolder> {

    public MsgAdapter(List<Msg> data) {
        super(R.layout.view_item_msg, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Msg item) {
        helper.setText(R.id.nickname, item.getUName());
        // time 是秒级时间戳
        helper.setText(R.id.datetime, StringUtils.isEmpty(item.getTime()) ? "" : StringUtils.dateConvert(Long.parseLong(item.getTime()), "yyyy-MM-dd HH:mm"));
        helper.setText(R.id.content, item.getContent());
        // An empty reply both blanks the text and hides the view, so a recycled row that last
        // showed a reply does not keep it; a non-empty reply gets the 回复： prefix.
        helper.setText(R.id.reply, StringUtils.isEmpty(item.getReply()) ? "" : "回复：" + item.getReply());
        helper.setGone(R.id.reply, !StringUtils.isEmpty(item.getReply()));
    }
}
