package app.panel;

/**
 * Fixed view ids that PanelAttacher gives the panel and the wrapped content.
 */
public final class PanelIds {
	public static final int contentId;
	public static final int panelId;

	static
	{
		contentId = 2131363153;
		panelId = 2131363154;
	}
}
