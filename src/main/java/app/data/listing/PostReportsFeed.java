/*
 * Lists post reports. Parameters come from the report base class, which adds the community and
 * unresolved-only filters, and the post report views in each response become report models.
 */
package app.data.listing;

import com.melvevo.lemmy.datatypes.ListPostReportsResponse;
import com.melvevo.reddit.models.reddit.PostReportModel;

import api.LemmyApi;
import retrofit2.Call;

import java.util.List;
import java.util.Map;

public class PostReportsFeed extends ReportFeed<ListPostReportsResponse, PostReportModel> {
    @Override
    protected Call<ListPostReportsResponse> createCall() {
        // The parameters are rebuilt for every call, so a filter changed between loads applies to
        // the next request.
        Map<String, String> map = buildParams();

        return LemmyApi.getInstance().getService().listPostReports(map);
    }

    @Override
    protected List<PostReportModel> extractItems(ListPostReportsResponse response) {
        return PostReportModel.fromViews(response.getPost_reports());
    }
}
