/*
 * Keeps the app's user preferences in the private SharedPreferences file "settingData" through one
 * static accessor, with each get/set pair reading or writing one key. Two flags depend on the
 * platform level. The supplement flags read their stored value only up to Android 9 (API 28) and
 * are true otherwise. The music-time flag is read only from Android 10 (API 29) and is false
 * otherwise. The theme is saved as 0 or 1 and turned back into a style resource when read.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;

import com.markn.PlaylistMng.R;

import kotlin.jvm.internal.Intrinsics;

public final class AppSettings {
    /**
     * Stateless shared instance; each call reopens the preferences by name, so no Context is kept
     * between calls.
     */
    public static final AppSettings.SettingsAccessor accessor = new AppSettings.SettingsAccessor();

    public static final class SettingsAccessor {
        /**
         * On API 29 and above this returns true without reading the key, though setMusicSuppl
         * still writes it; below that, an unset key reads as true.
         */
        public final boolean isMusicSuppl(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ? context.getSharedPreferences("settingData", 0).getBoolean("MusicSuppl", true) : true;
        }

        public final void setMusicSuppl(Context context, boolean sw) {
            Intrinsics.checkNotNullParameter(context, "context");
            SharedPreferences.Editor e = context.getSharedPreferences("settingData", 0).edit();
            e.putBoolean("MusicSuppl", sw);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a later read in the same process already sees the new value.
            e.apply();
        }

        public final boolean isAlbumSuppl(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ? context.getSharedPreferences("settingData", 0).getBoolean("AlbumSuppl", true) : true;
        }

        public final void setAlbumSuppl(Context context, boolean sw) {
            Intrinsics.checkNotNullParameter(context, "context");
            SharedPreferences.Editor e = context.getSharedPreferences("settingData", 0).edit();
            e.putBoolean("AlbumSuppl", sw);
            e.apply();
        }

        public final boolean isMusicTimeShown(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");

            // Below API 29 this is false whatever was saved.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? context.getSharedPreferences("settingData", 0).getBoolean("MusicTime", false) : false;
        }

        public final void setMusicTimeShown(Context context, boolean sw) {
            Intrinsics.checkNotNullParameter(context, "context");
            SharedPreferences.Editor e = context.getSharedPreferences("settingData", 0).edit();
            e.putBoolean("MusicTime", sw);
            e.apply();
        }

        public final void setFontSize(Context context, int fontSize) {
            Intrinsics.checkNotNullParameter(context, "context");
            SharedPreferences.Editor e = context.getSharedPreferences("settingData", 0).edit();
            e.putInt("FontSize", fontSize);
            e.apply();
        }

        public final int getFontSize(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // An unset font size reads as 23.
            return context.getSharedPreferences("settingData", 0).getInt("FontSize", 23);
        }

        public final void setTheme(Context context, int theme) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Only ThemeBlack is stored as 0; every other style id, ThemeWhite included, is stored
            // as 1.
            int t = theme == R.style.ThemeBlack ? 0 : 1;
            SharedPreferences.Editor e = context.getSharedPreferences("settingData", 0).edit();
            e.putInt("Theme", t);
            e.apply();
        }

        public final int getTheme(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            int t = context.getSharedPreferences("settingData", 0).getInt("Theme", 0);
            // Only a stored 1 maps to ThemeWhite; 0, a missing key or any other number such as 5
            // gives ThemeBlack.
            return t != 0 && t == 1 ? R.style.ThemeWhite : R.style.ThemeBlack;
        }

        /**
         * The list background follows the theme: dark gray on ThemeBlack, white otherwise.
         */
        public final int getBackgroundColor(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return getTheme(context) == R.style.ThemeBlack ? Color.DKGRAY : Color.WHITE;
        }

        public SettingsAccessor() {
        }
    }
}
