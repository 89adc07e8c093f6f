/*
 * Shows a user's karma breakdown, account age and cake day from either a Reddit Account or a
 * PersonModel. The constructor inflates the layout and binds the seven text views. Each private
 * setter fills one view; setAccount and setPerson compute the values and call them. For a person,
 * the awarder and awardee views show comment and post counts, and the whole view hides when the
 * karma total is zero.
 */
package com.melvevo.reddit.ui.customviews;

import app.util.AppUtils;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.R;

import java.util.Date;

import net.dean.jraw.models.Account;

public class UserKarmaView extends RelativeLayout {

    @BindView(R.id.user_karma_total)
    TextView karmaTv;

    @BindView(R.id.user_karma_comment)
    TextView commentKarmaTv;

    @BindView(R.id.user_karma_link)
    TextView linkKarmaTv;

    @BindView(R.id.user_karma_awarder)
    TextView awarderKarmaTv;

    @BindView(R.id.user_karma_awardee)
    TextView awardeeKarmaTv;

    @BindView(R.id.user_age)
    TextView ageTv;

    @BindView(R.id.user_cake_day)
    TextView cakeDayTv;

    public UserKarmaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.user_karma_view, this);
        ButterKnife.bind(this);
    }

    private void setTotalKarma(String totalKarma) {
        if (karmaTv != null) {
            // Receives the decimal string that String.valueOf produces in the public setters.
            karmaTv.setText(AppUtils.parseAndFormatNumber(totalKarma));
            AppUtils.fadeIn(karmaTv);
        }
    }

    private void setCommentKarma(String commentKarma) {
        if (commentKarmaTv != null) {
            commentKarmaTv.setText(AppUtils.parseAndFormatNumber(commentKarma));
            AppUtils.fadeIn(commentKarmaTv);
        }
    }

    private void setLinkKarma(String linkKarma) {
        if (linkKarmaTv != null) {
            linkKarmaTv.setText(AppUtils.parseAndFormatNumber(linkKarma));
            AppUtils.fadeIn(linkKarmaTv);
        }
    }

    /**
     * Unlike the other setters, the awarder and awardee setters do not fade their view in.
     */
    private void setAwarderKarma(String awarderKarma) {
        if (awarderKarmaTv != null) {
            awarderKarmaTv.setText(AppUtils.parseAndFormatNumber(awarderKarma));
        }
    }

    private void setAwardeeKarma(String awardeeKarma) {
        if (awardeeKarmaTv != null) {
            awardeeKarmaTv.setText(AppUtils.parseAndFormatNumber(awardeeKarma));
        }
    }

    private void setAge(String age) {
        if (ageTv != null) {
            ageTv.setText(age);
            AppUtils.fadeIn(ageTv);
        }
    }

    private void setCakeDay(String cakeDay) {
        // The null check is on the text, not the view: a null cakeDay leaves the view unchanged.
        if (cakeDay != null) {
            cakeDayTv.setText(cakeDay);
            AppUtils.fadeIn(cakeDayTv);
        }
    }


    public void setAccount(Account account) {
        Integer commentKarma = account.getCommentKarma();
        Integer linkKarma = account.getLinkKarma();

        // Null values count as 0. Comment 100, link 50, awarder null and awardee 3 give a total of
        // "153".
        int commentKarma1 = commentKarma == null ? 0 : commentKarma;
        int linkKarma1 = linkKarma == null ? 0 : linkKarma;
        int awarderKarma = account.getAwarderKarma() == null ? 0 : account.getAwarderKarma();
        int awardeeKarma = account.getAwardeeKarma() == null ? 0 : account.getAwardeeKarma();

        setTotalKarma(String.valueOf(commentKarma1 + linkKarma1 + awarderKarma + awardeeKarma));
        setCommentKarma(String.valueOf(commentKarma1));
        setLinkKarma(String.valueOf(linkKarma1));
        setAwarderKarma(String.valueOf(awarderKarma));
        setAwardeeKarma(String.valueOf(awardeeKarma));

        // Cake day
        if (account.data("created_utc") != null) {
            // Cake day and age are set only when created_utc is present in the raw data; otherwise
            // both views keep their previous text.
            Date date = account.getCreated();
            java.text.DateFormat dateFormat = DateFormat.getMediumDateFormat(getContext());
            setCakeDay(dateFormat.format(date));
            setAge(AppUtils.formatRelativeTimeShort(date.getTime()));
        }
    }

    public void setPerson(PersonModel person) {
        int commentKarma = person.getCommentScore();
        int linkKarma = person.getPostScore();
        int commentCount = person.getCommentCount();
        int postCount = person.getPostCount();

        // The total is comment score plus post score. For example, 7 and -7 sum to 0, which hides
        // the view at the end.
        setTotalKarma(String.valueOf(commentKarma + linkKarma));
        setCommentKarma(String.valueOf(commentKarma));
        setLinkKarma(String.valueOf(linkKarma));
        // The awarder view receives the comment count and the awardee view receives the post
        // count.
        setAwarderKarma(String.valueOf(commentCount));
        setAwardeeKarma(String.valueOf(postCount));
        setCakeDay(person.getMediumPublishedDate(getContext()));
        setAge(person.getFormattedPublished());

        // Hide the whole view if karma is 0
        setVisibility(commentKarma + linkKarma == 0 ? GONE : VISIBLE);
    }
}
