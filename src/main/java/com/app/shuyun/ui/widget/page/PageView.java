/*
 * Holds one chapter as pages of wrapped lines, rebuilt by paginate whenever the text, text style
 * or view size changes, with pos as the shown page. A turn moves pos at once through showPage and
 * afterwards only animates: moving and still hold the two pages, offset runs to 0 or -size(), and
 * onDraw treats a non-null moving as a turn in progress. Dragging sets the same fields directly
 * and hands over to turn or animate on release. The listener hears every page change and is asked
 * to switch chapters at either end.
 */
package com.app.shuyun.ui.widget.page;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.app.shuyun.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 阅读页：把一章文字按屏幕、字号和行距分成页，画出当前页，按翻页模式翻页。
 * 仿真：当前页沿折线翻起，背面盖在左边；覆盖：当前页盖在下一页上滑走；滚动：上下滑动；无：直接换页。
 * 点左三分之一上一页，右三分之一下一页，中间呼出菜单。翻过本章首末页交给 PageListener 换章。
 */
public class PageView extends View {

    /**
     * onPageChange fires from every showPage with the new index and page count, and the value
     * returned by onChapterTurn becomes the result of next or prev at a chapter end.
     */
    public interface PageListener {
        void onCenterClick();

        void onPageChange(int pos, int count);

        /**
         * 翻过本章末页（next）或首页；有那一章并开始打开时返回 true
         */
        boolean onChapterTurn(boolean next);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final int padding = ScreenUtils.dpToPx(16);
    private final int paddingTop = ScreenUtils.dpToPx(24); // 上下留出章节名和页码
    private final int touchSlop;
    private PageMode pageMode = PageMode.SIMULATION;
    private int bgColor = PageStyle.BG_0.getBgColor();
    private int lineSpacing;
    private PageListener listener;

    private String title = "";
    private String text = "";
    /**
     * Each page is a subList view of the line list built in paginate; that list is local and never
     * changed afterwards, so the views stay usable.
     */
    private final List<List<String>> pages = new ArrayList<>();
    /**
     * Count of leading lines that belong to the title, including the blank line after it; only
     * page 0 draws them with titlePaint.
     */
    private int titleLines;
    private int pos;
    /**
     * -2 means no pending position, since -1 is already taken to mean the last page.
     */
    private int pendingPos = -2;

    // 翻页中：moving 页在 offset 处，盖在 still 页上（滚动模式下两页上下相接）
    private List<String> moving, still;
    /**
     * Position of the moving page along the turn axis: 0 is in place, -size() is fully off to the
     * left or top.
     */
    private float offset;
    private float downX, downY;
    /**
     * 0 while no drag has started, 1 for a forward drag (finger moving left or up), -1 for
     * backward.
     */
    private int dragDir;
    private ValueAnimator animator;

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        titlePaint.setFakeBoldText(true);
        setPageStyle(PageStyle.BG_0);
    }

    public void setPageListener(PageListener listener) {
        this.listener = listener;
    }

    public void setPageMode(PageMode pageMode) {
        // A running turn is finished first, since its offset was measured along the old mode's
        // axis.
        endTurn();
        this.pageMode = pageMode;
    }

    public void setPageStyle(PageStyle style) {
        bgColor = style.getBgColor();
        paint.setColor(style.getFontColor());
        titlePaint.setColor(style.getFontColor());
        invalidate();
    }

    /**
     * 字号、行距（像素）和字体；重新分页，停在同样比例的位置
     */
    public void setTextStyle(int textSize, int lineSpacing, Typeface typeface) {
        paint.setTextSize(textSize);
        titlePaint.setTextSize(textSize);
        paint.setTypeface(typeface);
        titlePaint.setTypeface(typeface);
        this.lineSpacing = lineSpacing;
        // With no pages yet, the next setChapter or onSizeChanged paginates with the new paint.
        if (!pages.isEmpty()) {
            int count = pages.size();
            paginate();
            // The old count is kept so the position can be scaled: page 10 of 40 becomes 10 * 60 /
            // 40 = 15 when the new paging gives 60 pages.
            showPage(pages.isEmpty() ? 0 : pos * pages.size() / count);
        }
    }

    /**
     * 换一章：pos 为打开的页，-1 为末页
     */
    public void setChapter(String title, String text, int pos) {
        endTurn();
        this.title = title == null ? "" : title;
        this.text = text == null ? "" : text;
        paginate();
        // Once the view has a size, paginate yields at least the blank line after the title, so an
        // empty list here means no usable size yet.
        if (pages.isEmpty()) {
            pendingPos = pos; // 尚未量出大小，onSizeChanged 后再分页
        } else {
            showPage(pos);
        }
    }

    public String getPageText() {
        // Wrapped lines are joined with newlines too, so the result breaks at wrap points as well
        // as at paragraph ends.
        return String.join("\n", page(pos));
    }

