package com.bralabex.gksq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bralabex.gksq.callback.PanelCall;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 草稿纸: finger drawing with undo and redo. Every change is reported to the PanelCall that the
 * hosting Context implements (a host that does not is simply not told): a new stroke through
 * getResult, undo through Delete, redo through AddResult and removeAllPaint through DeleteAll.
 */
public class Panel extends View {
	private static final int PEN_COLOR = 0xFFFF3030;
	/** 已画的笔画 */
	private final List<DrawPath> savePaths = new ArrayList<DrawPath>();
	/** 撤销的笔画，供 redo 恢复 */
	private final List<DrawPath> deletePaths = new ArrayList<DrawPath>();
	private DrawPath mCurrent;
	private float mLastX, mLastY;
	private float mStrokeWidth;
	private PanelCall mPanelCall;

	/**
	 * One stroke. Path and Paint are not Serializable, so they are transient; the stroke keeps its
	 * points, colour and width, and getPath/getPaint rebuild them after deserialisation.
	 */
	public static class DrawPath implements Serializable {
		private static final long serialVersionUID = 1L;
		private transient Path path;
		private transient Paint paint;
		/** x0, y0, x1, y1, ... */
		private ArrayList<Float> points = new ArrayList<Float>();
		private int color;
		private float width;

		public DrawPath(int color, float width) {
			this.color = color;
			this.width = width;
		}

		void addPoint(float x, float y) {
			points.add(x);
			points.add(y);
		}

		public Path getPath() {
			if (path == null) {
				path = new Path();
				for (int i = 0; i + 1 < points.size(); i += 2) {
					float x = points.get(i);
					float y = points.get(i + 1);
					if (i == 0) {
						path.moveTo(x, y);
					} else {
						path.lineTo(x, y);
					}
				}
			}
			return path;
		}

		public Paint getPaint() {
			if (paint == null) {
				paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeJoin(Paint.Join.ROUND);
				paint.setStrokeCap(Paint.Cap.ROUND);
				paint.setColor(color);
				paint.setStrokeWidth(width);
			}
			return paint;
		}
	}

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		if (context instanceof PanelCall) {
			mPanelCall = (PanelCall) context;
		}
		mStrokeWidth = 3 * getResources().getDisplayMetrics().density;
	}

	/**
	 * Shows strokes saved earlier. The list is copied, so later changes here do not touch it;
	 * the host keeps it up to date through PanelCall.
	 */
	public void savePathPain(List<DrawPath> drawPaths) {
		savePaths.clear();
		deletePaths.clear();
		savePaths.addAll(drawPaths);
		invalidate();
	}

	/** 清空画板 */
	public void removeAllPaint() {
		savePaths.clear();
		deletePaths.clear();
		mCurrent = null;
		invalidate();
		if (mPanelCall != null) {
			mPanelCall.DeleteAll();
		}
	}

	/** 撤销最后一笔 */
	public void undo() {
		if (savePaths.size() > 0) {
			DrawPath drawPath = savePaths.remove(savePaths.size() - 1);
			deletePaths.add(drawPath);
			invalidate();
			if (mPanelCall != null) {
				mPanelCall.Delete(drawPath);
			}
		}
	}

	/** 恢复最后撤销的一笔 */
	public void redo() {
		if (deletePaths.size() > 0) {
			DrawPath drawPath = deletePaths.remove(deletePaths.size() - 1);
			savePaths.add(drawPath);
			invalidate();
			if (mPanelCall != null) {
				mPanelCall.AddResult(drawPath);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (DrawPath drawPath : savePaths) {
			canvas.drawPath(drawPath.getPath(), drawPath.getPaint());
		}
		if (mCurrent != null) {
			canvas.drawPath(mCurrent.getPath(), mCurrent.getPaint());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mCurrent = new DrawPath(PEN_COLOR, mStrokeWidth);
			// getPath starts the path at the first point
			mCurrent.addPoint(x, y);
			mCurrent.getPath();
			mLastX = x;
			mLastY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mCurrent != null) {
				mCurrent.addPoint(x, y);
				mCurrent.getPath().lineTo(x, y);
				mLastX = x;
				mLastY = y;
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mCurrent != null) {
				if (x != mLastX || y != mLastY) {
					mCurrent.addPoint(x, y);
					mCurrent.getPath().lineTo(x, y);
				} else if (mCurrent.points.size() == 2) {
					// a tap: a very short line, so the round cap shows a dot
					mCurrent.addPoint(x + 0.5f, y);
					mCurrent.getPath().lineTo(x + 0.5f, y);
				}
				DrawPath drawPath = mCurrent;
				mCurrent = null;
				savePaths.add(drawPath);
				// a new stroke ends the redo history
				deletePaths.clear();
				invalidate();
				if (mPanelCall != null) {
					mPanelCall.getResult(drawPath);
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			mCurrent = null;
			invalidate();
			return true;
		default:
			return true;
		}
	}
}
