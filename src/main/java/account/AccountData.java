package account;

/**
 * An account entry of the account selector; active marks the signed-in account, which the
 * selector's ordering (PrioritizedModel) puts first.
 */
public class AccountData {
    public boolean active;
}
