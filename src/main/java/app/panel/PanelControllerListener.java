/*
 * Slide listener that reports every panel callback to the PanelController through handlePanelEvent
 * and takes its status bar colors from that controller. On close the controller is told first and
 * then the parent finishes the activity; on slide the parent tints the status bar before the
 * controller is told.
 */
package app.panel;

import android.app.Activity;

import app.sliderapi.PanelController;

class PanelControllerListener extends StatusBarSlideListener {
	private final PanelController panelController;

	PanelControllerListener(Activity activity, PanelController panelController)
	{
		super(activity, -1, -1);
		this.panelController = panelController;
	}

	@Override
	public void onPanelStateChanged(int state)
	{
		panelController.handlePanelEvent();
	}

	@Override
	public void onPanelClosed()
	{
		panelController.handlePanelEvent();
		super.onPanelClosed();
	}

	@Override
	public void onPanelSlide(float offset)
	{
		super.onPanelSlide(offset);
		panelController.handlePanelEvent();
	}

	@Override
	public void onPanelOpened()
	{
		panelController.handlePanelEvent();
	}

	@Override
	protected int getStartColor()
	{
		return panelController.getStartColor();
	}

	@Override
	protected int getEndColor()
	{
		return panelController.getEndColor();
	}
}
