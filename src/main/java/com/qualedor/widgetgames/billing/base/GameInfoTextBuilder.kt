/*
 * Builds ordered lists of styled text rows that describe each widget game. Each get*InfoText
 * method reads string resources, fills some format strings with a fixed number, and passes each
 * text to setInfoText, which inflates one row layout and styles its TextView. Text and colours
 * come from the AppContextHolder application context, while inflation uses the context passed to
 * the constructor. For the three methods that take a demo flag, true adds an intro row and feature
 * rows and false adds the add/remove-widget row instead.
 */
package com.qualedor.widgetgames.billing.base

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.bundle.AppContextHolder
import com.qualedor.widgetgames.R

class GameInfoTextBuilder(private val context: Context) {

    /**
     * Created once per builder from the constructor context and reused for every row it inflates.
     */
    private var inflater = LayoutInflater.from(context)

    /**
     * Inflates a new, unattached row for each call, so the same View is never returned twice. The
     * color argument is a color resource id, not a colour value, and it is resolved through the
     * application context's resources. It defaults to R.color.purple_darker.
     */
    fun setInfoText(info: String, bold: Boolean, color: Int = R.color.purple_darker): View {
        // With a null parent, the row's own layout params are not applied until a caller adds it
        // to a container. The layout's root must be a LinearLayout holding R.id.tvinfo, or the
        // cast or the non-null TextView assignment below throws.
        val layout: LinearLayout = inflater.inflate(R.layout.element_game_info_text, null) as LinearLayout
        val tv: TextView = layout.findViewById(R.id.tvinfo)
        tv.text = info
        tv.setTextColor(AppContextHolder.getApplicationContext().resources.getColor(color))

        // Only the bold case changes the typeface, so non-bold rows keep whatever style the layout
        // declares.
        if (bold) {
            tv.setTypeface(null, Typeface.BOLD)
        }

        return layout
    }

    /**
     * With demo=true this returns 8 rows: intro, bold objective, modes, levels, icon style,
     * layout, score tracking and minimum size. With demo=false it returns 5 rows, ending with the
     * add/remove-widget row.
     */
    fun getTTTInfoText(demo: Boolean): List<View> {
        val resources = AppContextHolder.getApplicationContext().resources
        val list = ArrayList<View>()

        if (demo) {
            list.add(setInfoText(resources.getString(R.string.WidgetInfoGameTTT), false))
        }

        list.add(setInfoText(resources.getString(R.string.WidgetInfoTTTObjective), true))
        list.add(setInfoText(resources.getString(R.string.WidgetInfoTTTModes), false))
        // String.format uses the default locale and passes 4 as the format string's argument.
        list.add(setInfoText(String.format(resources.getString(R.string.WidgetInfoLevelsF), 4), false))
        list.add(setInfoText(String.format(resources.getString(R.string.WidgetInfoIconStyleF), 4), false))

        if (demo) {
            list.add(setInfoText(resources.getString(R.string.WidgetInfoLayoutCustom), false))
            list.add(setInfoText(resources.getString(R.string.WidgetInfoScoreTracking), false))
            list.add(setInfoText(resources.getString(R.string.WidgetInfoMinSize), false))
        } else {
            list.add(setInfoText(resources.getString(R.string.WidgetInfoAddRemoveWidget), false))
        }

        return list
    }

    /**
     * Follows the same row order as getTTTInfoText, with a difficulty row and a layout-size row
     * formatted with 8. That gives 8 rows for demo and 5 otherwise.
     */
    fun getRushInfoText(demo: Boolean): List<View> {
        val resources = AppContextHolder.getApplicationContext().resources
        val list = ArrayList<View>()

        if (demo) {
            list.add(setInfoText(resources.getString(R.string.WidgetInfoGameRush), false))
        }

        list.add(setInfoText(resources.getString(R.string.WidgetInfoRushObjective), true))
        list.add(setInfoText(resources.getString(R.string.WidgetInfoDifficultyRush), false))
        list.add(setInfoText(String.format(resources.getString(R.string.WidgetInfoLayoutSizeF), 8), false))
        list.add(setInfoText(String.format(resources.getString(R.string.WidgetInfoIconStyleF), 4), false))

        if (demo) {
            list.add(setInfoText(resources.getString(R.string.WidgetInfoLayoutCustom), false))
            list.add(setInfoText(resources.getString(R.string.WidgetInfoScoreTracking), false))
            list.add(setInfoText(resources.getString(R.string.WidgetInfoMinSize), false))
        } else {
            list.add(setInfoText(resources.getString(R.string.WidgetInfoAddRemoveWidget), false))
        }

        return list
    }

