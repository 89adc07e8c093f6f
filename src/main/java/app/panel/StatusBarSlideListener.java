/*
 * Panel listener that finishes the activity with no transition when the panel closes. While the
 * panel slides, it blends the status bar color between a start color and an end color according to
 * the slide offset. Subclasses supply both colors, and a value of -1 from either one turns the
 * tinting off.
 */
package app.panel;

import android.animation.ArgbEvaluator;
import android.app.Activity;

import app.slider.SlidingPanel;

class StatusBarSlideListener implements SlidingPanel.OnPanelSlideListener {
	private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
	private final Activity activity;
	private final int firstValue;
	private final int secondValue;

	StatusBarSlideListener(
			Activity activity,
			int firstValue,
			int secondValue
	)
	{
		this.activity = activity;
		this.firstValue = firstValue;
		this.secondValue = secondValue;
	}

	@Override
	public void onPanelClosed()
	{
		activity.finish();
		// Passing 0 for both animations suppresses the exit transition after finish.
		activity.overridePendingTransition(0, 0);
	}

	@Override
	public void onPanelSlide(float offset)
	{
		if(hasColorRange())
		{
			// ArgbEvaluator blends each ARGB channel linearly, so an offset of 0.5 gives the color
			// halfway between start and end, and 0 gives the start color.
			int updatedColor = (Integer)argbEvaluator.evaluate(offset, getStartColor(), getEndColor());
			activity.getWindow().setStatusBarColor(updatedColor);
		}
	}

	protected boolean hasColorRange()
	{
		return getStartColor() != -1 && getEndColor() != -1;
	}

	protected int getStartColor()
	{
		throw null;
	}

	protected int getEndColor()
	{
		throw null;
	}
}
