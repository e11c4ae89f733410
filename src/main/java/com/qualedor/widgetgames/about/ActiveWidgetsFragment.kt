/*
 * Builds a screen listing every widget game the database reports as active, as one card per game
 * showing its name, its games-played count from shared preferences and either an unlocked-levels
 * percentage or, for blackjack, a currency amount. onActivityCreated reads the table names,
 * inflates a card for each into the LinearLayout at the same index of linearLayoutIds, and keeps
 * the cards in activeWidgetViews with the table name stored in each view's tag. Tapping a card
 * opens its detail screen unless an action mode is running, in which case the tap toggles the
 * card's selection. The delete menu item starts that action mode, and its delete button asks for
 * confirmation before removing the selected widgets and repacking the remaining cards. Any
 * dismissal of the dialog ends the mode and clears the selection.
 */
package com.qualedor.widgetgames.about

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.bundle.AppContextHolder
import com.qualedor.widgetgames.MarkerInterface
import com.qualedor.widgetgames.AppLog
import com.qualedor.widgetgames.R
import com.qualedor.widgetgames.WidgetHost
import com.qualedor.widgetgames.WidgetUtils
import com.qualedor.widgetgames.billing.base.BaseGlobalFragment
import com.qualedor.widgetgames.encryption.Encryptor
import com.qualedor.widgetgames.encryption.WidgetDatabase
import com.qualedor.widgetgames.widget.WidgetType
import com.qualedor.widgetgames.ui.main.DetailActivity
import com.qualedor.widgetgames.ui.main.WidgetFragmentProvider
import kotlinx.android.synthetic.main.fragment_active_widgets.*

class ActiveWidgetsFragment : BaseGlobalFragment(), MarkerInterface {

    // The same id is used for the toolbar delete item and the action-mode delete item, so both
    // menus add an item with this value.
    private val deleteMenuItemId = 101

    // Cards are kept in the order the database returned the table names, and index i here always
    // pairs with the container linearLayoutIds[i]. Both the builder and deleteSelectedWidgets rely
    // on that pairing.
    private val activeWidgetViews: MutableList<View> = ArrayList()

    // Containers are listed by position, so card i is placed in the i-th id. There are six
    // entries.
    private val linearLayoutIds = intArrayOf(R.id.linear1, R.id.linear2, R.id.linear3, R.id.linear4, R.id.linear5, R.id.linear6)

    // This is non-null only between onCreateActionMode and onDestroyActionMode. The click and
    // touch listeners check it to decide between opening a detail and toggling selection.
    var actionMode: ActionMode? = null

    override fun setFragmentName(): String {
        return "ActiveWidgets"
    }

    // Maps the table name to an old widget type through WidgetUtils and then to a WidgetType, and
    // starts DetailActivity with a provider for that type. The view argument is not used.
    private fun openWidgetDetail(v: View, tableName: String) {
        val widgetType = WidgetType.fromOld(WidgetUtils.getWidgetTypeByTableName(tableName))
        DetailActivity.start(activity, WidgetFragmentProvider(widgetType, null))
    }

    // Works in three passes. The first detaches every card from its container and collects the
    // indices of selected cards in ascending order. The second deletes those widgets from the
    // database and the list. The third re-adds the survivors so they are packed from the first
    // container onward.
    private fun deleteSelectedWidgets() {
        val pickedByUser: MutableList<Int> = ArrayList()

        var i = 0
        val count = activeWidgetViews.size
        while (i < count) {
            val linearLayout = mRootView?.findViewById<View>(linearLayoutIds[i]) as? LinearLayout
            linearLayout?.removeView(activeWidgetViews[i])
            if (activeWidgetViews[i].isSelected) {
                pickedByUser.add(i)
            }
            i++
        }

        // Walks the picked indices from last to first, so removeAt on a higher index does not
        // shift the lower indices still waiting to be removed. For example, picking [0, 2] out of
        // three cards removes index 2 and then index 0, which leaves the old card 1.
        var j = pickedByUser.size - 1
        while (j >= 0) {

            //index of the picked widget
            val index: Int = pickedByUser[j]

            val widget = activeWidgetViews[index]
            // The tag was set to the table name in onActivityCreated, and this cast relies on
            // that.
            val tableName = widget.tag as String
            WidgetUtils.deleteWidgetsFromDatabase(tableName, context, true, true, -1)
            activeWidgetViews.removeAt(pickedByUser[j])

            j--
        }
        // With no cards left, the screen swaps to the empty-state layout. Otherwise survivor k
        // goes into container k. For example, two survivors fill the first two containers and
        // leave the rest empty.
        if (activeWidgetViews.size == 0) {
            activeWidgetsLayout?.visibility = View.GONE
            noWidgetsLayout?.visibility = View.VISIBLE
        } else {
            var i = 0
            val count = activeWidgetViews.size
            while (i < count) {
                val linearLayout = mRootView?.findViewById<View>(linearLayoutIds[i]) as? LinearLayout
                linearLayout?.addView(activeWidgetViews[i])
                i++
            }
        }
    }

