/*
 * Builds the option lists that drive the app's menus and dispatches a few of those options back to
 * activities. Each public builder allocates a new ArrayList, appends MenuOption objects configured
 * through chained with* calls, and returns it, so callers never share a list. Several builders
 * read global state at build time (AccountDataManager.peekInstance(), ServerList, RemoteConfig,
 * MenuOptionMapper), so a menu reflects login and server state only as of the call and must be
 * rebuilt to pick up changes. Some builders compose others: createHomeMenu appends createFeedMenu,
 * createSubmissionListMenu delegates to createSubmissionsMenu, and createSubscriptionMenu can hand
 * off to createFullSubscriptionMenu. handleMenuOption is the click side for the type codes
 * produced by buildSubredditMenu.
 */
package app.menu;

import app.account.AccountDataManager;

import app.util.MenuOptionMapper;
import app.util.UiUtils;
import app.util.AppConstants;

import api.ServerList;

import app.config.RemoteConfig;

import android.content.Context;
import android.text.TextUtils;

import com.melvevo.reddit.models.reddit.AwardTiers;
import com.melvevo.reddit.models.reddit.GalnoniaModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static builders and has no fields, so no state carries over between calls and every
 * call returns freshly created options.
 */
public class MenuOptions {
    /**
     * Returns one root option whose children form the menu, not a flat list like the other
     * builders. The children are a disabled header showing the account's coin balance, followed by
     * three disabled tier rows. Each tier row's description is AwardTiers.getTierPoints for gid_1,
     * gid_2 or gid_3 with " coins" appended, so a tier worth 500 points reads "500 coins".
     */
    public static MenuOption createCoinsMenu(final Context context) {
        MenuOption group;
        MenuOption menuOption = new MenuOption()
                .withType(2131361955)
                .withIconRes(2131952120)
                .withIndex(2131231196);

        // The result is dereferenced without a null check, so an account manager instance must
        // already exist before this menu is built.
        AccountDataManager accountDataManager = AccountDataManager.peekInstance();
        // The long balance is passed as the format argument of the subtitle string resource, so
        // that resource's placeholder must accept an integer value.
        long coins = accountDataManager.getCoins();

        // header
        group = new MenuOption()
                .withType(2131363520)
                .withSubtitle(context.getString(2131952122, coins))
                .withIndex(2131231176)
                .withEnabled(false)
                .withClickable(false);
        // Disabling the header and making it non-clickable leaves it as a label above the tier
        // rows.
        menuOption.addSubOption(group);

        // sub-options
        group = new MenuOption()
                .withType(2131362467)
                .withIconRes(2131953207)
                .withIndex(2131231339)
                .withEnabled(false)
                .withDescription(AwardTiers.getTierPoints("gid_1") + " coins");
        // The tier rows are added in order gid_1, gid_2, gid_3. Each one reuses the local group
        // variable, so a row must be added before the variable is reassigned.
        menuOption.addSubOption(group);

        group = new MenuOption()
                .withType(2131362465)
                .withIconRes(2131952133)
                .withIndex(2131231358)
                .withEnabled(false)
                .withDescription(AwardTiers.getTierPoints("gid_2") + " coins");
        menuOption.addSubOption(group);

        group = new MenuOption()
                .withType(2131362466)
                .withIconRes(2131952609)
                .withIndex(2131231277)
                .withEnabled(false)
                .withDescription(AwardTiers.getTierPoints("gid_3") + " coins");
        menuOption.addSubOption(group);

        return menuOption;
    }

    /**
     * Always yields the four entries with types 0 to 3. A fifth entry of type 4 is added only when
     * both ServerList checks pass, so the list has four or five items.
     */
    public static List<MenuOption> createFeedMenu() {
        List<MenuOption> menuOptions = new ArrayList<>();

        MenuOption group = new MenuOption()
                .withType(0)
                .withIconRes(2131953218)
                .withIndex(2131231410);
        menuOptions.add(group);

        group = new MenuOption()
                .withType(1)
                .withIconRes(2131953230)
                .withIndex(2131231284);
        menuOptions.add(group);

        group = new MenuOption()
                .withType(2)
                .withIconRes(2131953222)
                .withIndex(2131231397);
        menuOptions.add(group);

        group = new MenuOption()
                .withType(3)
                .withIconRes(2131953224)
                .withIndex(2131231303);
        menuOptions.add(group);

        // The && short-circuits, so isCurrentInstancePiefed is consulted only when supportsLemmy
        // returns true.
        if (ServerList.supportsLemmy() && ServerList.isCurrentInstancePiefed()) {
            group = new MenuOption()
                    .withType(4)
                    .withIconRes(2131953214)
                    .withIndex(2131231530);
            menuOptions.add(group);
        }

        return menuOptions;
    }

