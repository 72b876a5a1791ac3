/*
 * Draws a horizontal timeline of up to four labelled dates, with a marker for the current date.
 * setDates builds the dated items and calls updateLayout, which sorts them, takes the time span
 * that covers today and every item, measures the labels and works out the bar's top and gradients;
 * onSizeChanged runs it again. onDraw pins the first and last label panels to the left and right
 * edges, spaces any middle panels between them, paints the track and the progress fill from
 * today's position, links each panel to its point on the bar with a stepped connector, and draws
 * the today marker under the bar. drawItem stores each panel's rectangle on its item and
 * drawDateMarker reads it back, so panels have to be drawn before their connectors.
 */
package com.zenrador.fismobile.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.tasc_wealthcare.fismobile.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class GanttChart extends View
{

    /**
     * Half its intrinsic width is kept free on each side (getLeftmost, getRightmost), so the
     * marker stays inside the view even when centred on either end of the bar.
     */
    private final Drawable todayMarker;
    private final Drawable panelBackground;
    private final int itemInset;
    private final int markerWidth;
    private final int barHeight;
    private final int todayOffset;
    private final int todayLabelOffset;
    private final int monthOffset;
    private final int yearOffset;
    private final int dayOffset;

    private final float titleTextSize;
    private final float labelTextSize;
    private final float titleSize;
    private final float daySize;
    private final float lineGap;
    private final float lineWidth;

    private final Paint boldPaint;
    private final Paint titlePaint;
    private final Paint fillPaint;
    private final Paint strokePaint;

    /**
     * Filled once from the panel drawable's own padding; it sizes each label panel around its text
     * and adds to chartTop.
     */
    private final Rect padding;

    /**
     * Shared calendar; drawTodayMarker sets it to today before reading any field.
     */
    private final Calendar calendar;

    private final int lineSpacing;
    /**
     * minTime is the earlier of today and the first item; timeRange runs from it to the later of
     * today and the last item, in milliseconds. An x position is (time - minTime) / timeRange of
     * the track width.
     */
    private long minTime;
    private long timeRange;
    /**
     * Taken once in the constructor, so the marker does not move if the view lives past midnight.
     */
    private final Date today;

    private Shader progressGradient;
    private Shader trackGradient;

    /**
     * Y of the bar's top edge, below the label panels and the space kept for connectors.
     */
    private int chartTop;
    /**
     * Null until setDates receives at least one date; onDraw and updateLayout do nothing while it
     * is null.
     */
    private ArrayList<GanttItem> items;

    public GanttChart(Context context)
    {
        this(context, null);
    }


    public GanttChart(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public GanttChart(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        Resources res = getResources();
        // Every dimension is a dp value times the display density; for example at density 2 the
        // bar is 84 px tall and markerWidth is 80 px.
        float scale = res.getDisplayMetrics().density;

        todayMarker = res.getDrawable(R.drawable.gantt_chart_marker_today);
        panelBackground = res.getDrawable(R.drawable.gantt_chart_panel_background);

        // markerWidth also sets connector heights, since onDraw hands drawDateMarker a ratio of
        // 0.33 or 0.66 that scales it.
        this.markerWidth = (int)(40 * scale);
        this.barHeight = (int)(42 * scale);
        this.itemInset = (int)(5 * scale);
        this.todayOffset = (int)(-7 * scale);
        this.monthOffset = (int)(30 * scale);
        this.todayLabelOffset = (int)(7 * scale);
        this.yearOffset = (int)(29 * scale);
        this.dayOffset = (int)(54 * scale);
        this.lineSpacing = (int)(10 * scale);

        this.lineWidth = 3 * scale;
        this.lineGap = 4 * scale;
        this.titleTextSize = 14 * scale;
        this.labelTextSize = 11 * scale;
        this.titleSize = 15 * scale;
        // The day number is drawn 1.5 times the month and year size, for example 22.5 dp against
        // 15 dp.
        this.daySize = 1.5f * titleSize;

        this.titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.titlePaint.setTextAlign(Paint.Align.CENTER);
        this.titlePaint.setTextSize(titleTextSize);
        this.titlePaint.setTypeface(Typeface.createFromAsset(res.getAssets(), "fonts/Roboto-Medium.ttf"));
        this.titlePaint.setColor(0xffffffff);

        this.boldPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.boldPaint.setTextAlign(Paint.Align.CENTER);
        this.boldPaint.setTextSize(labelTextSize);
        this.boldPaint.setTypeface(Typeface.createFromAsset(res.getAssets(), "fonts/Roboto-Bold.ttf"));
        boldPaint.setColor(0xffffffff);

        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        this.padding = new Rect();
        this.panelBackground.getPadding(this.padding);

        this.calendar = Calendar.getInstance();
        this.today = this.calendar.getTime();
    }

    /**
     * Runs from setDates and onSizeChanged and does nothing until dates are set. setDates sets
     * none without a non-null date, because first and last are read without a size check.
     */
    private void updateLayout()
    {
        if (this.items == null)
            return;

        // After sorting, first and last hold the earliest and latest dates, which onDraw needs to
        // pin them to the edges.
        Collections.sort(this.items, GanttItem.DATE_COMPARATOR);

        long today = this.today.getTime();

        GanttItem first = this.items.get(0);
        GanttItem last = this.items.get(this.items.size() - 1);
        
        if(today < first.getTime())
        {
            minTime = today;
        }
        else
        {
            minTime = first.getTime();
        }
        
        minTime = Math.min(today, first.getTime());
        
        // Today can widen the range at either end; for example items from January to December with
        // today in March keep that range, while today after December moves the end out to today.
        long maxTime = Math.max(today, last.getTime());
        
        this.timeRange = maxTime - this.minTime;
        
        //This is for the case when the curernt date it less than first gantt item date
        

        for (GanttItem item : this.items)
        {
            // measure fills each item's label bounds, which chartTop below and drawItem both read.
            item.measure(this.titlePaint);
        }

        // The bar sits below the first item's label height, the panel padding, the view's top
        // padding and markerWidth of room for the connectors.
        this.chartTop = first.getLabelBounds().height() +
            this.padding.top +
            this.padding.bottom +
            getPaddingTop() +
            this.markerWidth;


        // The gradients run vertically over the bar's height and depend on chartTop, so they are
        // rebuilt here and onDraw only selects them.
        this.trackGradient =
            new LinearGradient(0, this.chartTop, 0, this.chartTop + this.barHeight, 0xff656c78, 0xff3e434b,
                Shader.TileMode.REPEAT);

        this.progressGradient =
            new LinearGradient(0, this.chartTop, 0, this.chartTop + this.barHeight - 1, 0xffe3f3ff, 0xffbfdff4,
                Shader.TileMode.REPEAT);
    }


    /**
     * Centres the marker drawable on todayX, hanging from chartBottom moved by todayOffset
     * (negative, so it overlaps the bar by 7 dp), then stacks month, day, year and TODAY inside it
     * at fixed offsets from its top and bottom edges.
     */
    private void drawTodayMarker(Canvas canvas, int chartBottom, int todayX)
    {
        Rect bounds =
            new Rect(0,
                0,
                this.todayMarker.getIntrinsicWidth(),
                this.todayMarker.getIntrinsicHeight());

        bounds.offset(todayX - bounds.centerX(), chartBottom + this.todayOffset);
        this.todayMarker.setBounds(bounds);
        this.todayMarker.draw(canvas);

        int drawText_x = bounds.centerX();

        this.calendar.setTime(this.today);
        String year = Integer.toString(this.calendar.get(Calendar.YEAR));
        String month = this.calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
        String day = Integer.toString(this.calendar.get(Calendar.DAY_OF_MONTH));

        int y = bounds.top + this.monthOffset;
        // drawTextSized leaves boldPaint at the size it sets, but every call here passes its own
        // size, so the calls can be reordered.
        drawTextSized(canvas,
            month, drawText_x,
            y,
            this.boldPaint,
            this.titleSize);

        y = bounds.top + this.dayOffset;
        drawTextSized(canvas, day, drawText_x, y, this.boldPaint, this.daySize);

        y = bounds.bottom - this.yearOffset;
        drawTextSized(canvas, year, drawText_x, y, this.boldPaint, this.titleSize);


        y = bounds.bottom - this.todayLabelOffset;
        drawTextSized(canvas,
            "TODAY", bounds.centerX(),
            y,
            this.boldPaint, this.labelTextSize);
    }


    /**
     * Draws a connector from the item's panel down to its date on the bar in three strokes: down
     * from the panel centre by ratio times markerWidth, across to the date's x, then down to the
     * bar, plus a tick lineSpacing wide marking the date. It reads the panel rect that drawItem
     * stored, so drawItem must have run for the item first.
     */
    private void drawDateMarker(Canvas canvas, GanttItem item, float ratio, Rect scratch)
    {
        Date date = item.date;
        Rect itemPanel = item.getPanelRect();

        int width = getWidth() - getLeftmost() - getRightmost();
        long delta = date.getTime() - this.minTime;
        // For example a date halfway through the range on a 600 px track gives position 300, which
        // is then shifted right by getLeftmost.
        float position = delta / (float)this.timeRange * width;

        int height = (int)(this.markerWidth * ratio);
        int inset = (int)(this.lineGap / 2f);
        int spacing = this.lineSpacing / 2;

        // The caller's scratch rect is overwritten with this tick; after the loop onDraw moves the
        // last tick to today's position.
        scratch.set(-spacing, this.chartTop, spacing, this.chartTop + this.barHeight - 1);
        scratch.offset(((int)position) + getLeftmost(), 0);

        this.strokePaint.setColor(item.color);

        Rect topRect = new Rect(
            itemPanel.centerX(),
            itemPanel.bottom + 1,
            itemPanel.centerX(),
            (int)(itemPanel.bottom + height - inset));
        topRect.inset(-inset, 0);

        Rect middleRect = new Rect(
            itemPanel.centerX(),
            (int)(itemPanel.bottom + height),
            scratch.centerX(),
            (int)(itemPanel.bottom + height));
        
        // When the date lies left of the panel centre the horizontal stroke starts out reversed;
        // swapping keeps left no larger than right, so the negative inset widens it outward on
        // both sides.
        if (middleRect.left > middleRect.right)
        {
            int temp = middleRect.left;
            middleRect.left = middleRect.right;
            middleRect.right = temp;
        }
        
        middleRect.inset(-inset, -inset);

        Rect bottomRect = new Rect(
            scratch.centerX(),
            (int)(itemPanel.bottom + height + inset),
            scratch.centerX(),
            scratch.top - 1);
        bottomRect.inset(-inset, 0);

        // Reset to 1 because drawItem leaves the stroke width at lineWidth.
        this.strokePaint.setStrokeWidth(1);

        canvas.drawRect(topRect, this.strokePaint);
        canvas.drawRect(middleRect, this.strokePaint);
        canvas.drawRect(bottomRect, this.strokePaint);
        canvas.drawRect(scratch, this.strokePaint);
    }

    /**
     * Returns the text split on newlines and sets bounds to the widest line's right edge by line
     * count times font spacing; null text gives no lines and empty bounds. For example two lines
     * at a spacing of 16 give a bottom of 32.
     */
    public static String[] measureText(String text, Paint paint, Rect bounds)
    {
        bounds.setEmpty();

        Rect scratch = new Rect();
        String[] lines = text == null ? new String[0] : text.split("\n");
        float lineHeight = paint.getFontSpacing();

        for (String line : lines)
        {
            scratch.setEmpty();
            paint.getTextBounds(line, 0, line.length(), scratch);

            if (bounds.right < scratch.right)
                bounds.right = scratch.right;

            bounds.bottom += lineHeight;
        }

        return lines;
    }

    /**
     * View padding plus half the today marker's width, so the marker, centred on either end of the
     * track, stays inside the view.
     */
    private int getLeftmost()
    {
        return this.getPaddingLeft() + this.todayMarker.getIntrinsicWidth() / 2;
    }

    private int getRightmost()
    {
        return this.getPaddingRight() + this.todayMarker.getIntrinsicWidth() / 2;
    }

    /**
     * Sizes a panel to the label plus drawable padding, puts its left edge at rightmost (or its
     * right edge there when alignRight is set), draws a coloured underline, the panel and the
     * text, and stores the rect on the item for connectors and for spacing later panels.
     */
    public void drawItem(Canvas canvas, GanttItem item, int rightmost, int top, boolean alignRight)
    {
        String[] lines = item.getLines();

        Rect lineBounds = item.getLabelBounds();

        Rect rect = new Rect(
            0,
            0,
            this.padding.left + this.padding.right + lineBounds.width(),
            this.padding.top + this.padding.bottom + lineBounds.height());

        if (alignRight)
            rightmost -= rect.width();

        rect.offset(rightmost, top);
        this.strokePaint.setColor(item.color);
        this.strokePaint.setStrokeWidth(this.lineWidth);
        // The underline sits just below the panel, inset by itemInset at both ends, and is lowered
        // by half the stroke width so it doesn't overlap the panel.
        canvas.drawLine(
            rect.left + this.itemInset,
            rect.bottom + (int)(this.lineWidth / 2),
            rect.right - this.itemInset,
            rect.bottom + (int)(this.lineWidth / 2),
            this.strokePaint);

        this.panelBackground.setBounds(rect);
        this.panelBackground.draw(canvas);
        this.drawLines(canvas,
            lines,
            this.padding.left + rightmost + lineBounds.centerX(),
            this.padding.top + rect.top,
            this.titlePaint);

        item.setPanelRect(rect);
    }

    //@formatter:off
    public void drawTextSized(Canvas canvas,
                                String text,
                                float x,
                                float y,
                                Paint paint,
                                float textSize)
    {
        // A size of zero or less keeps the paint's current text size.
        if (textSize > 0)
            paint.setTextSize(textSize);

        canvas.drawText(text, x, y, paint);
    }
    //@formatter:on


    public void drawLines(Canvas canvas, String[] lines, float x, float y, Paint paint)
    {
        // ascent is negative, so subtracting it moves the first baseline down and makes y the top
        // of the text block.
        y -= paint.ascent();
        float lineHeight = paint.getFontSpacing();

        for (String line : lines)
        {
            canvas.drawText(line, x, y, paint);
            y += lineHeight;
        }
    }

    /**
     * Sets the dates shown on the chart, skipping null ones. The chart sorts them by date.
     */
    public void setDates(Date startDate, Date endDate, Date lastDayForSpending, Date lastSubmitClaims)
    {

        // Each call replaces every earlier item.
        items = new ArrayList<GanttItem>();

        if (startDate != null)
            items.add(new GanttItem(startDate, "YOUR START DATE", 0xffb7d138));

        if (endDate != null)
            items.add(new GanttItem(endDate, "END DATE", 0xffd7be2c));

        if (lastDayForSpending != null)
            items.add(new GanttItem(lastDayForSpending, "LAST DAY FOR SPENDING", 0xffc8945b));

        if (lastSubmitClaims != null)
            items.add(new GanttItem(lastSubmitClaims, "LAST DAY TO SUBMIT CLAIMS", 0xffa2441c));

        // With no dates there is nothing to chart, as before the first call.
        if (items.isEmpty())
            items = null;

        updateLayout();
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (this.items == null)
            return;

        int itemCount = this.items.size();
        GanttItem first = this.items.get(0);
        GanttItem last = this.items.get(itemCount - 1);

        int top = getPaddingTop();
        // The first panel is anchored at the left edge and the last is right-aligned at the right
        // edge; with a single date both are the same item, drawn twice.
        drawItem(canvas, first, getLeftmost(), top, false);
        drawItem(canvas, last, getWidth() - getRightmost(), top, true);

        int leftEdge = first.getPanelRect().right;
        // This is the gap width between the first and last panels.
        int gapWidth = last.getPanelRect().left - leftEdge;
        int inset = this.padding.left + this.padding.right;

        if (itemCount == 3)
        {
            GanttItem item1 = this.items.get(1);
            // Centres the single middle panel in the gap; for example a gap of 300, a label 100
            // wide and padding of 20 put its left edge at leftEdge + 90.
            int item1X = leftEdge + (gapWidth - item1.getLabelBounds().width() - inset) / 2;
            drawItem(canvas, item1, item1X, top, false);
        }
        else if (itemCount == 4)
        {
            GanttItem item1 = this.items.get(1);
            GanttItem item2 = this.items.get(2);
            // Splits the leftover gap into three equal spaces around the two panels; for example a
            // gap of 400, padding of 20 and labels 100 and 80 wide give (400 - 40 - 180) / 3 = 60.
            int spacing = (gapWidth - inset * 2 - item1.getLabelBounds().width() - item2.getLabelBounds().width()) / 3;

            int item1X = leftEdge + spacing;
            drawItem(canvas, item1, item1X, top, false);
            // Reads item1's stored panel rect, so item1 must be drawn before item2 is placed.
            int item2X = item1.getPanelRect().right + spacing;
            drawItem(canvas, item2, item2X, top, false);
        }

        //Convert today date to be a ratio in respect to minTime

        long todayTime = this.today.getTime();

        // Today's fraction of the range: 0 at minTime and 1 at the latest time, since updateLayout
        // always puts today inside the range.
        double ratio = (todayTime - minTime) / (float)this.timeRange;

        top = this.chartTop + this.barHeight;

        Rect scratch = new Rect(
            getLeftmost(),
            this.chartTop,
            getWidth() - getRightmost(),
            top);

        this.fillPaint.setShader(this.trackGradient);

        // The track reaches half a lineSpacing past each end, so the ticks at the ends land on it.
        canvas.drawRect(
            scratch.left - this.lineSpacing / 2,
            scratch.top,
            scratch.right + this.lineSpacing / 2,
            scratch.bottom,
            this.fillPaint);

        // The progress fill runs from today's x to the right end; to the left of it the track
        // gradient shows.
        int progressLeft = scratch.left + (int)(ratio * scratch.width());

        // Trimmed by one pixel to match the height of progressGradient.
        scratch.bottom -= 1;
        scratch.left = progressLeft;
        this.fillPaint.setShader(this.progressGradient);
        canvas.drawRect(
            scratch.left,
            scratch.top,
            scratch.right + this.lineSpacing / 2,
            scratch.bottom,
            this.fillPaint);

        for (GanttItem item : this.items)
        {
            // Middle items get connectors twice as tall (0.66 of markerWidth) as the edge items
            // (0.33), so their horizontal runs sit at a different level.
            float height = item != first && item != last ?
                0.66f :
                0.33f;

            this.drawDateMarker(canvas, item, height, scratch);
        }

        // Reuses the last tick's rect, centred again on today's x, to draw a dark tick at the
        // current date.
        scratch.offset(progressLeft - scratch.centerX(), 0);
        this.strokePaint.setColor(0xff2a2a2a);
        this.strokePaint.setStrokeWidth(1);
        canvas.drawRect(scratch, this.strokePaint);

        this.drawTodayMarker(canvas, top, progressLeft);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes the layout after a resize; does nothing until setDates has supplied dates.
        updateLayout();
    }
}
