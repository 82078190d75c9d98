/*
 * Lists resource sites as "[sitename]name" rows with a lock label and highlights one row. The
 * public lockIdx and resIdx fields, set from outside, choose the highlight, and a set lockIdx wins
 * over resIdx. Taps on the site and lock views reach the host through item-child click listeners.
 */
package com.app.shuyun.ui.adapter;

import android.content.Context;
import android.graphics.Color;

import com.app.shuyun.R;
import com.app.shuyun.model.resp.ResSite;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ResAdapter extends BaseQuickAdapter<ResSite, BaseViewHolder> {
    /**
     * Holds a site id, compared with siteid rather than a row position; -1 means nothing is
     * locked.
     */
    public int lockIdx = -1;
    /**
     * A row position, used only while lockIdx is -1; -1 means no row.
     */
    public int resIdx = -1;
    Context context;
    int colorPrimary;
    public ResAdapter(Context context, List<ResSite> data) {
        super(data);
        this.context = context;
        mLayoutResId = R.layout.view_item_res;
        // The primary color is resolved once here and reused on every bind.
        colorPrimary = context.getResources().getColor(R.color.colorPrimary);
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, ResSite model) {
        baseViewHolder.setText(R.id.site, String.format("[%s]%s", model.sitename, model.name));
        baseViewHolder.addOnClickListener(R.id.lock);
        baseViewHolder.addOnClickListener(R.id.site);
        if (lockIdx > -1) {
            // siteid must parse as an integer. With lockIdx 5, the row whose siteid is "5" turns
            // the primary color and shows the locked label, and every other row is reset to white.
            if (lockIdx == Integer.valueOf(model.siteid)) {
                baseViewHolder.setTextColor(R.id.site, colorPrimary);
                baseViewHolder.setTextColor(R.id.lock, colorPrimary);
                baseViewHolder.setText(R.id.lock, "【已锁定】");
            } else {
                baseViewHolder.setTextColor(R.id.site, Color.WHITE);
                baseViewHolder.setTextColor(R.id.lock, Color.WHITE);
                baseViewHolder.setText(R.id.lock, "【锁定】");
            }
        } else {
            if (resIdx > -1) {
                if (resIdx == baseViewHolder.getAdapterPosition()) {
                    baseViewHolder.setTextColor(R.id.site, colorPrimary);
                } else {
                    baseViewHolder.setTextColor(R.id.site, Color.WHITE);
                }
            } else {
                baseViewHolder.setTextColor(R.id.site, Color.WHITE);
            }
            baseViewHolder.setTextColor(R.id.lock, Color.WHITE);
            // Both colors and the label are reset in every branch, so a recycled row never keeps a
            // previous highlight.
            baseViewHolder.setText(R.id.lock, "【锁定】");
        }
    }
}
