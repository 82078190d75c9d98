/*
 * Drives an editable list of novels in a book list. Each row shows title, author, latest chapter
 * and cover, marks the row chosen as the list cover, and holds an EditText whose edits are written
 * back into that row's ShudanNovel. The public coverIdx is read only during a bind, so a caller
 * that changes it must refresh the affected rows for the tag to move. Taps on novelDel reach the
 * base adapter's child-click listener.
 */
package com.app.shuyun.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.model.resp.ShudanNovel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShudanNovelAdapter extends BaseQuickAdapter<ShudanNovel, BaseViewHolder> {
    Context context;

    /**
     * Adapter position of the row whose coverTag is shown; it starts at 0, so the first novel is
     * the cover until a caller changes it.
     */
    public int coverIdx = 0; //封面页索引

    public ShudanNovelAdapter(Context ctx, List<ShudanNovel> data) {
        super(data);
        this.mLayoutResId = R.layout.view_item_shudan_editor;
        this.context = ctx;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShudanNovel data) {
        helper.setText(R.id.bookName, "《" + data.getTitle() + "》");
        helper.setText(R.id.bookAuthor, "作者：" + data.getAuthor());
        helper.setText(R.id.lastChapter, "更新：" + data.getLastchapter());
        Glide.with(context)
                .load(data.getCover())
                .apply(App.glide_options_book)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into((ImageView) helper.getView(R.id.bookPic));
        helper.addOnClickListener(R.id.novelDel);

        // Both branches set visibility, so a recycled row that showed the tag for an earlier
        // position is hidden again.
        if (coverIdx == helper.getAdapterPosition())  //选中
        {
            helper.setVisible(R.id.coverTag, true);
        } else {
            helper.setVisible(R.id.coverTag, false);
        }

        EditText commentEditText = helper.getView(R.id.commentEditText);

        // The watcher of an earlier bind is removed and the text set before this bind's watcher is
        // added, so setting it does not write back; a recycled EditText keeps one watcher.
        commentEditText.removeTextChangedListener((TextWatcher) commentEditText.getTag());
        helper.setText(R.id.commentEditText, data.getComment());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The position is looked up when the text changes rather than captured at bind
                // time, so the comment is stored on the item the row shows at that moment.
                mData.get(helper.getAdapterPosition()).setComment(s.toString());
            }
        };
        commentEditText.addTextChangedListener(watcher);
        // The watcher is kept in the view's tag so the next bind of this recycled EditText can
        // find and remove it; on a first bind the tag is still empty.
        commentEditText.setTag(watcher);
    }
}