    /**
     * With createChecked set, three entries of types 98225, 98224 and 98223 and a divider come
     * first, giving seven items. Without it, only the last three entries are returned.
     */
    public static List<MenuOption> createDrawerMenu(boolean createChecked) {
        List<MenuOption> menuOptions = new ArrayList<>();

        MenuOption group;

        if (createChecked) {
            // Clickability is fixed from the login state at build time, so a drawer built while
            // logged out keeps this entry unclickable until the menu is rebuilt.
            group = new MenuOption()
                    .withType(98225)
                    .withIconRes(2131953296)
                    .withIndex(2131231206)
                    .withClickable(AccountDataManager.peekInstance().isLoggedIn());
            menuOptions.add(group);

            group = new MenuOption()
                    .withType(98224)
                    .withIconRes(2131952264)
                    .withIndex(2131231377);
            menuOptions.add(group);

            group = new MenuOption()
                    .withType(98223)
                    .withIconRes(2131951682)
                    .withIndex(2131231284);
            menuOptions.add(group);

            // divider
            group = new MenuOption()
                    .withChecked(true);
            menuOptions.add(group);
        }

        group = new MenuOption()
                .withType(0)
                .withIconRes(2131953218)
                .withIndex(2131231410);
        menuOptions.add(group);

        // The middle entry uses type 17, while createFeedMenu uses type 1 with the same icon and
        // index. Code that switches on the type must handle the two values separately.
        group = new MenuOption()
                .withType(17)
                .withIconRes(2131953230)
                .withIndex(2131231284);
        menuOptions.add(group);

        group = new MenuOption()
                .withType(2)
                .withIconRes(2131953222)
                .withIndex(2131231397);
        menuOptions.add(group);

        return menuOptions;
    }

    /**
     * Builds a post menu from the submission's permalink, ApId, title and creator handle. A
     * divider separates the first three entries from the rest. The submission and its creator are
     * dereferenced directly, so neither may be null.
     */
    public static List<MenuOption> createPostMenu(final Context context, SubmissionModel submission) {
        List<MenuOption> menuOptions = new ArrayList<>();
        MenuOption group;

        group = new MenuOption()
                .withType(2131362199)
                .withIconRes(2131951872)
                .withIndex(2131231221)
                .withDescription(submission.getPermalink2());
        menuOptions.add(group);

        group = new MenuOption()
                .withType(2131362201)
                .withIconRes(2131951870)
                .withIndex(2131231139)
                .withDescription(submission.getApId());
        menuOptions.add(group);

        group = new MenuOption()
                .withType(2131362200)
                .withIconRes(2131951873)
                .withIndex(2131231361)
                .withDescription(context.getString(2131951874));
        menuOptions.add(group);

        // divider
        group = new MenuOption()
                .withChecked(true);
        menuOptions.add(group);

        group = new MenuOption()
                .withType(2131362204)
                .withIconRes(2131951880)
                .withIndex(2131231375)
                .withDescription(submission.getTitle2());
        menuOptions.add(group);

        group = new MenuOption()
                .withType(2131362205)
                .withIndex(2131231266)
                .withIconRes(2131951883)
                .withDescription(submission.getCreator().buildHandle(false, true));
        menuOptions.add(group);

        // TextUtils.isEmpty treats both null and "" as empty, so the last entry appears only for
        // text posts whose body has at least one character.
        if (submission.isTextPost() && !TextUtils.isEmpty(submission.getBodyText())) {
            group = new MenuOption()
                    .withType(2131362202)
                    .withIndex(2131231148)
                    .withIconRes(2131951877);
            menuOptions.add(group);
        }

        return menuOptions;
    }

