/*
 * Holds a user profile for display. It is built from a Person or PersonView record, from a
 * "name@instance" handle, or from a name and id. It gives out formatted dates, handles, a profile
 * URL and a markdown link, and round-trips through an Android Parcel. Both record constructors
 * share bindPerson, and the PersonView one also copies counts, scores and the alert flag.
 * writeToParcel and the Parcel constructor must keep the same field order after the superclass
 * part.
 */
package com.melvevo.lemmy.ui.person;

import app.util.AppUtils;

import app.avatars.UserTextFormatter;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.melvevo.lemmy.datatypes.Person;
import com.melvevo.lemmy.datatypes.PersonView;
import com.melvevo.reddit.models.reddit.ThingModel;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PersonModel extends ThingModel implements Comparable<PersonModel> {

  String displayName;
  String avatar;
  String banner;
  String bio;
  String instance;
  String flair;

  // Instance
  boolean local;

  /**
   * Null when unknown. In that case isRecent returns false, both date getters return an empty
   * string, and the parcel stores -1.
   */
  Date published;

  // General counts
  int postCount;
  int commentCount;

  // Stats
  int postScore;
  int commentScore;

  // Trophies / icons
  boolean admin;
  boolean bot;

  // Alert
  boolean activityAlert;

  public boolean isAdmin() {
    return admin;
  }

  public boolean isBot() {
    return bot;
  }

  public boolean isLocal() {
    return local;
  }

  public boolean isActivityAlert() {
    return activityAlert;
  }

  public boolean isRecent() {
    // Recent users are created in the last week
    long sevenDays = 1000 * 60 * 60 * 24 * 7; // milliseconds
    // The product 604,800,000 fits in an int, so it does not overflow before widening to long. A
    // profile published exactly seven days ago is not recent, because the comparison is strict.
    return published != null && published.getTime() > System.currentTimeMillis() - sevenDays;
  }

  @Override
  public int describeContents() {
    // Zero means nothing written to the parcel needs special handling, such as a file descriptor.
    return 0;
  }

  @Override
  public int compareTo(PersonModel o) {
    // Orders by name ignoring case, so "Reader" and "reader" compare equal. A null name on either
    // side throws NullPointerException.
    return getName().compareToIgnoreCase(o.getName());
  }

  /**
   * Leaves instance null, so getHandle and buildHandle fall back to the bare name.
   */
  public PersonModel(String author, int id) {
    this.name = author;
    this.id = String.valueOf(id);
  }

  public PersonModel(String author, String instance, int id) {
    this.name = author;
    this.instance = instance;
    this.id = String.valueOf(id);
  }

  /**
   * Splits on every "@": "reader@home" gives name "reader" and instance "home", and "reader" alone
   * gives one piece and becomes the name. "a@b@c" keeps only "a" and "b". The id is -1 in every
   * case.
   */
  public static PersonModel fromHandle(String handle) {
    String[] pieces = handle.split("@");

    if (pieces.length < 2) {
      return new PersonModel(handle, -1);
    } else {
      return new PersonModel(pieces[0], pieces[1], -1);
    }
  }

  @Override
  public String getName() {
    return name;
  }

  /**
   * Binds the nested person first, then copies the four counters and the alert flag from the
   * view's counts, so getCounts() must not return null.
   */
  public PersonModel(PersonView pv) {
    bindPerson(pv.getPerson());

    // Counts
    postCount = pv.getCounts().getPost_count();
    commentCount = pv.getCounts().getComment_count();

    // Stats
    postScore = pv.getCounts().getPost_score();
    commentScore = pv.getCounts().getComment_score();

    // Alert
    activityAlert = pv.isActivity_alert();
  }

  public PersonModel(Person person) {
    bindPerson(person);
  }

  /**
   * Shared by both record constructors. The instance is the domain taken from the actor id, and
   * the full actor id is kept as the permalink. Counts, scores and the alert flag keep their
   * defaults here.
   */
  private void bindPerson(Person person) {
    this.id = String.valueOf(person.getId());
    this.name = person.getName();
    this.displayName = person.getDisplay_name();
    this.published = UserTextFormatter.parseDate(person.getPublished());
    this.bio = person.getBio();
    this.avatar = person.getAvatar();
    this.banner = person.getBanner();
    this.instance = UserTextFormatter.getDomain(person.getActor_id());
    this.local = person.getLocal();

    this.permalink = person.getActor_id();

    this.admin = person.getAdmin();
    this.bot = person.getBot_account();
    this.flair = person.getFlair();
  }

  public static List<PersonModel> fromViews(List<PersonView> list) {
    List<PersonModel> ps = new ArrayList<>();
    // A null list gives an empty list rather than null, and the output keeps the input order.
    if (list != null) {
      for (PersonView pv : list) {
        ps.add(new PersonModel(pv));
      }
    }

    return ps;
  }

  public String getFormattedPublished() {
    if (published != null) {
      return AppUtils.formatRelativeTime(published.getTime());
    } else {
      return "";
    }
  }

  public String getAvatar() {
    return avatar;
  }

  public String getBanner() {
    return banner;
  }

  public String getBio() {
    return bio;
  }

  public String getMediumPublishedDate(Context context) {
    // The format follows the locale settings of the given context and is built even when published
    // is null.
    DateFormat mediumDateFormat = android.text.format.DateFormat.getMediumDateFormat(context);
    if (published != null) {
      return mediumDateFormat.format(published);
    } else {
      return "";
    }
  }

  public int getCommentCount() {
    return commentCount;
  }

  public int getCommentScore() {
    return commentScore;
  }

  public String getDisplayName() {
    return displayName;
  }

  public String getInstance() {
    return instance;
  }

  public String getProfileUrl() {
    return "https://" + instance + "/u/" + name;
  }

  public String getMarkdownLink() {
    return "[@" + name + "@" + instance + "](" + getProfileUrl() + ")";
  }

  public int getPostCount() {
    return postCount;
  }

  public int getPostScore() {
    return this.postScore;
  }

  public String getHandle() {
    // A null instance and an empty instance both count as missing.
    if (!TextUtils.isEmpty(instance)) {
      return name + "@" + instance;
    } else {
      return name;
    }
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Superclass fields go first. The Parcel constructor reads every value back in exactly this
    // order, so a field added or moved here must change there too.
    super.writeToParcel(dest, flags);
    dest.writeString(this.displayName);
    dest.writeString(this.avatar);
    dest.writeString(this.banner);
    dest.writeInt(this.postCount);
    dest.writeInt(this.commentCount);
    dest.writeInt(this.postScore);
    dest.writeInt(this.commentScore);
    // -1 stands for a null date and is turned back into null when read.
    dest.writeLong(this.published != null ? this.published.getTime() : -1);
    dest.writeString(this.bio);
    dest.writeString(this.instance);
    dest.writeByte(this.local ? (byte) 1 : (byte) 0);
    dest.writeByte(this.admin ? (byte) 1 : (byte) 0);
    dest.writeByte(this.bot ? (byte) 1 : (byte) 0);
    dest.writeString(this.flair);
    dest.writeByte(this.activityAlert ? (byte) 1 : (byte) 0);
  }

  protected PersonModel(Parcel in) {
    // Mirrors writeToParcel field for field. A mismatch in order or type shifts every later read.
    super(in);
    this.displayName = in.readString();
    this.avatar = in.readString();
    this.banner = in.readString();
    this.postCount = in.readInt();
    this.commentCount = in.readInt();
    this.postScore = in.readInt();
    this.commentScore = in.readInt();
    long tmpPublished = in.readLong();
    this.published = tmpPublished == -1 ? null : new Date(tmpPublished);
    this.bio = in.readString();
    this.instance = in.readString();
    this.local = in.readByte() != 0;
    this.admin = in.readByte() != 0;
    this.bot = in.readByte() != 0;
    this.flair = in.readString();
    this.activityAlert = in.readByte() != 0;
  }

  public String buildHandle(boolean includePrefix, boolean includeDomain) {
    StringBuilder sb = new StringBuilder();

    if (includePrefix) {
      sb.append("@");
    }

    sb.append(name);

    if (includeDomain && !TextUtils.isEmpty(instance)) {
      sb.append("@");
      sb.append(instance);
    }

    return sb.toString();
  }

  /**
   * Lets Android rebuild instances from a Parcel through the protected constructor.
   */
  public static final Parcelable.Creator<PersonModel> CREATOR = new Parcelable.Creator<PersonModel>() {
    @Override
    public PersonModel createFromParcel(Parcel source) {
      return new PersonModel(source);
    }

    @Override
    public PersonModel[] newArray(int size) {
      return new PersonModel[size];
    }
  };
}
