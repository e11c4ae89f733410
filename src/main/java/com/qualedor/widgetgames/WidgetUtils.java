/*
 * Static helpers shared by the widget games: parsing and currency formatting, resetting and
 * reading per-game scores in SharedPreferences, mapping widget table names to type numbers and
 * display names, layout and screen measurements, random strings, widget removal, logging and
 * toasts. Score keys written by the games are removed key by key in the reset methods and read
 * back in the level methods, which chain unlock rules so each level depends on the one before it.
 * Widget removal opens WidgetDatabase, checks the stored widget ID, optionally deletes the row
 * (refunding Blackjack money through KesStore) and asks WidgetRegistry to redraw. Logging goes
 * through the application's TaggingLogger, and startup data goes to Crashlytics keys and
 * AnalyticsTracker.
 */
package com.qualedor.widgetgames;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.qualedor.widgetgames.analytics.AnalyticsTracker;
import com.qualedor.widgetgames.encryption.WidgetDatabase;
import com.qualedor.widgetgames.encryption.Encryptor.KesStore;

import app.logging.TaggingLogger;

import java.text.NumberFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class WidgetUtils {

    /**
     * Points needed on the previous level to unlock each Rush level
     */
    public static final int[] rushThresholds = new int[]{
            0, 50, 50, 100, 100, 200, 300, 400, 500, 500
    };

    /**
     * Wins needed on the previous level to unlock each TTT level
     */
    public static final int[] tttThresholds = new int[]{0, 5, 5, 5};

    /**
     * Formats with the US locale whatever the device locale is, so output always has a dollar
     * sign, comma grouping and two decimal places.
     */
    public static final NumberFormat currencyFormat;

    static {
        currencyFormat = NumberFormat.getCurrencyInstance(Locale.US);
    }

    /**
     * Takes a string and a fallback integer and tries to return
     * the integer corresponding to the string. If the string is null, or
     * anything goes wrong in parsing, returns the fallback.
     */
    public static int parsuj(String str, int fallback) {
        // A null string returns the fallback without logging; a string that fails to parse, such
        // as "12a", is logged and also yields the fallback.
        int ret = fallback;
        if (str == null) return ret;

        try {
            ret = Integer.parseInt(str);
        } catch (Exception e) {
            log("Parsuj", "Error parsing: >" + str + "<", e);
        }

        return ret;
    }

    /**
     * Return string representation of given int as currency format
     *
     * @param amount int - given amount
     * @return String
     */
    public static String formatCurrency(int amount) {
        // The US currency format always ends in ".00" for a whole number, so dropping the last
        // three characters turns 1500 into "$1,500.00" and then "$1,500".
        String result = currencyFormat.format(amount);
        // Remove the .00 cents from the end
        result = result.substring(0, result.length() - 3);

        return result;
    }

    /**
     * Return string representation of given string as currency format
     *
     * @param amount String - given amount
     * @return String
     */
    public static String formatCurrency(String amount) {
        // A null or unparseable string becomes 0 through parsuj, so the result is then "$0".
        String result = currencyFormat.format(parsuj(amount, 0));
        // Remove the .00 cents from the end
        result = result.substring(0, result.length() - 3);

        return result;
    }

    public static void resetAllGamesScore(SharedPreferences settings) {
        // clear() removes every key in this preferences file, not just score keys, and commit()
        // writes synchronously before returning.
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
    }

    public static void resetBlackjackScore(SharedPreferences settings) {
        SharedPreferences.Editor editor = settings.edit();
        editor.remove("BJbrpobjedaIgrac")
                .remove("BJbrpobjedaCPU")
                .remove("BJbrPush")
                .remove("BJbrBustedIgrac")
                .remove("BJbrBustedCPU")
                .remove("BJbancrupcy")
                .remove("BJbancrupcyMoney")
                .remove("BJfreeGift")
                .remove("BJfreeGiftMoney")
                .remove("BJGamesPlayed");
        editor.commit();
    }

    public static void resetFifteenScore(SharedPreferences settings) {
        // Fifteen keys are suffixed with the grid's cell count, so the loop over sides 3 to 5
        // removes the suffixes 9, 16 and 25 that getFifteenLevels reads.
        SharedPreferences.Editor editor = settings.edit();
        //iterate and remove all saved score for fifteen
        for (int i = 3; i <= 5; i++) {
            int size = i * i;
            editor.remove("FIFbrpobjedaIgrac" + size)
                    .remove("FIFminMoves" + size);
        }
        editor.remove("FIFGamesPlayed");
        editor.commit();
    }

    public static void resetHanoiScore(SharedPreferences settings) {
        // Hanoi keys are suffixed with the disc count 3 to 8, the same values getHanoiLevels
        // reads.
        SharedPreferences.Editor editor = settings.edit();
        //iterate and remove all saved score for Hanoi
        for (int i = 3; i <= 8; i++) {
            editor.remove("HANbrpobjedaIgrac" + i)
                    .remove("HANminMoves" + i);
        }
        editor.remove("HANGamesPlayed");
        editor.commit();
    }

    public static void resetMemoryScore(SharedPreferences settings) {
        // Memory stores two counters per level, with infixes _1_ and _2_, for levels 1 to 10; both
        // are removed along with the games-played counter.
        SharedPreferences.Editor editor = settings.edit();
        //iterate and remove all saved score for Memory
        for (int i = 1; i <= 10; i++) {
            editor.remove("MEMbrpobjedaIgrac_1_" + i)
                    .remove("MEMbrpobjedaIgrac_2_" + i)
                    .remove("MEMminMoves_1_" + i)
                    .remove("MEMminMoves_2_" + i);
        }
        editor.remove("MEMGamesPlayed");
        editor.commit();
    }

    public static void resetRushScore(SharedPreferences settings) {
        SharedPreferences.Editor editor = settings.edit();
        //iterate and remove all saved score for Rush
        for (int i = 1; i <= 8; i++) {
            editor.remove("RUSHbrpobjedaIgrac_1_" + i)
                    .remove("RUSHbrpobjedaIgrac_2_" + i);
        }
        editor.remove("RUSHGamesPlayed");
        editor.commit();
    }

    public static void resetTTTScore(SharedPreferences settings) {
        // TTT keeps per-level counters for levels 1 to 4 plus overall X, O and draw totals that
        // are not tied to a level.
        SharedPreferences.Editor editor = settings.edit();
        //iterate and remove all saved score for TTT
        for (int i = 1; i <= 4; i++) {
            editor.remove("TTTbrpobjedaIgrac" + i)
                    .remove("TTTbrpobjedaCpu" + i)
                    .remove("TTTbrDraw1" + i);
        }
        //and remove total score
        editor.remove("TTTbrpobjedaX")
                .remove("TTTbrpobjedaO")
                .remove("TTTbrDraw2")
                .remove("TTTGamesPlayed");
        editor.commit();
    }

    public static int getWidgetTypeByTableName(String tableName) {
        // Matching ignores case and any unknown name returns 0; a null name throws from
        // equalsIgnoreCase. The numbers 1 to 6 are indexes into the name arrays of
        // getWidgetCodeNameByType and getWidgetNameByType.
        int ret = 0;

        if (tableName.equalsIgnoreCase("TTTtable")) {
            ret = 4;
        } else if (tableName.equalsIgnoreCase("MEMORYtable")) {
            ret = 1;
        } else if (tableName.equalsIgnoreCase("FIFTEENtable")) {
            ret = 2;
        } else if (tableName.equalsIgnoreCase("HANOItable")) {
            ret = 3;
        } else if (tableName.equalsIgnoreCase("BLACKJACKtable")) {
            ret = 6;
        } else if (tableName.equalsIgnoreCase("RUSHtable")) {
            ret = 5;
        }

        return ret;
    }

    /**
     * Return array of enabled levels
     */
    public static boolean[] getTTTLevels(SharedPreferences prefs) {
        // Level 1 is always open; level i opens only when the player's stored count on level i-1
        // reaches tttThresholds[i] and level i-1 is itself open. For example 5 wins on level 1 and
        // 4 on level 2 open levels 1 and 2 but not 3 or 4.
        int[] levels = {1, 2, 3, 4};
        int[] pass = tttThresholds;

        boolean[] ret = new boolean[levels.length];

        ret[0] = true;
        for (int i = 1; i < levels.length; i++) {
            int score = prefs.getInt("TTTbrpobjedaIgrac" + levels[i - 1], 0);
            ret[i] = score >= pass[i] && ret[i - 1];
        }

        return ret;
    }

    /**
     * Return array of enabled levels
     */
    public static boolean[] getHanoiLevels(SharedPreferences prefs) {
        int[] levels = {3, 4, 5, 6, 7, 8};
        // One stored result on the previous disc count unlocks the next, chained the same way as
        // the other level methods.
        int[] pass = {0, 1, 1, 1, 1, 1};

        boolean[] ret = new boolean[levels.length];

        ret[0] = true;
        for (int i = 1; i < levels.length; i++) {
            int score = prefs.getInt("HANbrpobjedaIgrac" + levels[i - 1], 0);
            ret[i] = score >= pass[i] && ret[i - 1];
        }

        return ret;
    }

    /**
     * Return array of enabled levels
     */
    public static boolean[] getMemoryLevels(SharedPreferences prefs) {
        int[] levels = new int[10];
        for (int i = 0; i < 10; i++) {
            levels[i] = i + 1;
        }

        int[] pass = {0, 1, 1, 1, 1, 1, 1, 1, 1, 1};

        boolean[] ret = new boolean[levels.length];

        ret[0] = true;
        for (int i = 1; i < levels.length; i++) {
            // Both counters of the previous level are added, so one result in either of them is
            // enough to open the next level.
            int score1 = prefs.getInt("MEMbrpobjedaIgrac_1_" + levels[i - 1], 0);
            int score2 = prefs.getInt("MEMbrpobjedaIgrac_2_" + levels[i - 1], 0);
            ret[i] = (score1 + score2) >= pass[i] && ret[i - 1];
        }

        return ret;
    }

    /**
     * Return array of enabled levels
     */
    public static boolean[] getRushLevels(SharedPreferences prefs) {
        // Only eight levels are built here, so only the first eight entries of rushThresholds are
        // used.
        int[] levels = new int[8];
        for (int i = 0; i < 8; i++) {
            levels[i] = i + 1;
        }

        int[] pass = rushThresholds;

        boolean[] ret = new boolean[levels.length];

        ret[0] = true;
        for (int i = 1; i < levels.length; i++) {
            // Stored values are integer-divided by 1000 before comparing, so 49,999 counts as 49
            // and misses a threshold of 50, while 50,000 counts as 50 and meets it.
            int score1 = prefs.getInt("RUSHbrpobjedaIgrac_1_" + levels[i - 1], 0) / 1000;
            int score2 = prefs.getInt("RUSHbrpobjedaIgrac_2_" + levels[i - 1], 0) / 1000;
            ret[i] = (score1 + score2) >= pass[i] && ret[i - 1];
        }

        return ret;
    }

    /**
     * Return array of enabled levels
     */
    public static boolean[] getFifteenLevels(SharedPreferences prefs) {
        // Levels are named by cell count, matching the key suffixes written for the 3x3, 4x4 and
        // 5x5 grids.
        int[] levels = {9, 16, 25}; //size of grid 3x3, 4x4, 5x5
        int[] pass = {0, 1, 1};

        boolean[] ret = new boolean[levels.length];

        ret[0] = true;
        for (int i = 1; i < levels.length; i++) {
            int score = prefs.getInt("FIFbrpobjedaIgrac" + levels[i - 1], 0);
            ret[i] = score >= pass[i] && ret[i - 1];
        }

        return ret;
    }

    public static int getLayoutSizeType(Context ctx) {
        // The value comes from an integer resource, so it can differ per resource qualifier;
        // getWidgetTextSize treats 2 or less as a small layout.
        return ctx.getResources().getInteger(R.integer.layoutType);
    }


    public static String getWidgetCodeNameByType(int widgetType) {
        // Types 1 to 6 map to array slots 0 to 5; zero or a negative value returns an empty
        // string, and a value above 6 throws ArrayIndexOutOfBoundsException.
        if (widgetType < 1) {
            return "";
        }

        String[] names = {
                "Memory",
                "Fifteen",
                "Hanoi",
                "TicTacToe",
                "Rush",
                "Blackjack"
        };

        return names[widgetType - 1];
    }

    /**
     * Same indexing as getWidgetCodeNameByType, but returns the names shown to the user, which
     * differ for types 2, 4 and 5.
     */
    public static String getWidgetNameByType(int widgetType) {
        if (widgetType < 1) {
            return "";
        }

        String[] names = {
                "Memory",
                "Puzzle",
                "Hanoi",
                "Tic Tac Toe",
                "Match",
                "Blackjack"
        };

        return names[widgetType - 1];
    }

    public static int getWidgetTextSize(Context context) {
        boolean smallLayout = WidgetUtils.getLayoutSizeType(context) <= 2;

        return smallLayout ? 11 : 14;
    }

    /**
     * Returns a diagonal of the screen in inches.
     */
    public static double getDeviceScreenDiagonal(WindowManager wm) {
        // Each side in inches is pixels divided by that axis's dpi; for example 1080 px at 400
        // xdpi gives 2.7 and 1920 px at 400 ydpi gives 4.8, so the diagonal is sqrt(7.29 + 23.04),
        // about 5.51.
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        double x = (double) dm.widthPixels / dm.xdpi;
        double y = (double) dm.heightPixels / dm.ydpi;
        return Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
    }

    public static void setFragmentRLPadding(View fragmentView, Context context, boolean isSetupActivity) {
        if (fragmentView == null || context == null) {
            return;
        }
        int id = isSetupActivity
                ? R.dimen.setupMainSetupPaddingRL
                : R.dimen.setupMainPaddingRL;

        // getDimension returns pixels as a float, and the cast drops the fraction. Only the left
        // and right padding are replaced; the current top and bottom padding are kept.
        int padding = (int) context.getResources().getDimension(id);
        fragmentView.setPadding(padding,
                fragmentView.getPaddingTop(),
                padding,
                fragmentView.getPaddingBottom());
    }

    /**
     * generate random string
     */
    public static class RandomString {

        /**
         * Holds the ten digits followed by the 26 lowercase letters, 36 symbols in all, so each
         * output character is one of 0-9 or a-z.
         */
        private static final char[] alphabet = new char[36];

        static {
            //populate supported alphabet
            for (int i = 0; i < 10; i++)
                alphabet[i] = (char) ('0' + i);
            for (int i = 10; i < 36; i++)
                alphabet[i] = (char) ('a' + i - 10);
        }

        private final Random random = new Random();

        /**
         * Sized once in the constructor and overwritten on every nextString call; new
         * String(char[]) copies it, so earlier results are not changed by later calls.
         */
        private final char[] buffer;

        public RandomString(int length) {
            if (length < 1) {
                throw new IllegalArgumentException("length < 1: " + length);
            }
            buffer = new char[length];
        }

        public String nextString() {
            for (int idx = 0; idx < buffer.length; ++idx) {
                // Each slot gets an index from 0 to 35 drawn from the same Random.
                buffer[idx] = alphabet[random.nextInt(alphabet.length)];
            }
            return new String(buffer);
        }
    }

    /**
     * Delete selected widget from databse if matches and update related gui
     */
    public static void deleteWidgetsFromDatabase(String tableName, Context context, boolean deleteFromDb,
                                                 boolean updateWidgets, int id) {
        // The application context is used so the database helper does not hold the caller's
        // context.
        WidgetDatabase db = new WidgetDatabase(context.getApplicationContext());
        int widgetType = WidgetUtils.getWidgetTypeByTableName(tableName);
        db.open();
        // Stays -1 when the stored ID is missing or cannot be parsed.
        int widgetId = -1;
        try {
            widgetId = parsuj(db.getWidgetID(tableName), -1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A negative id means delete whatever widget is stored; a non-negative id must equal the
        // stored widget ID, otherwise nothing is changed and the database is closed before
        // returning.
        if (id >= 0 && id != widgetId) {
            db.close();
            return;
        }

        if (tableName.equalsIgnoreCase("BLACKJACKtable")) {
            if (deleteFromDb) {
                KesStore kesStore = new KesStore();
                int iznosBJ, ulog;
                try {
                    // Row values are looked up by encrypted key names and decrypted to ints. The
                    // stake is halved unless the "opis" value is "ulaganje"; any failure here
                    // falls back to 500 and a stake of 0.
                    LinkedHashMap<String, String> values = db.getdata(tableName);
                    iznosBJ = kesStore.decryptInt(values.get(kesStore.encryptText("iznos")));
                    ulog = kesStore.decryptInt(values.get(kesStore.encryptText("ulog")));
                    if (ulog > 0 && !values.get("opis").equalsIgnoreCase("ulaganje"))
                        ulog /= 2;
                } catch (Exception e) {
                    iznosBJ = 500;
                    ulog = 0;
                }
                //stornirati ulog
                kesStore.setKesBJ(context, iznosBJ + kesStore.getKesBJ(context) + ulog);

                // The row is deleted only after the balance is written, so the values above are
                // still readable.
                db.deleteEntry(tableName);
            }

            // update gui for blackjack
            if ((widgetId > 0) && updateWidgets) {
                WidgetRegistry.updateWProvider(widgetType, context, AppWidgetManager.getInstance(context), widgetId, null);
            }

        } else if (tableName.equalsIgnoreCase("TTTtable")) {

            if (deleteFromDb) {
                db.deleteEntry(tableName);
            }

            if ((widgetId > 0) && updateWidgets) {
                WidgetRegistry.updateWProvider(widgetType, context, AppWidgetManager.getInstance(context), widgetId, null);
            }
        } else if (tableName.equalsIgnoreCase("MEMORYtable")) {

            if (deleteFromDb) {
                db.deleteEntry(tableName);
            }

            if ((widgetId > 0) && updateWidgets) {
                WidgetRegistry.updateWProvider(widgetType, context, AppWidgetManager.getInstance(context), widgetId, null);
            }
        } else if (tableName.equalsIgnoreCase("FIFTEENtable")) {
            if (deleteFromDb) {
                db.deleteEntry(tableName);
            }

            if ((widgetId > 0) && updateWidgets) {
                WidgetRegistry.updateWProvider(widgetType, context, AppWidgetManager.getInstance(context), widgetId, null);
            }
        } else if (tableName.equalsIgnoreCase("HANOItable")) {
            if (deleteFromDb) {
                db.deleteEntry(tableName);
            }

            if ((widgetId > 0) && updateWidgets) {
                WidgetRegistry.updateWProvider(widgetType, context, AppWidgetManager.getInstance(context), widgetId, null);
            }
        } else if (tableName.equalsIgnoreCase("RUSHtable")) {
            if (deleteFromDb) {
                db.deleteEntry(tableName);
            }

            if ((widgetId > 0) && updateWidgets) {
                WidgetRegistry.updateWProvider(widgetType, context, AppWidgetManager.getInstance(context), widgetId, null);
            }
        }
        // Reached on every path after the early return, so each branch shares this close.
        db.close();

        WidgetUtils.log("Helper", "Delete widget " + tableName + " - from database: "
                + deleteFromDb + " - update" + updateWidgets);
    }

    private static void logWithTag(int logLevel, String tag, String message) {
        TaggingLogger logger = ApplicationWG.Companion.getLogger();
        // The tag is set on the logger and also passed with the message.
        logger.tag(tag);
        logger.log(logLevel, tag, message, null);
    }

    public static void logInitialCustomKeys(ApplicationWG app) {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);

        // The default home activity is resolved and its package recorded; the launcher list below
        // is numbered from 1 in the key names.
        ResolveInfo resolveInfo = app.getPackageManager().resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
        String currentHomePackage = resolveInfo.activityInfo.packageName;
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(homeIntent, 0);

        Crashlytics.setString("defaultLauncher", currentHomePackage);

        if (launchers != null) {
            Crashlytics.setString("homeLauncherCount", launchers.size() + "");

            for (int i = 0; i < launchers.size(); i++) {
                Crashlytics.setString("homeLauncher-" + (i + 1), launchers.get(i).activityInfo.packageName);
            }
        }

        List<String> activeWidgets = null;

        WidgetDatabase db = new WidgetDatabase(app.getApplicationContext());

        // If reading fails, activeWidgets stays null, so no widget keys are set and the analytics
        // count below is 0.
        try {
            db.open();

            activeWidgets = db.getActiveWidgets();

            db.close();
        } catch (Exception e) {
            db.close();

            WidgetUtils.log("LoadInitialCustomValues", e.getMessage(), e);
        }

        if (activeWidgets != null) {
            Crashlytics.setString("widgetsCount", activeWidgets.size() + "");

            for (int i = 0; i < activeWidgets.size(); i++) {
                Crashlytics.setString("activeWidget-" + (i + 1), activeWidgets.get(i));
            }
        }

        KesStore kesStore = new KesStore();

        // setInitalKes runs before getConnectKes is read; a value of 10 or more marks the user as
        // premium, anything lower as free.
        kesStore.setInitalKes(ApplicationWG.Companion.getAppContext());

        String userType;

        if (kesStore.getConnectKes(ApplicationWG.Companion.getAppContext()) >= 10) {
            userType = "premium";
        } else {
            userType = "free";
        }

        Crashlytics.setString("userType", userType);


        // Stays empty if the package lookup throws NameNotFoundException.
        String packageName = "";

        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);

            packageName = info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            WidgetUtils.log("Application", e.getMessage(), e);
        }

        AnalyticsTracker analyticsTracker = new AnalyticsTracker();

        // Sends the same user type, widget count and home package recorded in Crashlytics,
        // together with the app's package name.
        analyticsTracker.trackApplicationStart(userType, activeWidgets != null ? activeWidgets.size() : 0, currentHomePackage, packageName);
    }

    public static void log(int logLevel, String tag, String message) {
        logWithTag(logLevel, tag, message);
    }

    public static void log(String tag, String message) {
        // Messages without a level are logged as VERBOSE.
        log(Log.VERBOSE, tag, message);
    }

    public static void log(String tag, String message, Throwable t) {
        // Messages with a throwable are always logged at ERROR level, whatever the caller's
        // intent.
        TaggingLogger logger = ApplicationWG.Companion.getLogger();
        logger.tag(tag);
        logger.log(Log.ERROR, message, t);
    }

    public static void toast(String message, boolean longToast, boolean isEnabled) {
        if (!isEnabled) return;

        // Uses the application context, so it can be called without an activity; when isEnabled is
        // false nothing is shown.
        Toast.makeText(ApplicationWG.Companion.getAppContext(), message, longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void toastShort(String message, boolean isEnabled) {
        // Shows a short toast, subject to the same isEnabled check.
        toast(message, false, isEnabled);
    }
}