    /**
     * Always asks for the action entries. A null or empty crosspost list is handled by
     * createSubmissionsMenu, which returns the single empty placeholder.
     */
    public static List<MenuOption> createSubmissionListMenu(Context context, SubmissionModel submission) {
        List<SubmissionModel> crossposts = submission.getCrossposts();
        return createSubmissionsMenu(context, crossposts, true);
    }

    /**
     * For a non-empty list, the result is a disabled header, one row per submission in list order,
     * and, if addActions is set, a divider plus one action entry. Two submissions with addActions
     * therefore give 1 + 2 + 2 = 5 items. A null or empty list gives exactly one item, the
     * placeholder from createEmptyMenu.
     */
    public static List<MenuOption> createSubmissionsMenu(Context context, List<SubmissionModel> submissions, boolean addActions) {
        List<MenuOption> menuOptions = new ArrayList<>();
        MenuOption group;
        if (submissions != null && !submissions.isEmpty()) {
            group = new MenuOption()
                    .withIconRes(2131951889)
                    .withClickable(false)
                    .withIndex(2131231176)
                    .withEnabled(false);
            menuOptions.add(group);

            for (SubmissionModel submission : submissions) {
                int commentCount = submission.getCommentCount2();
                // The plural form is chosen from the raw commentCount, while the number shown is
                // UiUtils.formatCount's rendering. A count of 1 selects the singular form even if
                // the formatted text differs.
                String numComments = context.getResources().getQuantityString(2131820545, commentCount, UiUtils.formatCount(commentCount));

                // The submission id stored as the row's value is the only field on the row that
                // identifies which submission it stands for. All rows share type 288865, so the
                // type alone cannot tell them apart.
                group = new MenuOption()
                        .withType(288865)
                        .withSubtitle(submission.getFullCommunityName())
                        .withDescription(numComments)
                        .withIndex(2131231361)
                        .withTitle(submission.getCommunityIcon())
                        .withValue(submission.getId());
                menuOptions.add(group);
            }

            if (addActions) {
                // divider
                group = new MenuOption()
                        .withChecked(true);
                menuOptions.add(group);

                group = new MenuOption()
                        .withType(2131361866)
                        .withIconRes(2131951886)
                        .withIndex(2131231123);
                menuOptions.add(group);
            }
        } else {
            menuOptions.add(createEmptyMenu());
        }

        return menuOptions;
    }

    /**
     * Puts two entries and a divider in front of the full feed menu, giving seven items, or eight
     * when createFeedMenu adds its conditional fifth entry.
     */
    public static List<MenuOption> createHomeMenu() {
        List<MenuOption> menuOptions = new ArrayList<>();

        MenuOption group;
        // Types 12445 and 342232 also appear in createSubscriptionOptionsMenu with different icons
        // and indexes, so a handler keyed on the type treats both menus' entries alike.
        group = new MenuOption()
                .withType(12445)
                .withIconRes(2131951682)
                .withIndex(2131231254);
        menuOptions.add(group);

        group = new MenuOption()
                .withType(342232)
                .withIconRes(2131952189)
                .withIndex(2131231229);
        menuOptions.add(group);

        // divider
        group = new MenuOption()
                .withChecked(true);
        menuOptions.add(group);

        menuOptions.addAll(MenuOptions.createFeedMenu());

        return menuOptions;
    }

    /**
     * The first entry is always present. Posts of type 19 get only that entry. Other posts get a
     * save entry, and then either the two moderator entries or one final entry. The possible sizes
     * are therefore 1, 4 or 3.
     */
    public static List<MenuOption> createPostOptionsMenu(SubmissionModel submission, boolean saved, boolean createModeratorActions) {
        List<MenuOption> menuOptions = new ArrayList<>();
        MenuOption group;

        group = new MenuOption()
                .withType(2131361958)
                .withIconRes(2131953185)
                .withIndex(2131231212)
                .withDescription(submission.getPermalink2());
        menuOptions.add(group);

        // This early return also skips the moderator branch, so createModeratorActions has no
        // effect for posts of type 19.
        if (submission.getPostType() == 19) {
            return menuOptions;
        }

        group = new MenuOption()
                .withType(2131361957)
                .withIconRes(saved ? 2131953184 : 2131953190)
                .withIndex(2131231322);
        menuOptions.add(group);

        if (createModeratorActions) {
            // moderator actions
            MenuOption approveOption = new MenuOption()
                    .withType(2131361921)
                    .withIconRes(2131951946)
                    .withIndex(2131231313);

            MenuOption discardOption = new MenuOption()
                    .withType(2131361889)
                    .withIconRes(2131951944)
                    .withIndex(2131231313);

            menuOptions.add(approveOption);
            menuOptions.add(discardOption);

            // Returning here means moderators never receive the type 2131361872 entry added below.
            return menuOptions;
        }

        group = new MenuOption()
                .withType(2131361872)
                .withIconRes(saved ? 2131951945 : 2131951946)
                .withIndex(2131231313);
        menuOptions.add(group);

        return menuOptions;
    }

