/*
 * Connects FormattingBar to its layout. The constructor looks up the suggestion scroll view and
 * row, then finds each of the fifteen formatting buttons by id and wires it to the matching format
 * method on the target. It keeps each button so unbind can detach the listener later. It also
 * fills the target's views array with the same fifteen buttons for the tooltip loop in init.
 * unbind clears every reference and may run only once per binding.
 */
package com.melvevo.reddit.ui.customviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class FormattingBar_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private FormattingBar target;

  /**
   * Button references kept solely so unbind can remove their click listeners.
   */
  private View boldView;

  private View italicView;

  private View spoilerView;

  private View strikethroughView;

  private View codeView;

  private View subscriptView;

  private View superscriptView;

  private View linkView;

  private View speechView;

  private View bulletView;

  private View numberedView;

  private View previewView;

  private View draftView;

  private View unicodeView;

  private View imageView;

  public FormattingBar_ViewBinding(final FormattingBar target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing from the layout, so a layout without any of
    // these views fails at bind time rather than on first use.
    target.suggestionsScrollView = Utils.findRequiredViewAsType(source, R.id.suggestions_scroll_view, "field 'suggestionsScrollView'", HorizontalScrollView.class);
    target.suggestionsRow = Utils.findRequiredViewAsType(source, R.id.suggestions_row, "field 'suggestionsRow'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.fb_btn_bold, "method 'formatBold'");
    boldView = view;
    // DebouncingOnClickListener drops a second click arriving before the first has been handled,
    // so a quick double tap does not insert the markers twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.formatBold(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fb_btn_italic, "method 'formatItalic'");
    italicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.formatItalic(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fb_btn_spoiler, "method 'formatSpoiler'");
    spoilerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.formatSpoiler(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fb_btn_strikethrough, "method 'formatStrikethrough'");
    strikethroughView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.formatStrikethrough(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fb_btn_code, "method 'formatCode'");
    codeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.formatCode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fb_btn_subscript, "method 'formatSubscript'");
    subscriptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.formatSubscript(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fb_btn_superscript, "method 'formatSuperscript'");
    superscriptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.formatSuperscript(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fb_btn_link, "method 'formatLink'");
    linkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.formatLink(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fb_btn_speech, "method 'formatSpeech'");
    speechView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.formatSpeech(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fb_btn_bullet, "method 'formatBullet'");
    bulletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.formatBullet(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fb_btn_numbered, "method 'formatNumbered'");
    numberedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.formatNumbered(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fb_btn_preview, "method 'formatPreview'");
    previewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.formatPreview(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fb_btn_draft, "method 'formatDraft'");
    draftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.formatDraft(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fb_btn_unicode, "method 'formatUnicode'");
    unicodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.formatUnicode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fb_btn_image, "method 'formatImage'");
    imageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.formatImage(p0);
      }
    });
    // Looks each button up again rather than reusing the fields above. The array order follows the
    // id list on the target's annotation, not the order in which listeners were wired. Since every
    // lookup here is required, no entry is filtered out.
    target.views = Utils.arrayFilteringNull(Utils.findRequiredView(source, R.id.fb_btn_subscript, "field 'views'"), Utils.findRequiredView(source, R.id.fb_btn_superscript, "field 'views'"), Utils.findRequiredView(source, R.id.fb_btn_spoiler, "field 'views'"), Utils.findRequiredView(source, R.id.fb_btn_code, "field 'views'"), Utils.findRequiredView(source, R.id.fb_btn_preview, "field 'views'"), Utils.findRequiredView(source, R.id.fb_btn_unicode, "field 'views'"), Utils.findRequiredView(source, R.id.fb_btn_speech, "field 'views'"), Utils.findRequiredView(source, R.id.fb_btn_strikethrough, "field 'views'"), Utils.findRequiredView(source, R.id.fb_btn_numbered, "field 'views'"), Utils.findRequiredView(source, R.id.fb_btn_bold, "field 'views'"), Utils.findRequiredView(source, R.id.fb_btn_bullet, "field 'views'"), Utils.findRequiredView(source, R.id.fb_btn_draft, "field 'views'"), Utils.findRequiredView(source, R.id.fb_btn_image, "field 'views'"), Utils.findRequiredView(source, R.id.fb_btn_italic, "field 'views'"), Utils.findRequiredView(source, R.id.fb_btn_link, "field 'views'"));
  }

  @Override
  public void unbind() {
    // Reading the target into a local and nulling the field first makes any later call throw
    // IllegalStateException.
    FormattingBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the target's bound fields so it no longer points at the layout views after unbinding.
    target.suggestionsScrollView = null;
    target.suggestionsRow = null;
    target.views = null;

    // Removing each listener breaks the link from the button back to the target, since each
    // anonymous listener holds the target it calls.
    boldView.setOnClickListener(null);
    boldView = null;
    italicView.setOnClickListener(null);
    italicView = null;
    spoilerView.setOnClickListener(null);
    spoilerView = null;
    strikethroughView.setOnClickListener(null);
    strikethroughView = null;
    codeView.setOnClickListener(null);
    codeView = null;
    subscriptView.setOnClickListener(null);
    subscriptView = null;
    superscriptView.setOnClickListener(null);
    superscriptView = null;
    linkView.setOnClickListener(null);
    linkView = null;
    speechView.setOnClickListener(null);
    speechView = null;
    bulletView.setOnClickListener(null);
    bulletView = null;
    numberedView.setOnClickListener(null);
    numberedView = null;
    previewView.setOnClickListener(null);
    previewView = null;
    draftView.setOnClickListener(null);
    draftView = null;
    unicodeView.setOnClickListener(null);
    unicodeView = null;
    imageView.setOnClickListener(null);
    imageView = null;
  }
}
