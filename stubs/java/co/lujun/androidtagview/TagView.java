/*
 * Stand-in for AndroidTagView (co.lujun.androidtagview), which no registry serves: one tag chip of a
 * TagContainerLayout, and the listener its taps are reported to.
 */
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * AndroidTagView's TagView draws itself with colours its TagContainerLayout sets; this stub is a
 * text view with fixed colours, size and padding.
 */
public class TagView extends AppCompatTextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onSelectedTagDrag(int position, String text);

        void onTagCrossClick(int position);
    }

    public TagView(Context context, String text) {
        super(context);
        float dp = context.getResources().getDisplayMetrics().density;
        setText(text);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(Color.parseColor("#FF333333"));
        int h = (int) (12 * dp), v = (int) (6 * dp);
        setPadding(h, v, h, v);
        GradientDrawable chip = new GradientDrawable();
        chip.setColor(Color.parseColor("#FFF0F0F0"));
        chip.setStroke((int) dp, Color.parseColor("#FFCCCCCC"));
        chip.setCornerRadius(16 * dp);
        setBackground(chip);
        setClickable(true);
    }
}