    /**
     * Two entries, types 836744 then 836743. createSubscriptionOptionsMenu and
     * createFullSubscriptionMenu add the same pair in the reverse order.
     */
    public static List<MenuOption> createSubscriptionTypeMenu() {
        List<MenuOption> menuOptions = new ArrayList<>();
        MenuOption group;

        group = new MenuOption()
                .withType(836744)
                .withIconRes(2131952053)
                .withIndex(2131231290);
        menuOptions.add(group);

        group = new MenuOption()
                .withType(836743)
                .withIconRes(2131952058)
                .withIndex(2131231361);
        menuOptions.add(group);

        return menuOptions;
    }

    /**
     * With moderator actions, the pair 836743 and 836744 and a divider come first, giving five
     * items. Without them, only the last two entries are returned.
     */
    public static List<MenuOption> createSubscriptionOptionsMenu(SubscriptionViewModel sub, boolean createModeratorActions) {
        List<MenuOption> menuOptions = new ArrayList<>();
        MenuOption group;

        if (createModeratorActions) {
            group = new MenuOption()
                    .withType(836743)
                    .withIconRes(2131952058)
                    .withIndex(2131231361);
            menuOptions.add(group);

            group = new MenuOption()
                    .withType(836744)
                    .withIconRes(2131952053)
                    .withIndex(2131231290);
            menuOptions.add(group);

            // divider
            group = new MenuOption()
                    .withChecked(true);
            menuOptions.add(group);
        }

        group = new MenuOption()
                .withType(12445)
                .withIconRes(2131953085)
                .withIndex(2131231195);
        menuOptions.add(group);

        group = new MenuOption()
                .withType(342232)
                .withIconRes(2131952456)
                .withIndex(2131231257);
        menuOptions.add(group);

        return menuOptions;
    }

    /**
     * Both branches produce type 4216 and differ only in icon and index, so a handler cannot tell
     * the moderator variant from the other by type. The list always has exactly two items. The
     * galnonia argument must be non-null.
     */
    public static List<MenuOption> createGalnoniaMenu(GalnoniaModel galnonia) {
        List<MenuOption> menuOptions = new ArrayList<>();

        MenuOption group;

        AccountDataManager.peekInstance().isLoggedIn();

        if (galnonia.isModerator()) {
            group = new MenuOption()
                    .withType(4216)
                    .withIconRes(2131952535)
                    .withIndex(2131231235);
            menuOptions.add(group);
        } else {
            group = new MenuOption()
                    .withType(4216)
                    .withIconRes(2131952550)
                    .withIndex(2131231209);
            menuOptions.add(group);
        }

        group = new MenuOption()
                .withType(4219)
                .withIconRes(2131953192)
                .withIndex(2131231082);
        menuOptions.add(group);

        return menuOptions;
    }

    /**
     * Three fixed entries. The first two reuse the icons and indexes of createHomeMenu's first two
     * entries but carry types 12345 and 12346 instead of 12445 and 342232.
     */
    public static List<MenuOption> createBasicMenu() {
        List<MenuOption> menuOptions = new ArrayList<>();
        MenuOption group;

        group = new MenuOption()
                .withType(12345)
                .withIconRes(2131951682)
                .withIndex(2131231254);
        menuOptions.add(group);

        group = new MenuOption()
                .withType(12346)
                .withIconRes(2131952189)
                .withIndex(2131231229);
        menuOptions.add(group);

        group = new MenuOption()
                .withType(12747)
                .withIconRes(2131953398)
                .withIndex(2131231152);
        menuOptions.add(group);

        return menuOptions;
    }