    public boolean next() {
        // Forward: the current page starts in place and slides to -size(), uncovering the next
        // one.
        return turn(1, 0);
    }

    public boolean prev() {
        // Backward: the previous page starts fully off at -size() and slides back to 0 over the
        // current one.
        return turn(-1, -size());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With no title and no text there is nothing to lay out, so pages and pendingPos are left
        // as they are.
        if (text.isEmpty() && title.isEmpty()) return;
        int count = pages.size();
        paginate();
        // A page requested before the view had a size is applied now, -1 still meaning the last
        // page.
        if (pendingPos != -2) {
            showPage(pendingPos);
            pendingPos = -2;
        } else if (count > 0 && !pages.isEmpty()) {
            showPage(pos * pages.size() / count);
        }
    }

    private void paginate() {
        pages.clear();
        int width = getWidth() - padding * 2;
        int height = getHeight() - paddingTop * 2;
        // Without a measured area no page can be laid out; pages stays empty, which setChapter and
        // turn check.
        if (width <= 0 || height <= 0) return;
        List<String> lines = new ArrayList<>();
        breakLines(titlePaint, title, width, lines);
        // The blank line separates the title from the body; with an empty title titleLines is just
        // 1.
        lines.add("");
        titleLines = lines.size();
        // Empty paragraphs are skipped, so blank lines in the source leave no gaps; a trailing
        // carriage return is removed by the trim below.
        for (String para : text.split("\n")) {
            para = para.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", ""); // TXT 自带的全角空格缩进也去掉，下面统一缩进
            // Every paragraph gets the same two full-width spaces as indent.
            if (!para.isEmpty()) breakLines(paint, "\u3000\u3000" + para, width, lines);
        }
        // Example: height 1000, text size 48 and spacing 24 give a 72 px line and 13 lines per
        // page; the floor of 1 keeps the loop below advancing when a line is taller than the page.
        int perPage = Math.max(1, height / lineHeight());
        for (int i = 0; i < lines.size(); i += perPage) {
            pages.add(lines.subList(i, Math.min(lines.size(), i + perPage)));
        }
    }

    private static void breakLines(Paint p, String s, int width, List<String> lines) {
        while (!s.isEmpty()) {
            // breakText counts how many characters fit within width; it can return 0 when even one
            // character is wider, and forcing 1 keeps the loop consuming the string.
            int n = Math.max(1, p.breakText(s, true, width, null));
            lines.add(s.substring(0, n));
            s = s.substring(n);
        }
    }

    private int lineHeight() {
        // Title lines use the same step, since setTextStyle gives both paints the same size.
        return (int) paint.getTextSize() + lineSpacing;
    }

    private int size() {
        // Length of the turn axis, which is also the distance a page travels in one full turn.
        return pageMode == PageMode.SCROLL ? getHeight() : getWidth();
    }

    private List<String> page(int i) {
        // Out-of-range indexes give an empty page, which is what a drag past the first or last
        // page shows.
        return i >= 0 && i < pages.size() ? pages.get(i) : Collections.emptyList();
    }

    private void showPage(int p) {
        // Out-of-range requests, -1 included, land on the last page: with 5 pages both -1 and 9
        // give 4, and with no pages the result is 0.
        pos = p < 0 || p >= pages.size() ? Math.max(0, pages.size() - 1) : p;
        setContentDescription(getPageText());
        invalidate();
        if (listener != null) listener.onPageChange(pos, pages.size());
    }

    /**
     * 翻一页；从 from（翻页中 moving 页的位置）动画到位
     */
    private boolean turn(int dir, float from) {
        endTurn();
        if (pages.isEmpty()) return false; // 本章还没打开
        int to = pos + dir;
        // Past either end no animation starts; the redraw clears any drag frame and the host
        // decides whether to open the neighbouring chapter.
        if (to < 0 || to >= pages.size()) {
            invalidate();
            return listener != null && listener.onChapterTurn(dir > 0);
        }
        // The old page is taken before showPage moves pos.
        List<String> old = page(pos);
        showPage(to);
        if (pageMode != PageMode.NONE) {
            // Forward moves the old page off to uncover the new one; backward brings the new page
            // in from `from` to 0 over the old one.
            moving = dir > 0 ? old : page(to);
            still = dir > 0 ? page(to) : old;
            animate(from, dir > 0 ? -size() : 0);
        }
        return true;
    }