    /**
     * With demo=true this returns 11 rows and with false it returns 7. Unlike the other demo
     * lists, it has no minimum-size row, and the dealer and implementation rows sit in the middle
     * of the list rather than at the end.
     */
    fun getBlackjackInfoText(demo: Boolean): List<View> {
        val resources = AppContextHolder.getApplicationContext().resources
        val list = ArrayList<View>()

        if (demo) {
            list.add(setInfoText(resources.getString(R.string.WidgetInfoGameBlackjack), false))
        }

        list.add(setInfoText(resources.getString(R.string.WidgetInfoBJObjective), true))
        list.add(setInfoText(String.format(resources.getString(R.string.WidgetInfoBJCardDecksF), 4), false))
        list.add(setInfoText(resources.getString(R.string.WidgetInfoBJBankAndWallet), false))
        list.add(setInfoText(resources.getString(R.string.WidgetInfoBJLoseMoney), true))

        if (demo) {
            list.add(setInfoText(resources.getString(R.string.WidgetInfoBJDealer17), false))
            list.add(setInfoText(resources.getString(R.string.WidgetInfoBJAllImplemented), false))
        }

        // These two payout rows are the only calls that override the default colour, and they are
        // shown bold in R.color.red.
        list.add(setInfoText(resources.getString(R.string.WidgetInfoBJBlackjackPays), true, R.color.red))
        list.add(setInfoText(resources.getString(R.string.WidgetInfoBJInsurancePays), true, R.color.red))

        if (demo) {
            list.add(setInfoText(resources.getString(R.string.WidgetInfoLayoutCustom), false))
            list.add(setInfoText(resources.getString(R.string.WidgetInfoScoreTracking), false))
        } else {
            list.add(setInfoText(resources.getString(R.string.WidgetInfoAddRemoveWidget), false))
        }

        return list
    }

    /**
     * Fifteen, Hanoi and Memory take no demo flag. Each always starts with its bold objective row
     * and ends with the add/remove-widget row, giving 3 rows here and 4 in the next two methods.
     */
    fun getFifteenInfoText(): List<View> {
        val resources = AppContextHolder.getApplicationContext().resources
        val list = ArrayList<View>()

        list.add(setInfoText(resources.getString(R.string.WidgetInfoFifteenObjective), true))
        list.add(setInfoText(String.format(resources.getString(R.string.WidgetInfoPanelSizeF), 3), false))
        list.add(setInfoText(resources.getString(R.string.WidgetInfoAddRemoveWidget), false))

        return list
    }

    fun getHanoiInfoText(): List<View> {
        val resources = AppContextHolder.getApplicationContext().resources
        val list = ArrayList<View>()

        list.add(setInfoText(resources.getString(R.string.WidgetInfoHanoiObjective), true))
        list.add(setInfoText(String.format(resources.getString(R.string.WidgetInfoHanoiDisksF),8), false))
        list.add(setInfoText(resources.getString(R.string.WidgetInfoHanoiDiskIncrease), false))
        list.add(setInfoText(resources.getString(R.string.WidgetInfoAddRemoveWidget), false))

        return list
    }

    fun getMemoryInfoText(): List<View> {
        val resources = AppContextHolder.getApplicationContext().resources
        val list = ArrayList<View>()

        list.add(setInfoText(resources.getString(R.string.WidgetInfoMemoryObjective), true))
        list.add(setInfoText(resources.getString(R.string.WidgetInfoDifficultyMemory), false))
        list.add(setInfoText(String.format(resources.getString(R.string.WidgetInfoLayoutSizeF),10), false))
        list.add(setInfoText(resources.getString(R.string.WidgetInfoAddRemoveWidget), false))

        return list
    }
}
