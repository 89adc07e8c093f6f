/*
 * Pages through comment reports. ReportFeed's parameters go to the service's listCommentReports
 * call, and extractItems turns the comment reports in each response into CommentReportModels.
 */
package app.data.listing;

import com.melvevo.lemmy.datatypes.ListCommentReportsResponse;
import com.melvevo.reddit.models.reddit.CommentReportModel;

import api.LemmyApi;
import retrofit2.Call;

import java.util.List;

/**
 * Lists comment reports, with the community and unresolved filters of ReportFeed.
 */
public class CommentReportsLoader extends ReportFeed<ListCommentReportsResponse, CommentReportModel> {
    @Override
    protected Call<ListCommentReportsResponse> createCall() {
        return LemmyApi.getInstance().getService().listCommentReports(buildParams());
    }

    @Override
    protected List<CommentReportModel> extractItems(ListCommentReportsResponse response) {
        return CommentReportModel.fromCommentReportViews(response.getComment_reports());
    }
}