    private void animate(float from, float target) {
        offset = from;
        animator = ValueAnimator.ofFloat(from, target).setDuration(250);
        animator.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                moving = still = null;
                animator = null;
                invalidate();
            }
        });
        animator.start();
    }

    private void endTurn() {
        if (animator != null) animator.end();
        // Cleared here as well for a drag in progress, which has no animator.
        moving = still = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Measured from the last ACTION_DOWN along the turn axis; the value is unused for the down
        // event itself.
        float d = pageMode == PageMode.SCROLL ? e.getY() - downY : e.getX() - downX;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                endTurn();
                downX = e.getX();
                downY = e.getY();
                dragDir = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                // The direction is fixed once movement passes the slop; NONE mode never starts a
                // drag, so its swipes are handled on release.
                if (dragDir == 0 && pageMode != PageMode.NONE && Math.abs(d) > touchSlop) {
                    dragDir = d < 0 ? 1 : -1;
                    moving = page(dragDir > 0 ? pos : pos - 1);
                    still = page(dragDir > 0 ? pos + 1 : pos);
                }
                if (dragDir != 0) {
                    // Clamped to [-size(), 0]; with size 1080, a forward drag of -300 gives -300
                    // and a backward drag of 300 gives 300 - 1080 = -780, showing 300 px of the
                    // previous page.
                    offset = Math.max(-size(), Math.min(0, dragDir > 0 ? d : d - size()));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragDir != 0) {
                    // A quarter of the axis decides: with size 1080 a drag past 270 px turns,
                    // continuing from the current offset.
                    if (Math.abs(d) > size() / 4f) {
                        turn(dragDir, offset);
                    } else {
                        // Shorter drags spring back: forward to 0, backward to -size() so the
                        // previous page slides away again.
                        animate(offset, dragDir > 0 ? 0 : -size());
                    }
                } else if (Math.abs(d) > touchSlop) {
                    turn(d < 0 ? 1 : -1, 0);
                } else if (e.getX() > getWidth() * 2 / 3f) {
                    next();
                } else if (e.getX() < getWidth() / 3f) {
                    prev();
                } else if (listener != null) {
                    listener.onCenterClick();
                }
                dragDir = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // The partial drag is dropped without turning, so pos is unchanged.
                endTurn();
                dragDir = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(e);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (moving == null) {
            drawPage(canvas, page(pos), 0, 0, pos == 0);
            return;
        }
        int w = getWidth(), h = getHeight();
        // Compared by reference against the stored first page, so only that page is drawn with the
        // title paint.
        boolean movingFirst = moving == page(0), stillFirst = still == page(0);
        if (pageMode == PageMode.SCROLL) {
            // Scroll: the still page sits directly below the moving one, so a forward turn lifts
            // the next page up from the bottom edge.
            drawPage(canvas, moving, 0, offset, movingFirst);
            drawPage(canvas, still, 0, offset + h, stillFirst);
            return;
        }
        // Cover and simulation draw the still page first and the moving one over it.
        drawPage(canvas, still, 0, 0, stillFirst);
        if (pageMode == PageMode.COVER) {
            drawPage(canvas, moving, offset, 0, movingFirst);
            // The shadow falls on the still page just right of the moving page's edge.
            shade(canvas, w + offset, 24);
            return;
        }
        // 仿真：翻起 d 宽，折线在 w - d/2，背面盖住 [w - d, w - d/2]
        float d = -offset, fold = w - d / 2;
        // Example: w 1080 and offset -400 give d 400 and a fold at 880; the front is clipped to
        // [0, 880], the back covers [680, 880], and the still page shows on [880, 1080].
        canvas.save();
        canvas.clipRect(0, 0, fold, h);
        drawPage(canvas, moving, 0, 0, movingFirst);
        canvas.restore();
        // The page back is drawn halfway between the background and white.
        shadePaint.setColor(blend(bgColor, Color.WHITE));
        canvas.drawRect(w - d, 0, fold, h, shadePaint);
        shade(canvas, fold, 32);
    }

    private void drawPage(Canvas canvas, List<String> lines, float x, float y, boolean first) {
        canvas.save();
        canvas.translate(x, y);
        // Clipping after translate limits drawColor to this page's own rectangle, so it does not
        // paint over the other page.
        canvas.clipRect(0, 0, getWidth(), getHeight());
        canvas.drawColor(bgColor);
        // The first baseline sits one text size below the top padding, and each further line one
        // lineHeight lower.
        float base = paddingTop + paint.getTextSize();
        for (int i = 0; i < lines.size(); i++) {
            canvas.drawText(lines.get(i), padding, base + i * lineHeight(), first && i < titleLines ? titlePaint : paint);
        }
        canvas.restore();
    }

    // 页边的阴影：从 x 向右渐淡
    private void shade(Canvas canvas, float x, int width) {
        // 4 px strips with alpha falling from 60: for width 24 the strips get 60, 50, 40, 30, 20
        // and 10.
        for (int i = 0; i < width; i += 4) {
            shadePaint.setColor(Color.argb(60 * (width - i) / width, 0, 0, 0));
            canvas.drawRect(x + i, 0, x + i + 4, getHeight(), shadePaint);
        }
    }

    private static int blend(int a, int b) {
        // Channel-wise integer mean of two colours, fully opaque.
        return Color.rgb((Color.red(a) + Color.red(b)) / 2, (Color.green(a) + Color.green(b)) / 2, (Color.blue(a) + Color.blue(b)) / 2);
    }
}
