/*
 * Stand-in for AndroidTagView (co.lujun.androidtagview), which no registry serves: shows a list of texts as
 * tag chips that wrap onto as many lines as they need; a tap or long press on a chip reaches the
 * TagView.OnTagClickListener with the chip's position and text.
 */
package co.lujun.androidtagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

public class TagContainerLayout extends FlexboxLayout {
    private TagView.OnTagClickListener listener;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlexWrap(FlexWrap.WRAP);
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.listener = listener;
    }

    public void setTags(String... tags) {
        removeAllViews();
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tags.length; i++) {
            final int position = i;
            final String text = tags[i];
            TagView tag = new TagView(getContext(), text);
            // Only tap and long press reach the listener here; the drag and cross callbacks are
            // never called.
            tag.setOnClickListener(v -> {
                if (listener != null) listener.onTagClick(position, text);
            });
            tag.setOnLongClickListener(v -> {
                if (listener != null) listener.onTagLongClick(position, text);
                return listener != null;
            });
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(gap, gap, gap, gap);
            addView(tag, lp);
        }
    }
}