    /**
     * Sections are appended in a fixed order: base, moderation, stats, each closed by its own
     * divider. Then come types 2 and 4, then the top option, then the optional extra entries. With
     * every flag false the list has three items. createSubscriptionMenu's saved path passes only
     * createStats, which gives 3 + 3 = 6 items.
     */
    public static List<MenuOption> createFullSubscriptionMenu(SubscriptionViewModel sub, boolean createExtra, boolean createModerationActions, boolean base, boolean createStats) {
        List<MenuOption> menuOptions = new ArrayList<>();
        MenuOption group;

        SubscriptionViewModel.createSaved().equals(sub);
        SubscriptionViewModel.createLocal().equals(sub);

        if (base) {
            // This block matches the createChecked branch of createDrawerMenu, including the
            // login-dependent clickability of the first entry.
            group = new MenuOption()
                    .withType(98225)
                    .withIconRes(2131953296)
                    .withIndex(2131231206)
                    .withClickable(AccountDataManager.peekInstance().isLoggedIn());
            menuOptions.add(group);

            group = new MenuOption()
                    .withType(98224)
                    .withIconRes(2131952264)
                    .withIndex(2131231377);
            menuOptions.add(group);

            group = new MenuOption()
                    .withType(98223)
                    .withIconRes(2131951682)
                    .withIndex(2131231284);
            menuOptions.add(group);

            // divider
            group = new MenuOption()
                    .withChecked(true);
            menuOptions.add(group);
        }

        if (createModerationActions) {
            group = new MenuOption()
                    .withType(836745)
                    .withIconRes(2131952057)
                    .withIndex(2131231285);
            menuOptions.add(group);

            group = new MenuOption()
                    .withType(836746)
                    .withIconRes(2131952056)
                    .withIndex(2131231142);
            menuOptions.add(group);

            // divider
            group = new MenuOption()
                    .withChecked(true);
            menuOptions.add(group);
        }

        if (createStats) {
            group = new MenuOption()
                    .withType(836743)
                    .withIconRes(2131952058)
                    .withIndex(2131231361);
            menuOptions.add(group);

            group = new MenuOption()
                    .withType(836744)
                    .withIconRes(2131952053)
                    .withIndex(2131231290);
            menuOptions.add(group);

            // divider
            group = new MenuOption()
                    .withChecked(true);
            menuOptions.add(group);
        }

        group = new MenuOption()
                .withType(2)
                .withIconRes(2131953222)
                .withIndex(2131231397);
        menuOptions.add(group);

        group = new MenuOption()
                .withType(4)
                .withIconRes(2131953224)
                .withIndex(2131231303);
        menuOptions.add(group);

        // top menu
        group = new MenuOption()
                .withType(2131363167)
                .withIconRes(2131953230)
                .withIndex(2131231284);

        // The child options carry no index, unlike the top-level entries.
        MenuOption viewOption = new MenuOption()
                .withType(7)
                .withIconRes(2131953219);
        group.addSubOption(viewOption);

        viewOption = new MenuOption()
                .withType(8)
                .withIconRes(2131953229);
        group.addSubOption(viewOption);

        viewOption = new MenuOption()
                .withType(9)
                .withIconRes(2131953231);
        group.addSubOption(viewOption);

        viewOption = new MenuOption()
                .withType(10)
                .withIconRes(2131953215);
        group.addSubOption(viewOption);

        viewOption = new MenuOption()
                .withType(11)
                .withIconRes(2131953232);
        group.addSubOption(viewOption);

        viewOption = new MenuOption()
                .withType(12)
                .withIconRes(2131953220);
        group.addSubOption(viewOption);

        viewOption = new MenuOption()
                .withType(13)
                .withIconRes(2131953233);
        group.addSubOption(viewOption);

        viewOption = new MenuOption()
                .withType(14)
                .withIconRes(2131953210);
        group.addSubOption(viewOption);

        // The top option is added after the type 2 and type 4 entries, so it always comes last
        // among the fixed entries.
        menuOptions.add(group);

        // The checks short-circuit left to right, so MenuOptionMapper.find is never called with a
        // null sub, and the extra divider and entry appear only when the mapper recognises the
        // subscription.
        if (createExtra && sub != null && MenuOptionMapper.getInstance().find(sub) != null) {
            // divider
            group = new MenuOption()
                    .withChecked(true);
            menuOptions.add(group);

            group = new MenuOption()
                    .withType(100)
                    .withIconRes(2131953168)
                    .withIndex(2131231288);
            menuOptions.add(group);
        }

        return menuOptions;
    }