    // Returns every card to the unselected look: the selected flag cleared, the shadow1 background
    // and the check image hidden. This matches the deselect branch of the card click listener.
    private fun resetSelection() {
        var i = 0
        val count = activeWidgetViews.size
        while (i < count) {
            activeWidgetViews[i].isSelected = false
            activeWidgetViews[i].findViewById<View>(R.id.linearWrapper).setBackgroundResource(R.color.shadow1)
            activeWidgetViews[i].findViewById<View>(R.id.image).visibility = View.INVISIBLE
            i++
        }
    }

    // Called with false when the action mode is destroyed and with true when its delete item is
    // tapped. False ends the mode and clears the selection. True shows a confirmation dialog only
    // when at least one card is selected. With nothing selected, nothing happens and the mode
    // stays open.
    fun onActionModeOKSelected(ok: Boolean) {
        if (!ok) {
            actionMode?.finish()
            resetSelection()
            return
        }

        val pickedByUser = activeWidgetViews.count { it.isSelected }
        if (pickedByUser > 0) {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(R.string.confDeleteSelectedW)
            builder.setCancelable(true)
            builder.setMessage(R.string.confDeleteSelectedWOpis)
            builder.setNegativeButton(R.string.confCancel, null)
            // Only the positive button deletes. The dismiss listener below runs after either
            // button or a cancel, so the mode is ended whichever way the dialog closes.
            builder.setPositiveButton(R.string.confOK, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {

                    deleteSelectedWidgets()

                    WidgetUtils.log("ActiveWidgetsFragment", "ActionModeOK - delete widgets")
                }
            })

            val dialog: AlertDialog = builder.create()
            dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialogInterface: DialogInterface?) {
                    // finish leads to onDestroyActionMode, which calls
                    // onActionModeOKSelected(false) as well, so the selection reset can run twice.
                    actionMode?.finish()
                    resetSelection()
                }
            })
            dialog.show()
        }
    }

    // Builds the whole list each time the activity is created. Clearing activeWidgetViews first
    // keeps cards from an earlier pass out of the list that deletion indexes into.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        var activeWidgets: List<String> = ArrayList()
        activeWidgetViews.clear()

        // If reading the list throws, the exception is printed and activeWidgets stays empty, so
        // the empty-state branch is shown.
        val db = WidgetDatabase(context)
        db.open()
        try { //fetch the active widgets: each one still active goes into a string list
            activeWidgets = db.activeWidgets
        } catch (e: Exception) {
            e.printStackTrace()
        }
        db.close()

        if (activeWidgets.isNotEmpty()) { //if any widget is active

            // The options menu with the delete item is only enabled when there is at least one
            // card to delete.
            setHasOptionsMenu(true)

            //inflate the widgets
            val prefs = AppContextHolder.getApplicationContext().getSharedPreferences("wg_rez", Context.MODE_PRIVATE)

            val inflater = LayoutInflater.from(context)
            activeWidgetsLayout?.visibility = View.VISIBLE
            noWidgetsLayout?.visibility = View.GONE
            // Falls back to 5.0 when there is no window manager. That value is above the 3.62
            // threshold, so the layout's default sizes are kept.
            val screenDiagonal: Double =  if (activity?.windowManager!=null) WidgetUtils.getDeviceScreenDiagonal(activity?.windowManager!!) else 5.0
            // The comparison is at most 0 when the diagonal is no larger than 3.62, and only then
            // are the small text sizes and top padding loaded. For example, 3.5 gives -1 and uses
            // them, while 4.7 gives 1 and leaves the sizes at 0, which are then never applied.
            val diagonalCompare = java.lang.Double.compare(screenDiagonal, 3.62f.toDouble())
            var titleTextSize = 0
            var infoTextSize = 0
            var topPadding = 0
            if (diagonalCompare <= 0) {
                titleTextSize = AppContextHolder.getApplicationContext().resources.getInteger(R.integer.setupAWTitleTextSizeSmall)
                infoTextSize = AppContextHolder.getApplicationContext().resources.getInteger(R.integer.setupAWInfoTextSizeSmall)
                topPadding = AppContextHolder.getApplicationContext().resources.getDimensionPixelSize(R.dimen.setupAWTitleTopPaddingSmall)
            }
            AppLog.logger.w("SCREEN DIAGONAL: $screenDiagonal")

            var i = 0
            val count = activeWidgets.size
            while (i < count) { //for each widget
                val tableName = activeWidgets[i] //take the current table name

                // take a new view and put it in the list of active widgets
                val widgetView = inflater.inflate(R.layout.active_widget_view, null)
                // The card is added before it is wired up, so its index in activeWidgetViews
                // equals i, the same index used for linearLayoutIds below.
                activeWidgetViews.add(widgetView)

                //take the views needed
                val nameText: TextView = widgetView.findViewById(R.id.tvActiveWidget)
                val gamesPlayedText: TextView = widgetView.findViewById(R.id.tvGamesPlayed)
                val unlockedText: TextView = widgetView.findViewById(R.id.tvOtkljucano)
                val image: ImageView = widgetView.findViewById(R.id.image)

                if (diagonalCompare <= 0) {
                    nameText.textSize = titleTextSize.toFloat()
                    gamesPlayedText.textSize = infoTextSize.toFloat()
                    unlockedText.textSize = infoTextSize.toFloat()
                    nameText.setPadding(0, topPadding, 0, 0)
                }

                // deleteSelectedWidgets reads this tag to know which table to delete.
                widgetView.tag = tableName //the widget's table name goes into the tag

                // The listener captures this card's widgetView, image and tableName, so each card
                // only toggles or opens itself. Selection is shown by the shadow background plus
                // the visible image, and resetSelection undoes both.
                widgetView.setOnClickListener(object : View.OnClickListener { //click listener
                    override fun onClick(v: View) {

                        if (actionMode!=null) { //if action mode is on
                            if (widgetView.isSelected) { //if it is selected
                                widgetView.isSelected = false //deselect it
                                widgetView.findViewById<View>(R.id.linearWrapper).setBackgroundResource(R.color.shadow1) //set its colour to shadow1
                                image.visibility = View.INVISIBLE
                            }
                            else { //if it is not selected, select it
                                widgetView.isSelected = true
                                widgetView.findViewById<View>(R.id.linearWrapper).setBackgroundResource(R.color.shadow) //set its colour to shadow
                                image.visibility = View.VISIBLE
                            }
                        }
                        else openWidgetDetail(v, tableName) //if action mode is off
                    }
                })


                // Gives press feedback only outside action mode. ACTION_DOWN shows the shadow
                // background and red info texts, and ACTION_UP restores shadow1 and green.
                // Returning false leaves the event unconsumed, so the click listener still
                // receives the tap.
                widgetView.setOnTouchListener(object : View.OnTouchListener { // on touch listener
                    override fun onTouch(v: View, event: MotionEvent): Boolean {
                        if (actionMode!=null) {
                            return false
                        }
                        if (event.action == MotionEvent.ACTION_DOWN) { //when the widget is touched
                            widgetView.findViewById<View>(R.id.linearWrapper).setBackgroundResource(R.color.shadow)
                            gamesPlayedText.setTextColor(resources.getColor(R.color.holo_red_dark))
                            unlockedText.setTextColor(resources.getColor(R.color.holo_red_dark))

                        } else if (event.action == MotionEvent.ACTION_UP) { //when the touch ends
                            widgetView.findViewById<View>(R.id.linearWrapper).setBackgroundResource(R.color.shadow1)
                            gamesPlayedText.setTextColor(resources.getColor(R.color.holo_green_dark))
                            unlockedText.setTextColor(resources.getColor(R.color.holo_green_dark))
                        }
                        return false
                    }
                })


                // Table names are matched ignoring case. Each game branch reads its own
                // games-played key from prefs, defaulting to 0, and its own array of level flags
                // from WidgetUtils. A name matching no branch keeps the layout's default texts.
                if (tableName.equals("MEMORYtable", ignoreCase = true)) { //if it is the memory widget

                    nameText.text = AppContextHolder.getApplicationContext().resources.getString(R.string.GameNameMemory) //widget name
                    val gamesPlayed = prefs.getInt("MEMGamesPlayed", 0)
                    gamesPlayedText.text = "" + gamesPlayed.toString() //number of games played

                    val unlocked = WidgetUtils.getMemoryLevels(prefs)
                    var unlockedLevels = 0
                    val levelCount = unlocked.size
                    for (j in 0 until levelCount)
                        if (unlocked[j]) ++unlockedLevels

                    // Shows the share of true flags, using integer division that rounds down. For
                    // example, 3 of 8 unlocked gives 300 / 8 = 37, shown as "37 %".
                    unlockedText.text = "" + (unlockedLevels * 100 / unlocked.size).toString() + " %"
                } else if (tableName.equals("FIFTEENtable", ignoreCase = true)) { //if it is the fifteen widget

                    nameText.text = AppContextHolder.getApplicationContext().resources.getString(R.string.GameNameFifteen) //widget name
                    val gamesPlayed = prefs.getInt("FIFGamesPlayed", 0)
                    gamesPlayedText.text = "" + gamesPlayed.toString() //number of games played

                    val unlocked = WidgetUtils.getFifteenLevels(prefs)
                    var unlockedLevels = 0
                    val levelCount = unlocked.size
                    for (j in 0 until levelCount)
                        if (unlocked[j]) ++unlockedLevels

                    unlockedText.text = "" + (unlockedLevels * 100 / unlocked.size).toString() + " %"
                } else if (tableName.equals("HANOItable", ignoreCase = true)) { //if it is the hanoi widget

                    nameText.text = AppContextHolder.getApplicationContext().resources.getString(R.string.GameNameHanoi) //widget name
                    val gamesPlayed = prefs.getInt("HANGamesPlayed", 0)
                    gamesPlayedText.text = "" + gamesPlayed.toString() //number of games played

                    val unlocked = WidgetUtils.getHanoiLevels(prefs)
                    var unlockedLevels = 0
                    val levelCount = unlocked.size
                    for (j in 0 until levelCount)
                        if (unlocked[j]) ++unlockedLevels

                    unlockedText.text = "" + (unlockedLevels * 100 / unlocked.size).toString() + " %"
                } else if (tableName.equals("TTTtable", ignoreCase = true)) { //if it is the ttt widget

                    nameText.text = AppContextHolder.getApplicationContext().resources.getString(R.string.GameNameTTT) //widget name
                    val gamesPlayed = prefs.getInt("TTTGamesPlayed", 0)
                    gamesPlayedText.text = "" + gamesPlayed.toString() //number of games played

                    val unlocked = WidgetUtils.getTTTLevels(prefs)
                    var unlockedLevels = 0
                    val levelCount = unlocked.size
                    for (j in 0 until levelCount)
                        if (unlocked[j]) ++unlockedLevels

                    unlockedText.text = "" + (unlockedLevels * 100 / unlocked.size).toString() + " %"
                } else if (tableName.equals("RUSHtable", ignoreCase = true)) { //if it is the rushhour widget

                    nameText.text = AppContextHolder.getApplicationContext().resources.getString(R.string.GameNameRush) //widget name
                    val gamesPlayed = prefs.getInt("RUSHGamesPlayed", 0)
                    gamesPlayedText.text = "" + gamesPlayed.toString() //number of games played

                    val unlocked = WidgetUtils.getRushLevels(prefs)
                    var unlockedLevels = 0
                    val levelCount = unlocked.size
                    for (j in 0 until levelCount)
                        if (unlocked[j]) ++unlockedLevels

                    unlockedText.text = "" + (unlockedLevels * 100 / unlocked.size).toString() + " %"
                } else if (tableName.equals("BLACKJACKtable", ignoreCase = true)) { //if it is the blackjack widget
                    nameText.text = AppContextHolder.getApplicationContext().resources.getString(R.string.GameNameBlackJack) //widget name
                    val gamesPlayed = prefs.getInt("BJGamesPlayed", 0)
                    gamesPlayedText.text = "" + gamesPlayed.toString() //number of games played

                    val kesStore = Encryptor.KesStore()
                    var money = kesStore.getKesBJ(context)

                    // The database was closed after reading the list, so it is reopened here and
                    // closed again after getdata. A failed read leaves map null, and money stays
                    // at the value from KesStore.
                    db.open()
                    var map: MutableMap<String?, String?>? = null
                    try {
                        map = db.getdata("BLACKJACKtable")
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    db.close()
                    if (map != null)
                        // The stored map's keys are in encrypted form, so each lookup key is
                        // encrypted with the same KesStore before the matching value is decrypted.
                        // Both decrypted values are added to money.
                        money = money + kesStore.decryptInt(map[kesStore.encryptText("iznos")]) + kesStore.decryptInt(map[kesStore.encryptText("ulog")])

                    unlockedText.text = WidgetUtils.formatCurrency(money)
                    val unlockedOrMoneyInfo: TextView = widgetView.findViewById(R.id.tvOtkljucanoIliNovacInfo)
                    unlockedOrMoneyInfo.setText(R.string.ActiveWidgetInBank)
                }

                // New cards are laid out with MATCH_PARENT in their container. The re-add in
                // deleteSelectedWidgets does not pass these params.
                val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
                (mRootView?.findViewById<View>(linearLayoutIds[i]) as? LinearLayout)?.addView(widgetView, params)// into the LinearLayout
                i++
            }
        } else { //if no widget is active
            activeWidgetsLayout?.visibility = View.GONE
            noWidgetsLayout?.visibility = View.VISIBLE
            // In the empty state, the a_w_text child of the empty layout is hidden as well.
            val txt = noWidgetsLayout?.findViewById<View>(R.id.a_w_text) as TextView
            txt.visibility = View.GONE
        }

        activity?.setTitle(R.string.app_name)

        trackScreenStart()
    }

    override fun onAttach(activity: Context) {
        super.onAttach(activity)

        if (activity is WidgetHost) {
            val host: WidgetHost = activity
        }
    }

    // Ending the action mode on a configuration change goes through onDestroyActionMode, which
    // clears the selection.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        actionMode?.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setAddExtraPadding(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setView(R.layout.fragment_active_widgets, inflater, container)
    }

    // Clearing the menu first leaves only the single delete item, which is always shown as an
    // icon.
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        menu.add(0, deleteMenuItemId, 0, resources.getString(R.string.confDelete))
                ?.setIcon(R.drawable.ic_delete_black_24dp)?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {


        // Starting the mode sets actionMode in onCreateActionMode, which switches card taps from
        // opening details to toggling selection.
        activity?.startActionMode(object : ActionMode.Callback{

            // Returning false tells the framework the action-mode menu was not changed.
            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                return false
            }

            // The action-mode menu holds only the delete item, so any click is handled as a delete
            // request.
            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {

                onActionModeOKSelected(true)
                return true
            }

            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {

                actionMode = mode

                menu?.add(0, deleteMenuItemId, 0, resources.getString(R.string.confDelete))
                    ?.setIcon(R.drawable.ic_delete_black_24dp)?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                return true
            }

            // actionMode is cleared before the call, so the finish inside
            // onActionModeOKSelected(false) does nothing and only the selection is reset.
            override fun onDestroyActionMode(mode: ActionMode?) {
                actionMode = null
                onActionModeOKSelected(false)
            }
        })

        return super.onOptionsItemSelected(item)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
