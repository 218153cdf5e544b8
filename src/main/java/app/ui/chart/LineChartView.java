/*
 * Line chart view that gives its data to a LineRenderer created in initialize, and frees that
 * renderer's cached bitmap when the view leaves the window.
 */
package app.ui.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.lang.ref.WeakReference;

import app.chart.LineDataSource;
import app.chart.data.SingleBarDataSet;
import app.chart.render.LineRenderer;

public class LineChartView extends AxisChartBase<SingleBarDataSet> implements LineDataSource {

    public LineChartView(Context context) {
        super(context);
    }

    @Override
    public SingleBarDataSet getLineData() {
        // Returns the chart's data field itself, not a copy.
        return data;
    }

    @Override
    public void initialize() {
        super.initialize();
        this.renderer = new LineRenderer(this, animator, viewPortHandler);
    }

    @Override
    public void onDetachedFromWindow() {
        // Release the bitmap
        if (this.renderer != null && this.renderer instanceof LineRenderer) {
            LineRenderer lineRenderer = (LineRenderer) this.renderer;
            Canvas bitmapCanvas = lineRenderer.bitmapCanvas;
            if (bitmapCanvas != null) {
                bitmapCanvas.setBitmap(null);
                lineRenderer.bitmapCanvas = null;
            }
            WeakReference<Bitmap> bitmapRef = lineRenderer.bitmapRef;
            if (bitmapRef != null) {
                Bitmap bitmap = bitmapRef.get();
                if (bitmap != null)
                    bitmap.recycle();
                lineRenderer.bitmapRef.clear();
                lineRenderer.bitmapRef = null;
            }
        }
        // The superclass detach runs last, after the bitmap is released.
        super.onDetachedFromWindow();
    }
}
