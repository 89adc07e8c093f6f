package com.melvevo.reddit.models.reddit;

/**
 * Award details of a post. Lemmy and PieFed posts carry none, so SubmissionModel.getAwardInfo()
 * gives null.
 */
public class AwardInfo {
}
