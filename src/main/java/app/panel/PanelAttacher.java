/*
 * Takes the activity's current window content out of the decor view, wraps it in a SlidingPanel
 * and puts the panel back at index 0. It then registers a PanelControllerListener and returns the
 * panel's default interface.
 */
package app.panel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.slider.SlidingPanel;
import app.sliderapi.PanelController;
import app.sliderapi.PanelInterface;

public final class PanelAttacher {
	public static PanelInterface attachPanel(Activity activity, PanelController panelController)
	{
		SlidingPanel panel = createPanel(activity, panelController);
		panel.setOnPanelSlideListener(new PanelControllerListener(activity, panelController));
		return panel.getDefaultInterface();
	}

	private static SlidingPanel createPanel(Activity activity, PanelController panelController)
	{
		ViewGroup decorView = (ViewGroup)activity.getWindow().getDecorView();

		View realContent = decorView.getChildAt(0);
		// The content is detached first because a view can have only one parent, so it could not
		// be added to the panel otherwise.
		decorView.removeViewAt(0);

		SlidingPanel panel = new SlidingPanel(activity, realContent, panelController);
		panel.setId(PanelIds.panelId);
		realContent.setId(PanelIds.contentId);
		panel.addView(realContent);

		decorView.addView(panel, 0);

		return panel;
	}
}