    /**
     * Four fixed entries built from the submission's permalink and ApId plus a string resource.
     * The first entry has the same type, icon and index as createPostOptionsMenu's first entry.
     * The third shares its type with the action entry of createSubmissionsMenu.
     */
    public static List<MenuOption> createPostShareMenu(Context context, SubmissionModel submission) {
        List<MenuOption> menuOptions = new ArrayList<>();
        MenuOption group;

        group = new MenuOption()
                .withType(2131361958)
                .withIconRes(2131953185)
                .withIndex(2131231212)
                .withDescription(submission.getPermalink2());
        menuOptions.add(group);

        group = new MenuOption()
                .withType(2131361960)
                .withIconRes(2131953187)
                .withIndex(2131231139)
                .withDescription(submission.getApId());
        menuOptions.add(group);

        group = new MenuOption()
                .withType(2131361866)
                .withIconRes(2131951885)
                .withIndex(2131231123)
                .withDescription(context.getString(2131951887));
        menuOptions.add(group);

        group = new MenuOption()
                .withType(2131361961)
                .withIconRes(2131953189)
                .withIndex(2131231375);
        menuOptions.add(group);

        return menuOptions;
    }

    /**
     * Requests the extra entries and no moderation options.
     */
    public static List<MenuOption> createDefaultSubscriptionMenu(SubscriptionViewModel sub) {
        return createSubscriptionMenu(sub, true, false);
    }

    /**
     * A saved subscription is handed to createFullSubscriptionMenu with only stats enabled. Any
     * other subscription gets the list built here. For example, on a non-Piefed instance where
     * supportsLemmy is true, the list is types 0, 1, 2, 4, 5, 6, 15, 16 and the top option: nine
     * items, or eleven with the extra entries. On a Piefed instance it is types 0, 1, 2, 16 and
     * the top option.
     */
    public static List<MenuOption> createSubscriptionMenu(SubscriptionViewModel sub, boolean createExtra, boolean createModerationOptions) {
        List<MenuOption> menuOptions = new ArrayList<>();
        MenuOption group;

        if (SubscriptionViewModel.createSaved().equals(sub)) {
            // The delegation passes createExtra false, so a saved subscription never gets the type
            // 100 entry, whatever the caller asked for.
            return createFullSubscriptionMenu(sub, false, false, false, true);
        }

        SubscriptionViewModel.createLocal().equals(sub);

        // The instance check is read once here so that every branch below uses the same answer.
        boolean isPiefed = ServerList.isCurrentInstancePiefed();

        group = new MenuOption()
                .withType(0)
                .withIconRes(2131953218)
                .withIndex(2131231410);
        menuOptions.add(group);

        group = new MenuOption()
                .withType(1)
                .withIconRes(2131953209)
                .withIndex(2131231304);
        menuOptions.add(group);

        group = new MenuOption()
                .withType(2)
                .withIconRes(2131953222)
                .withIndex(2131231397);
        menuOptions.add(group);

        // On Piefed, types 4, 5 and 6 are left out, so the entries after type 2 shift up in the
        // list.
        if (!isPiefed) {
            group = new MenuOption()
                    .withType(4)
                    .withIconRes(2131953224)
                    .withIndex(2131231303);
            menuOptions.add(group);

            group = new MenuOption()
                    .withType(5)
                    .withIconRes(2131953221)
                    .withIndex(2131231141);
            menuOptions.add(group);

            group = new MenuOption()
                    .withType(6)
                    .withIconRes(2131953223)
                    .withIndex(2131231140);
            menuOptions.add(group);
        }

        // top menu
        MenuOption topOption = new MenuOption()
                .withType(2131363167)
                .withIconRes(2131953230)
                .withIndex(2131231284);

        MenuOption subOption = new MenuOption()
                .withType(7)
                .withIconRes(2131953219);
        topOption.addSubOption(subOption);

        subOption = new MenuOption()
                .withType(8)
                .withIconRes(2131953229);
        topOption.addSubOption(subOption);

        subOption = new MenuOption()
                .withType(9)
                .withIconRes(2131953231);
        topOption.addSubOption(subOption);

        subOption = new MenuOption()
                .withType(10)
                .withIconRes(2131953215);
        topOption.addSubOption(subOption);

        subOption = new MenuOption()
                .withType(11)
                .withIconRes(2131953232);
        topOption.addSubOption(subOption);

        subOption = new MenuOption()
                .withType(12)
                .withIconRes(2131953220);
        topOption.addSubOption(subOption);

        subOption = new MenuOption()
                .withType(13)
                .withIconRes(2131953233);
        topOption.addSubOption(subOption);

        subOption = new MenuOption()
                .withType(14)
                .withIconRes(2131953210);
        topOption.addSubOption(subOption);

        // Type 16 needs only supportsLemmy. Type 15 also needs a non-Piefed instance.
        if (ServerList.supportsLemmy()) {
            if (!isPiefed) {
                group = new MenuOption()
                        .withType(15)
                        .withIconRes(2131953214)
                        .withIndex(2131231530);
                menuOptions.add(group);
            }

            group = new MenuOption()
                    .withType(16)
                    .withIconRes(2131953228)
                    .withIndex(2131231545);
            menuOptions.add(group);
        }

        menuOptions.add(topOption);

        // This matches the extra section of createFullSubscriptionMenu: the short-circuit keeps a
        // null sub away from MenuOptionMapper.find.
        if (createExtra && sub != null && MenuOptionMapper.getInstance().find(sub) != null) {
            // divider
            group = new MenuOption()
                    .withChecked(true);
            menuOptions.add(group);

            group = new MenuOption()
                    .withType(100)
                    .withIconRes(2131953168)
                    .withIndex(2131231288);
            menuOptions.add(group);
        }

        return menuOptions;
    }

