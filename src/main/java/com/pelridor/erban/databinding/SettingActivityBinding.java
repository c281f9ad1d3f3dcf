/*
 * Declares the settings screen's views: thirty-three exposed fields of text views, icons, rows and
 * two linear layouts, plus one bindable click listener. The listener is the screen's only data.
 * The subclass hands the same listener object to twenty-two of these views, so a single handler
 * receives clicks from all of them and gets the clicked View as its argument. setClickListener is
 * abstract so callers can install the handler through this type.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class SettingActivityBinding extends ViewDataBinding {
  @NonNull
  public final TextView appTitleText;

  @NonNull
  public final ImageView binderRight;

  @NonNull
  public final TextView binderText;

  @NonNull
  public final ImageView blacklistIcon;

  @NonNull
  public final TextView blacklistText;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ImageView checkNetworkIcon;

  @NonNull
  public final TextView checkNetworkText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView labRightIcon;

  @NonNull
  public final TextView labText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView languageText;

  @NonNull
  public final TextView nowLanguageText;

  @NonNull
  public final RelativeLayout rowBinder;

  @NonNull
  public final RelativeLayout rowBlacklist;

  @NonNull
  public final RelativeLayout rowCheckNetwork;

  @NonNull
  public final RelativeLayout rowDetail;

  @NonNull
  public final RelativeLayout rowLab;

  @NonNull
  public final RelativeLayout rowLanguage;

  @NonNull
  public final RelativeLayout rowMiddle;

  @NonNull
  public final RelativeLayout rowSafeCenter;

  @NonNull
  public final RelativeLayout rowSettingClear;

  @NonNull
  public final RelativeLayout rowSettingRight;

  @NonNull
  public final RelativeLayout rowTop;

  @NonNull
  public final RelativeLayout rowVersions;

  @NonNull
  public final ImageView safeCenterRightIcon;

  @NonNull
  public final TextView safeCenterText;

  @NonNull
  public final ImageView settingClearIcon;

  @NonNull
  public final TextView settingClearText;

  @NonNull
  public final ImageView settingRightIcon;

  @NonNull
  public final TextView settingText;

  @NonNull
  public final TextView versionText;

  /**
   * May be null; the subclass passes whatever value is stored here to every view it wires.
   */
  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * Thirty-three parameters in an order unrelated to the field order; the subclass must match them
   * position by position, and because many share TextView, ImageView or RelativeLayout, a swapped
   * argument still compiles and silently binds the wrong view.
   */
  protected SettingActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView binderRight, TextView labelText, ImageView checkNetworkIcon,
      ImageView labRightIcon, LinearLayout contentLayout, LinearLayout bottomLayout,
      RelativeLayout rowLanguage, RelativeLayout rowSafeCenter, RelativeLayout rowBlacklist,
      RelativeLayout rowSettingClear, RelativeLayout rowSettingRight,
      RelativeLayout rowCheckNetwork, RelativeLayout rowVersions, RelativeLayout rowLab,
      RelativeLayout rowBinder, RelativeLayout rowDetail, RelativeLayout rowTop,
      RelativeLayout rowMiddle, ImageView safeCenterRightIcon, ImageView blacklistIcon,
      ImageView settingClearIcon, ImageView settingRightIcon, TextView appTitleText,
      TextView binderText, TextView checkNetworkText, TextView safeCenterText,
      TextView settingClearText, TextView settingText, TextView languageText, TextView labText,
      TextView nowLanguageText, TextView blacklistText, TextView versionText) {
    // The field count is forwarded to ViewDataBinding unchanged; the subclass passes 0 because it
    // observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.appTitleText = appTitleText;
    this.binderRight = binderRight;
    this.binderText = binderText;
    this.blacklistIcon = blacklistIcon;
    this.blacklistText = blacklistText;
    this.bottomLayout = bottomLayout;
    this.checkNetworkIcon = checkNetworkIcon;
    this.checkNetworkText = checkNetworkText;
    this.contentLayout = contentLayout;
    this.labRightIcon = labRightIcon;
    this.labText = labText;
    this.labelText = labelText;
    this.languageText = languageText;
    this.nowLanguageText = nowLanguageText;
    this.rowBinder = rowBinder;
    this.rowBlacklist = rowBlacklist;
    this.rowCheckNetwork = rowCheckNetwork;
    this.rowDetail = rowDetail;
    this.rowLab = rowLab;
    this.rowLanguage = rowLanguage;
    this.rowMiddle = rowMiddle;
    this.rowSafeCenter = rowSafeCenter;
    this.rowSettingClear = rowSettingClear;
    this.rowSettingRight = rowSettingRight;
    this.rowTop = rowTop;
    this.rowVersions = rowVersions;
    this.safeCenterRightIcon = safeCenterRightIcon;
    this.safeCenterText = safeCenterText;
    this.settingClearIcon = settingClearIcon;
    this.settingClearText = settingClearText;
    this.settingRightIcon = settingRightIcon;
    this.settingText = settingText;
    this.versionText = versionText;
  }

  /**
   * The implementation stores the listener, marks it dirty and schedules a rebind that reapplies
   * it to all wired views.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
