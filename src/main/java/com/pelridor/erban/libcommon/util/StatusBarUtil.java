/*
 * Sets the status bar's colour, translucency and icon darkness for an activity, including
 * activities that use a DrawerLayout. On Lollipop and above it works through window flags and
 * setStatusBarColor. On KitKat it falls back to a fake view the height of the bar, tagged with a
 * fixed id so later calls find and recolour it instead of adding another. Icon darkness tries MIUI
 * reflection, then the light-status-bar flag or Meizu fields, then plain visibility flags. Its
 * outcome is recorded in darkModeSupported.
 */
package com.pelridor.erban.libcommon.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.pelridor.erban.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class StatusBarUtil {

   /**
    * Holds the result of the most recent setStatusBarDarkMode call; it starts as true before any
    * call is made.
    */
   public static boolean darkModeSupported = true;

   /**
    * Keeps a single black overlay of the given alpha in the activity's content view. The overlay
    * is found by id and reused, so repeated calls only change its alpha; alpha 99 gives
    * Color.argb(99, 0, 0, 0).
    */
   private static void applyTranslucentView(Activity activity, int statusBarAlpha) {
      ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
      View translucentView = contentView.findViewById(R.id.statusbarutil_translucent_view);
      if (translucentView != null) {
         // 如果已经为 ChildView 设置过了半透明颜色,则只需要更改透明度
         if (translucentView.getVisibility() == View.GONE) {
            translucentView.setVisibility(View.VISIBLE);
         }

         translucentView.setBackgroundColor(Color.argb(statusBarAlpha, 0, 0, 0));
      } else {
         contentView.addView(createTranslucentView(activity, statusBarAlpha));
      }
   }

   /**
    * 创建一个默认的 statusBarView
    */
   private static View createDefaultStatusBarView(Activity activity, int color) {
      return createStatusBarView(activity, color, 0);
   }

   /**
    * 创建一个和状态栏一样高度的 statusBarView
    */
   private static View createStatusBarView(Activity activity, int color, int statusBarAlpha) {
      // The height comes from getStatusBarHeight. The id set below is the one the KitKat and
      // drawer paths search for on later calls.
      View statusBarView = new View(activity);
      LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(
                  activity));
      statusBarView.setLayoutParams(params);
      statusBarView.setBackgroundColor(blendColorAlpha(color, statusBarAlpha));
      statusBarView.setId(R.id.statusbarutil_fake_status_bar_view);
      return statusBarView;
   }

   /**
    * 创建一个和状态栏一样高度的半透明 View
    */
   private static View createTranslucentView(Activity activity, int statusBarAlpha) {
      View statusBarView = new View(activity);
      ViewGroup.LayoutParams params =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(
                  activity));
      statusBarView.setLayoutParams(params);
      statusBarView.setBackgroundColor(Color.argb(statusBarAlpha, 0, 0, 0));
      statusBarView.setId(R.id.statusbarutil_translucent_view);
      return statusBarView;
   }

   /**
    * 获取状态栏高度
    *
    * @param context context
    * @return 状态栏高度
    */
   public static int getStatusBarHeight(Context context) {
      // 获得状态栏高度
      int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
      // The platform's status_bar_height dimension is looked up by name and returned in pixels.
      return context.getResources().getDimensionPixelSize(resourceId);
   }

   /**
    * 为 Activity 设置状态栏颜色，并为 statusBar 加入半透明 alpha
    *
    * @param activity 需要设置的 activity
    * @param color 状态栏颜色值
    * @param alpha 状态栏透明度
    */
   public static void setStatusBarColorAlpha(Activity activity, int color, int alpha,
         boolean isLightStatusBar) {
      // The translucent flag must be cleared for setStatusBarColor to take effect.
      // setSystemUiVisibility replaces the whole flag set, which drops any earlier
      // light-status-bar bit; setStatusBarColor(Activity, int) reapplies icon darkness afterwards
      // for that reason.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         // 如果是LOLLIPOP以上系统
         activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
         activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
         activity.getWindow().setStatusBarColor(blendColorAlpha(color, alpha));
         activity.getWindow()
               .getDecorView()
               .setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                     | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
         // 如果是kk以上的系统，则将状态栏设置为透明色，并为状态栏添加一个半透明的statusBarView
         activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
         // On KitKat the bar stays translucent and a coloured view is laid on the decor view in
         // its place. That view is reused when it already exists.
         ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
         View statusBarView = contentView.findViewById(R.id.statusbarutil_fake_status_bar_view);
         if (statusBarView != null) {
            if (statusBarView.getVisibility() == View.GONE) {
               statusBarView.setVisibility(View.VISIBLE);
            }
            statusBarView.setBackgroundColor(blendColorAlpha(color, alpha));
         } else {
            contentView.addView(createStatusBarView(activity, color, alpha));
         }
      }

      // isLightStatusBar is passed on as the fitsSystemWindows and clipToPadding value for the
      // content's direct children.
      setChildrenFitsSystemWindows(activity, isLightStatusBar);
   }

   /**
    * 为 Activity 设置一个默认颜色状态栏
    *
    * @param activity 需要设置的 activity
    * @param color 状态栏颜色值
    */
   public static void setStatusBarColor2(Activity activity, int color, boolean isLightStatusBar) {
      // An alpha of 0 makes blendColorAlpha return the colour unchanged, so the colour keeps its
      // own alpha.
      setStatusBarColorAlpha(activity, color, 0, isLightStatusBar);
   }

   /**
    * 为侧滑返回的 Activity 设置状态栏颜色
    *
    * @param activity 需要设置的 activity
    * @param drawerLayout DrawerLayout
    * @param color 状态栏颜色值
    */
   public static void setDrawerStatusBar(Activity activity, DrawerLayout drawerLayout,
         int color, int statusBarAlpha) {
      // The real bar is made transparent, so the coloured filler inside the drawer content shows
      // through it.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
         activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
         activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
         activity.getWindow()
               .getDecorView()
               .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                     | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
         activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
         ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
         View statusBarView = contentView.findViewById(R.id.statusbarutil_fake_status_bar_view);
         if (statusBarView != null) {
            if (statusBarView.getVisibility() == View.GONE) {
               statusBarView.setVisibility(View.VISIBLE);
            }
            statusBarView.setBackgroundColor(Color.TRANSPARENT);
         } else {
            statusBarView = createStatusBarView(activity, color, statusBarAlpha);
            if (statusBarView.getVisibility() == View.GONE) {
               statusBarView.setVisibility(View.VISIBLE);
            }
            statusBarView.setBackgroundColor(Color.TRANSPARENT);
            contentView.addView(statusBarView);
         }
      }

      // Child 0 of the DrawerLayout is taken as the content. The filler view is inserted at index
      // 0, so the content's original first child moves to index 1.
      ViewGroup drawContentView = (ViewGroup) drawerLayout.getChildAt(0);
      View fitsView = drawContentView.findViewById(R.id.statusbarutil_fake_status_bar_view);
      if (fitsView != null) {
         if (fitsView.getVisibility() == View.GONE) {
            fitsView.setVisibility(View.VISIBLE);
         }
         fitsView.setBackgroundColor(color);
      } else {
         // 添加一个 View 来作为状态栏的填充
         drawContentView.addView(createDefaultStatusBarView(activity, color), 0);
      }

      // For layouts that do not stack their children, the child after the filler would sit under
      // the bar. It is padded down by the bar height plus the content's own top padding.
      if (!(drawContentView instanceof LinearLayout)
            && drawContentView.getChildAt(1) != null) {
         drawContentView.getChildAt(1)
               .setPadding(drawContentView.getPaddingLeft(),
                     getStatusBarHeight(activity) + drawContentView.getPaddingTop(),
                     drawContentView.getPaddingRight(), drawContentView.getPaddingBottom());
      }
      // 设置属性
      disableFitsSystemWindows(drawerLayout, drawContentView);
      // The black overlay of statusBarAlpha goes on the activity's content view, over the drawer's
      // coloured filler.
      applyTranslucentView(activity, statusBarAlpha);
   }

   /**
    * 为 Activity 设置半透明状态栏
    *
    * @param activity 需要设置的 activity
    */
   public static void setStatusBarColorTranslucent(Activity activity, int color,
         boolean isLightStatusBar) {
      // With alpha 99 (0x63), a colour of 0xFF336699 becomes 0x63336699.
      setStatusBarColorAlpha(activity, color, 99, isLightStatusBar);
   }

   public static void setDrawerStatusBarColor(Activity activity, DrawerLayout drawerLayout,
         int color) {
      setDrawerStatusBar(activity, drawerLayout, color, 99);
   }

   /**
    * 使得侧滑后退的Activity充满 整个屏幕不要留空隙
    *
    * @param drawerLayout DrawerLayout
    * @param drawContentView DrawerLayout包裹的ContentView
    */
   private static void disableFitsSystemWindows(DrawerLayout drawerLayout,
         ViewGroup drawContentView) {
      // Child 1 of the DrawerLayout is taken as the drawer panel and cast to ViewGroup.
      ViewGroup drawerView = (ViewGroup) drawerLayout.getChildAt(1);
      drawerLayout.setFitsSystemWindows(false);
      drawContentView.setFitsSystemWindows(false);
      drawContentView.setClipToPadding(true);
      drawerView.setFitsSystemWindows(false);
   }

   /**
    * 设置ChildrenView是否 FitsSystemWindows <p> 因为当 ContentView 为 LinearLayout 的时候,
    * 上下滑动的时候会出现状态栏背景叠加的情况 所以需要设置 ChildrenView ,表现为背景是否叠加
    *
    * @param activity activity
    * @param fitSystemWindows fitSystemWindows
    */
   private static void setChildrenFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
      // Only direct children of the content view that are ViewGroups are changed; deeper views are
      // left alone.
      ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
      int count = contentView.getChildCount();
      for (int i = 0; i < count; i++) {
         View childView = contentView.getChildAt(i);
         if (childView instanceof ViewGroup) {
            ((ViewGroup) childView).setFitsSystemWindows(fitSystemWindows);
            ((ViewGroup) childView).setClipToPadding(fitSystemWindows);
         }
      }
   }

   /**
    * 设置状态栏文字及图标为深色或浅色
    *
    * @param activity 需要设置的activity
    * @param darkMode 是否把状态栏文字及图标颜色设置为深色
    * @return boolean 成功执行返回true
    */
   public static boolean setStatusBarDarkMode(Activity activity, boolean darkMode) {
      if (activity == null) {
         return false;
      }

      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
         darkModeSupported = false;
         return false;
      }

      // The order matters: MIUI reflection is tried first (below Nougat only), then the light flag
      // or Meizu fields. The plain flag fallback is reached only when both fail. Each path stores
      // its result in darkModeSupported.
      if (setMiuiDarkMode(activity.getWindow(), darkMode)) {
         darkModeSupported = true;
         return true;
      }

      if (setLightStatusBarFlag(activity.getWindow(), darkMode)) {
         darkModeSupported = true;
         return true;
      }

      // 适配其他品牌机型
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         if (darkMode) {
            activity.getWindow()
                  .getDecorView()
                  .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
         } else {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
         }
         darkModeSupported = true;
         return true;
      }

      darkModeSupported = false;
      return false;
   }

   /**
    * 根据颜色亮度设置状态栏文字及图标的深浅
    *
    * @param activity 需要设置的activity
    * @param color 颜色值
    * @return boolean 成功执行返回true
    */
   public static boolean applyLuminanceDarkMode(Activity activity, int color) {
      // The colour is read as eight hex digits, with alpha in the first two. Substrings 2–4, 4–6
      // and 6–8 give red, green and blue.
      String statusBarColor = String.format("%08x", color);
      if (statusBarColor.length() != 8) {
         return false;
      }
      int red = Integer.parseInt(statusBarColor.substring(2, 4), 16);
      int green = Integer.parseInt(statusBarColor.substring(4, 6), 16);
      int blue = Integer.parseInt(statusBarColor.substring(6, 8), 16);
      // This uses weighted luminance. White gives 255, which is 192 or more, so it gets dark
      // icons. 0xFF336699 gives 0.299×51 + 0.587×102 + 0.114×153 ≈ 92.6, so it gets light icons.
      double luminance = 0.299D * (double) red + 0.587D * (double) green + 0.114D * (double) blue;
      // 亮度大于等于192时使用深色的文字及图标
      return StatusBarUtil.setStatusBarDarkMode(activity, luminance >= 192D);
   }

   /**
    * Android M 以上通过 SYSTEM_UI_FLAG_LIGHT_STATUS_BAR 设置深色模式，以下尝试魅族的 flag
    *
    * @param window 设置的窗口
    * @param darkMode 是否深色模式
    * @return boolean 成功执行返回true
    */
   private static boolean setLightStatusBarFlag(Window window, boolean darkMode) {
      if (window == null) {
         return false;
      }

      try {
         // On Marshmallow and above only the light-status-bar bit is toggled, so the other
         // visibility flags are kept. The view is written only when the value actually changes.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            if (decorView == null) {
               return false;
            }
            int vis = decorView.getSystemUiVisibility();
            int SYSTEM_UI_FLAG_LIGHT_STATUS_BAR =
                  View.class.getField("SYSTEM_UI_FLAG_LIGHT_STATUS_BAR").getInt(null);
            if (darkMode) {
               vis |= SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
               vis &= ~SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            if (vis != decorView.getSystemUiVisibility()) {
               decorView.setSystemUiVisibility(vis);
            }
         } else {
            // Below Marshmallow, the dark-icon bit is set or cleared in the Meizu-specific field
            // of the window attributes, and the attributes are written back. Any reflection
            // failure returns false, so the caller moves on to the next method.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            Field darkFlagField =
                  WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlagsField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlagField.setAccessible(true);
            meizuFlagsField.setAccessible(true);
            int darkFlag = darkFlagField.getInt(null);
            int meizuFlags = meizuFlagsField.getInt(layoutParams);
            if (darkMode) {
               meizuFlags |= darkFlag;
            } else {
               meizuFlags &= ~darkFlag;
            }
            meizuFlagsField.setInt(layoutParams, meizuFlags);
            window.setAttributes(layoutParams);
         }
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   /**
    * 设置小米手机 状态栏是否使用深色模式
    *
    * @param window window
    * @param darkMode 是否深色模式
    * @return boolean 成功执行返回true
    */
   private static boolean setMiuiDarkMode(Window window, boolean darkMode) {
      // Returns true only when the MIUI layout params class, its flag field and the window's
      // setExtraFlags method all resolve and the call succeeds. Any exception returns false.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         return false;
      }
      if (window == null) {
         return false;
      }
      Class<? extends Window> clazz = window.getClass();
      try {
         int darkModeFlag;
         Class<?> layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
         Field field = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
         darkModeFlag = field.getInt(layoutParamsClass);
         Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
         if (darkMode) {
            setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);
         } else {
            setExtraFlags.invoke(window, 0, darkModeFlag);
         }
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   /**
    * 用指定透明度替换颜色的 alpha
    *
    * @param color 颜色
    * @param alpha 透明度
    * @return color
    */
   private static int blendColorAlpha(int color, int alpha) {
      // A non-zero alpha replaces the colour's top byte and keeps red, green and blue. For
      // example, 0xFF336699 with alpha 99 gives 0x63336699.
      if (alpha == 0) {
         return color;
      } else {
         int red = color >> 16 & 0xFF;
         int green = color >> 8 & 0xFF;
         int blue = color & 0xFF;
         return alpha << 24 | red << 16 | green << 8 | blue;
      }
   }


   /**
    * Lets the content draw behind the status bar (the bar is drawn over it).
    */
   public static void setupStatusBar(Activity activity) {
      // This replaces every visibility flag, so an earlier light-status-bar bit is cleared.
      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
   }

   /**
    * Colours the status bar; a light colour gets dark icons.
    */
   public static void setStatusBarColor(Activity activity, int color) {
      // Content children are set to fit system windows. Icon darkness is then chosen from the
      // colour's luminance, because the colour step has just reset the visibility flags.
      setStatusBarColor2(activity, color, true);
      applyLuminanceDarkMode(activity, color);
   }

   /**
    * Colours the status bar; needOffsetView, when given, is moved down by the bar's height.
    */
   public static void setStatusBarColor(Activity activity, int color, View needOffsetView) {
      setStatusBarColor(activity, color);
      offset(needOffsetView);
   }

   /**
    * A translucent black status bar of the given alpha over the content; needOffsetView, when
    * given, is moved down by the bar's height.
    */
   public static void setTranslucent(Activity activity, int statusBarAlpha, View needOffsetView) {
      // The real bar is made transparent and the black overlay supplies the tint.
      setupStatusBar(activity);
      activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
      applyTranslucentView(activity, statusBarAlpha);
      offset(needOffsetView);
   }

   /**
    * A fully transparent status bar over the content.
    */
   public static void setTransparent(Activity activity) {
      setupStatusBar(activity);
      activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
   }

   /**
    * The view is shifted down by the bar height at most once. A tag under the overlay id marks it
    * as done, and views without margin layout params are left unchanged. With a 72 px bar, a top
    * margin of 10 becomes 82, and a second call leaves it at 82.
    */
   private static void offset(View view) {
      if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
            && view.getTag(R.id.statusbarutil_translucent_view) == null) {
         view.setTag(R.id.statusbarutil_translucent_view, Boolean.TRUE);
         ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin += getStatusBarHeight(view.getContext());
      }
   }
}