    /**
     * The subreddit's own permissions are used only when it is non-null and the remote
     * submit-check flag is on. Otherwise every type is treated as allowed, so a null subreddit
     * yields an all-allowed menu.
     */
    public static List<MenuOption> createSubredditMenu(SubredditModel subreddit) {
        if (subreddit != null && RemoteConfig.isSubmitCheckTypes()) {
            return buildSubredditMenu(subreddit.canSubmitLink(), subreddit.canSubmitSelf(), subreddit.canSubmitImage(), subreddit.canSubmitVideo());
        } else {
            return buildSubredditMenu(true, true, true, true);
        }
    }

    /**
     * The flags map to types 60351, 60352, 60353 and 60354. A disallowed type is still added to
     * the list, and handleMenuOption dispatches by type without looking at the color, so the gray
     * color is the only difference.
     */
    private static List<MenuOption> buildSubredditMenu(boolean create0, boolean create1, boolean create2, boolean create4) {
        List<MenuOption> menuOptions = new ArrayList<>();
        MenuOption group;

        // options that are not allowed get the gray color, the others none
        group = new MenuOption()
                .withType(60351)
                .withIconRes(2131953260)
                .withIndex(2131231285)
                .withColor(!create0 ? AppConstants.grayColor : 0);
        menuOptions.add(group);

        group = new MenuOption()
                .withType(60352)
                .withIconRes(2131953251)
                .withIndex(2131231273)
                .withColor(!create1 ? AppConstants.grayColor : 0);
        menuOptions.add(group);

        group = new MenuOption()
                .withType(60353)
                .withIconRes(2131953254)
                .withIndex(2131231221)
                .withColor(!create2 ? AppConstants.grayColor : 0);
        menuOptions.add(group);

        // When video upload is enabled, the method returns right after adding type 60354, so type
        // 60355 never appears in the same list. The result has three or four items.
        if (RemoteConfig.isVideoUploadEnabled()) {
            group = new MenuOption()
                    .withType(60354)
                    .withIconRes(2131953264)
                    .withIndex(2131231279)
                    .withColor(!create4 ? AppConstants.grayColor : 0);

            menuOptions.add(group);

            return menuOptions;
        }

        // Reached only when video upload is disabled. This entry reuses the video entry's icon and
        // index, and its color follows the create2 flag.
        if (RemoteConfig.isGifvUploadEnabled()) {
            group = new MenuOption()
                    .withType(60355)
                    .withIconRes(2131953264)
                    .withIndex(2131231279)
                    .withColor(!create2 ? AppConstants.grayColor : 0);
            menuOptions.add(group);
        }

        return menuOptions;
    }

