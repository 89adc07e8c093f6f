/*
 * Keeps the list of accounts a selector can show. Each account is wrapped with its original
 * position as its priority, and an anonymous entry is appended at the end.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.shared.PrioritizedModel;
import butterknife.BindView;

import account.AccountData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AccountSelectorView extends LinearLayout {

    @BindView(2131362988)
    RecyclerView recyclerView;

    List<PrioritizedModel> accounts;

    /**
     * For example, accounts [A, B] become (A,0) and (B,1), sorted by PrioritizedModel's natural
     * order. The anonymous (null, -1) entry is added after the sort, so it stays last. A null or
     * empty list gives an empty list with no anonymous entry.
     */
    public void setAccounts(List<AccountData> accounts) {
        this.accounts = new ArrayList<>();

        if (accounts != null) {
            for (int i = 0; i < accounts.size(); i++) {
                this.accounts.add(new PrioritizedModel(accounts.get(i), i));
            }
            Collections.sort(this.accounts);
        }

        if (showAnonymous && !this.accounts.isEmpty()) {
            PrioritizedModel anonymousModel = new PrioritizedModel(null, -1);
            this.accounts.add(anonymousModel);
        }
    }

    private boolean showAnonymous = true;

    public void setCallback(AccountSelectedCallback callback) {
    }

    protected AccountSelectorView() {
        super(null);
    }

    public interface AccountSelectedCallback {

    }
}
