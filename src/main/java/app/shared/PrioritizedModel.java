package app.shared;

import account.AccountData;

/**
 * Pairs an AccountData with a sort order. compareTo ignores sortOrder and both receivers' own
 * state, returning 1 when the other model is active and -1 in every other case, including null.
 */
public class PrioritizedModel implements Comparable<PrioritizedModel> {
	public int sortOrder;
	public AccountData model;

	public PrioritizedModel(AccountData model, int sortOrder)
	{
		this.model = model;
		this.sortOrder = sortOrder;
	}

	@Override
	public int compareTo(PrioritizedModel another)
	{
		if (another != null && another.model != null && another.model.active)
		{
			return 1;
		}
		else
			{
			return -1;
			}
	}
}