    /**
     * Always four fixed entries. A fifth, subscribe-type entry is added only for a non-null
     * subreddit that is not a pseudo subreddit. Both the first entry and the subscribe entry are
     * clickable only when logged in at build time.
     */
    public static List<MenuOption> createSubredditOptionsMenu(SubredditModel subreddit) {
        List<MenuOption> menuOptions = new ArrayList<>();
        MenuOption group;

        boolean isLoggedIn = AccountDataManager.peekInstance().isLoggedIn();

        group = new MenuOption()
                .withType(3211)
                .withIconRes(2131953238)
                .withIndex(2131231235)
                .withClickable(isLoggedIn);
        menuOptions.add(group);

        group = new MenuOption()
                .withType(3213)
                .withIconRes(2131953206)
                .withIndex(2131231266);
        menuOptions.add(group);

        group = new MenuOption()
                .withType(3217)
                .withIconRes(2131952345)
                .withIndex(2131231322);
        menuOptions.add(group);

        group = new MenuOption()
                .withType(3219)
                .withIconRes(2131953192)
                .withIndex(2131231082);
        menuOptions.add(group);

        if (subreddit != null && !subreddit.isPseudoSubreddit()) {
            group = new MenuOption()
                    .withType(3220)
                    .withIconRes(subreddit.isUserSubscriber() ? 2131951750 : 2131951749)
                    .withIndex(2131230937)
                    .withClickable(isLoggedIn)
                    .withColor(AppConstants.paletteColor13);
            menuOptions.add(group);
        }

        return menuOptions;
    }

    /**
     * Eight entries with no index. The list order is 0, 1, 7, 4, 5, 2, 6, 3, so a position in the
     * list does not equal the type code, and a selection must be read from getType.
     */
    public static List<MenuOption> createSortMenu() {
        List<MenuOption> menuOptions = new ArrayList<>();
        MenuOption group;

        group = new MenuOption()
                .withType(0)
                .withIconRes(2131953480);
        menuOptions.add(group);

        group = new MenuOption()
                .withType(1)
                .withIconRes(2131953482);
        menuOptions.add(group);

        group = new MenuOption()
                .withType(7)
                .withIconRes(2131953481);
        menuOptions.add(group);

        group = new MenuOption()
                .withType(4)
                .withIconRes(2131953486);
        menuOptions.add(group);

        group = new MenuOption()
                .withType(5)
                .withIconRes(2131953483);
        menuOptions.add(group);

        group = new MenuOption()
                .withType(2)
                .withIconRes(2131953485);
        menuOptions.add(group);

        group = new MenuOption()
                .withType(6)
                .withIconRes(2131953487);
        menuOptions.add(group);

        group = new MenuOption()
                .withType(3)
                .withIconRes(2131953491);
        menuOptions.add(group);

        return menuOptions;
    }

    /**
     * Returns true after launching the matching submit screen for types 60351 to 60355, and false
     * with no side effect for any other type. For example, type 60353 opens openSubmitTypeTwo and
     * returns true, while type 0 returns false so the caller can handle it elsewhere.
     */
    public static boolean handleMenuOption(Context context, MenuOption option, SubscriptionViewModel sub) {
        boolean run = true;

        switch (option.getType()) {
            case 60351:
                ActivityLauncher.openSubmitTypeZero(context, sub);
                break;
            case 60352:
                ActivityLauncher.openSubmitTypeOne(context, sub);
                break;
            case 60353:
                ActivityLauncher.openSubmitTypeTwo(context, sub);
                break;
            case 60354:
                ActivityLauncher.openSubmitTypeFour(context, sub);
                break;
            case 60355:
                ActivityLauncher.openSubmitTypeFive(context, sub);
                break;
            default:
                run = false;
                break;

        }

        return run;
    }


    /**
     * A non-clickable placeholder without an index, used by createSubmissionsMenu as the only item
     * when there is nothing to list.
     */
    private static MenuOption createEmptyMenu() {
        return new MenuOption()
                .withType(2131361939)
                .withIconRes(2131952564)
                .withClickable(false);
    }
}
