/*
 * Site-wide settings: flags for captcha, downvotes, NSFW, federation, registration and email
 * behaviour, int values such as actor_name_max_length and federation_worker_count, and text such
 * as legal_information. It declares no getters or setters, so its private fields aren't reachable
 * through this class's own methods.
 */
package com.melvevo.lemmy.datatypes;

import com.melvevo.lemmy.datatypes.enums.ListingType;
import com.melvevo.lemmy.datatypes.enums.RegistrationMode;

public class LocalSite {
    private int actor_name_max_length;
    private boolean application_email_admins;
    private String application_question;
    private String captcha_difficulty;
    private boolean captcha_enabled;
    private boolean community_creation_admin_only;
    private ListingType default_post_listing_type;
    private String default_theme;
    private boolean enable_downvotes;
    private boolean enable_nsfw;
    private boolean federation_debug;
    private boolean federation_enabled;
    private int federation_worker_count;
    private boolean hide_modlog_mod_names;
    private int id;
    private String legal_information;
    private boolean private_instance;
    private String published;
    /**
     * Enum-typed, so it reads null when unset, unlike the boolean flags, which read false.
     */
    private RegistrationMode registration_mode;
    private boolean reports_email_admins;
    private boolean require_email_verification;
    private int site_id;
    private boolean site_setup;
    /**
     * Kept as a plain string; nothing here compiles or checks the pattern.
     */
    private String slur_filter_regex;
    private String updated;
}
