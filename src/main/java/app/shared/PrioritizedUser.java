package app.shared;

import android.text.TextUtils;

import app.account.AccountDataManager;

import com.melvevo.reddit.aa.User;

/**
 * Pairs a User with a sort order. compareTo ignores sortOrder, returning 1 only when the other
 * user's name equals the current AccountDataManager username, and -1 otherwise, including a null
 * argument or a null user.
 */
public class PrioritizedUser implements Comparable<PrioritizedUser> {
	public int sortOrder;
	public User user;

	public PrioritizedUser(User user, int sortOrder)
	{
		this.user = user;
		this.sortOrder = sortOrder;
	}

	@Override
	public int compareTo(PrioritizedUser another)
	{
		if (another != null && another.user != null && TextUtils.equals(another.user.name, AccountDataManager.peekInstance().getUsername()))
		{
			return 1;
		}
		else
		{
			return -1;
		}
	}
}
