/*
 * Draws a line or bar graph of float series on a plain Android view, with a grid labelled in tens,
 * one column line per horizontal label and coloured series titles along the top. Callers construct
 * it with labels and a mode, then add one list per series through addValues before the view is
 * drawn. onDraw scales the series against their shared minimum and maximum. In line mode it also
 * fills dataPoints with each plotted point's screen position and a text of series title,
 * horizontal label and value. onTouch reads that map, so values appear only for points placed by
 * the most recent draw.
 */
package com.gym.repcounter.statistics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StaticGraphView extends View implements View.OnTouchListener {
    /**
     * The constructor's type is compared against BAR, so passing BAR (true) draws bars from the
     * first series only, and anything else draws one line per series.
     */
    public static boolean BAR = true;
    public static boolean LINE = false;
    /**
     * Static, so every instance shares the array and each construction reassigns it; it holds
     * three colours, indexed by series position for both the titles and the lines.
     */
    public static int[] linecolors;
    private Paint paint;
    Canvas cvs;
    private List<List<Float>> valuesArr = new ArrayList<List<Float>>();
    private List<String> horlabels;
    private List<String> verlabels;
    private boolean type;
    /**
     * Coord does not override equals or hashCode, so each recorded point is a separate key even
     * when two share a position; onTouch walks the keys rather than looking a position up.
     */
    HashMap<Coord, String> dataPoints = new HashMap<Coord, String>();

    class Coord{
        float x, y;
    }

    public StaticGraphView(Context context, List<String> horlabels, List<String> verlabels, boolean type)
    {
        super(context);
        linecolors = new int[]{ Color.YELLOW, Color.RED, Color.GREEN };
        if (horlabels == null)
            this.horlabels = new ArrayList<String>();
        else
            this.horlabels = horlabels;
        if (verlabels == null)
            this.verlabels = new ArrayList<String>();
        else
            this.verlabels = verlabels;
        this.type = type;
        paint = new Paint();
        this.setOnTouchListener(this);
    }

    /**
     * Series are kept in call order, and that order picks each series' title from verlabels and
     * its colour from linecolors; the list is held by reference, so later changes to it show on
     * the next draw.
     */
    public void addValues(List<Float> values)
    {
        valuesArr.add(values);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        cvs = canvas;
        // Each draw records the points afresh.
        dataPoints.clear();
        float border = 20;
        float horstart = border * 2;
        float height = getHeight();
        float width = getWidth() - 1;
        float max = getMax();
        float min = getMin();
        float diff = max - min;
        // The plot area leaves a border of 20 above and below and on each side, while x positions
        // start at twice the border to leave room for the value labels on the left.
        float graphheight = height - (2 * border);
        float graphwidth = width - (2 * border);

        paint.setTextAlign(Paint.Align.LEFT);
        // Number of steps of 10 needed to reach max: max 32 gives 4, and because y grows with i
        // while the label is vers*10 - i*10, the top line reads 40 and the bottom line reads 0.
        int vers = (int)Math.ceil(max / 10.0F);

        for (int i = vers; i >=0 ; i--)
        {
            paint.setColor(Color.DKGRAY);
            float y = border + ((graphheight / vers) * i );
            canvas.drawLine(horstart, y, width, y, paint);
            paint.setColor(Color.parseColor("#006600"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.drawText(""+((vers * 10 - i * 10)), 0, y, paint);
        }
        // Column lines run from horstart to horstart + graphwidth: with 5 labels hors is 4 and a
        // line falls every quarter of graphwidth.
        int hors = horlabels.size() - 1;
        for (int i = 0; i < horlabels.size(); i++)
        {
            paint.setColor(Color.DKGRAY);
            float x = horstart + ((graphwidth / hors) * i);
            canvas.drawLine(x, height - border, x, border, paint);
            paint.setTextAlign(Paint.Align.CENTER);
            if (i == horlabels.size() - 1)
                paint.setTextAlign(Paint.Align.RIGHT);
            // Only the first pass draws text, the hint centred in the bottom margin.
            if (i == 0)
            {
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setColor(Color.parseColor("#FFFFFF"));
                paint.setTypeface(Typeface.MONOSPACE);
                canvas.drawText("Click near the points to view actual data", width / 2, height - 4, paint);
            }
        }
        paint.setTextAlign(Paint.Align.CENTER);
        // Titles share graphwidth in equal columns using integer division, so 3 titles over a
        // width of 200 get 66 each.
        int col = verlabels.isEmpty() ? 0 : (int)graphwidth / verlabels.size();
        for (int k = 0; k < verlabels.size(); k++)
        {
            // Series k uses the same index into linecolors here as in the line loop, so a title
            // matches its line colour. Each title is centred in its own column above the graph.
            paint.setColor(linecolors[k]);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.drawText(verlabels.get(k), horstart + col * k + col / 2, border - 4, paint);
        }
        // When every value is equal diff would be zero, so only the grid and titles are drawn.
        if (max != min)
        {
        paint.setColor(Color.LTGRAY);
        if (type == BAR)
        {
            List<Float> values = valuesArr.get(0);
            float datalength = values.size();
            float colwidth = (width - (2 * border)) / datalength;

            for (int i = 0; i < values.size(); i++)

            {
                // Bars are scaled from min to max: with min 10 and max 30, a value of 20 gives rat
                // 0.5 and a bar half of graphheight tall, and the minimum itself gets no height.
                // Each bar runs down to one pixel below the bottom border and is one pixel
                // narrower than its column, leaving a gap.
                float val = values.get(i) - min;
                float rat = val / diff;
                float h = graphheight * rat;
                canvas.drawRect((i * colwidth) + horstart, (border - h) + graphheight, (i * colwidth) + horstart + (colwidth - 1), height - (border - 1), paint);
            }
        }
        else
        {
            int lineno = 0;
            for (List<Float> values: valuesArr)
            {

                float datalength = values.size();
                float colwidth = (width - (2 * border)) / datalength;
                float halfcol = colwidth / 2;
                float lasth = 0;
                for (int i = 0; i < values.size(); i++)
                {
                    paint.setColor(StaticGraphView.linecolors[lineno]);
                    float val = values.get(i);
                    float rat = val / diff;
                    // Lines are scaled against the top grid label, max rounded up to a multiple of
                    // 10, not against min. With max 32 the scale top is 40, so 20 reaches half of
                    // graphheight.
                    float h = graphheight / (vers * 10) * val;
                    // x and y centre point i in its column; x1 and y1 are the previous point, from
                    // the same formula with i - 1 and the height kept in lasth, and are drawn only
                    // once i > 0.
                    float x1 = horstart + (i - 1) * colwidth + (1 + halfcol);
                    float y1 = ((graphheight + border) - lasth);
                    float x = horstart + i * colwidth + (1 + halfcol);
                    float y = ((graphheight + border) - h);

                    // The text reads series title, colon, horizontal label, comma, value; a series
                    // beyond the end of verlabels gets an empty title, and horlabels needs an
                    // entry for every index i.
                    Coord coord = new Coord();
                    coord.x = x ; coord.y = y;
                    if (dataPoints != null)
                        dataPoints.put(coord, (lineno < verlabels.size() ? verlabels.get(lineno) : "") + ":" + horlabels.get(i) + "," + values.get(i));
                    //when more than one point, start drawing
                    if (i > 0)
                    {
                        // Each segment joins the previous point to this one, and then the previous
                        // point gets its white dot. The last point's dot comes from the block
                        // below, so every point, including a lone one, gets a dot.
                        canvas.drawLine(x1, y1, x, y, paint);
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(x1, y1, 2, paint);
                    }
                    //last point, always draw
                    if (i == values.size() - 1)
                    {
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(x, y, 2, paint);
                    }
                    lasth = h;
                }
                lineno++;
            }
        }
        }
    }

    private float getMax()
    {
        // Starts from Integer.MIN_VALUE widened to float, so with no values at all the result
        // stays at that value; getMin does the same with Integer.MAX_VALUE.
        float largest = Integer.MIN_VALUE;
        for (List<Float> values: valuesArr)
            for (int i = 0; i < values.size(); i++)
                if (values.get(i) > largest)
                    largest = values.get(i);
        return largest;
    }

    private float getMin()
    {
        float smallest = Integer.MAX_VALUE;
        for (List<Float> values: valuesArr)
            for (int i = 0; i < values.size(); i++)
                if (values.get(i) < smallest)
                    smallest = values.get(i);
        return smallest;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float xval, yval;
        // the points are kept in the view's own coordinates
        xval = event.getX(); yval = event.getY();
        // Every point within a radius of 50 pixels gets its own toast placed at that point, so
        // several close points show several toasts.
        for (Coord c : dataPoints.keySet()) {
            // show the value of every point within 50 pixels of the touch
            if (Math.sqrt(Math.pow(c.x - xval,2) + Math.pow(c.y - yval,2)) <= 50)  {
                Toast t = Toast.makeText(this.getContext(), dataPoints.get(c), Toast.LENGTH_LONG);
                t.setGravity(Gravity.TOP | Gravity.LEFT, (int)c.x, (int)c.y);
                t.show();
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

}
