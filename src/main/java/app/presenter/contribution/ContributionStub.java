package app.presenter.contribution;

/**
 * Paging helper whose reset the presenter calls when loading stops.
 */
public class ContributionStub {
    public void reset() {

    }
}
