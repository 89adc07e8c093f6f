package com.melvevo.reddit.ui.submissions.subreddit;

import com.melvevo.reddit.ui.activities.BaseDrawerActivity;

public abstract class SubmissionsActivity extends BaseDrawerActivity {
}
