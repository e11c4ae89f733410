/*
 * Builds a help screen for one widget game. After the view exists, it clears the content container
 * and appends titled header cards chosen by the integer `type` (1 to 6). Each game gets a widget
 * preview card, a game-info card built by GameInfoTextBuilder, and for Blackjack and Rush an extra
 * card. `type` must be set before onActivityCreated runs, because both the card choice and
 * setFragmentName read it. When doneVisible is true, the done button reports its click, together
 * with `type`, to a hosting activity that implements DoneSelectedListener.
 */
package com.qualedor.widgetgames.about

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.bundle.AppContextHolder
import com.qualedor.widgetgames.DoneSelectedListener
import com.qualedor.widgetgames.R
import com.qualedor.widgetgames.ViewIds
import com.qualedor.widgetgames.WidgetUtils
import com.qualedor.widgetgames.billing.base.BaseGlobalFragment
import com.qualedor.widgetgames.billing.base.GameInfoTextBuilder
import com.qualedor.widgetgames.dialogs.WidgetRenderer
import com.dorlato.toolkit.ui.base.PageListener

class HelpInfoFragment : BaseGlobalFragment(), PageListener {
    var listener: DoneSelectedListener? = null
        private set
    /**
     * Selects which game's cards are built. The default -1 matches no branch, so the content
     * container is left empty.
     */
    var type = -1
    private var doneVisible = false
    /**
     * Created in onActivityCreated. Calling any setInfo method earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var widget: WidgetRenderer
    lateinit var wInfoText: GameInfoTextBuilder

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val res = AppContextHolder.getApplicationContext().resources
        val underSubHeaderSpace = res.getDimensionPixelSize(R.dimen.setupConfExtraSubHeaderPadding)
        widget = WidgetRenderer(context)
        wInfoText = GameInfoTextBuilder(requireContext())
        // With doneVisible false, the button is removed from the layout. Otherwise its click
        // passes `type` to the listener.
        if (!doneVisible) {
            val done = requireView().findViewById<TextView>(ViewIds.buttonDone)
            done.visibility = View.GONE
        } else {
            val done = requireView().findViewById<TextView>(ViewIds.buttonDone)
            // `listener` stays null when the host does not implement DoneSelectedListener, and the
            // click then does nothing.
            done.setOnClickListener { v -> listener?.OnDoneSelected(v, type) }
        }
        val content = requireView().findViewById<LinearLayout>(ViewIds.content)
        // Cards are only ever appended, so without this clear a second pass would stack a
        // duplicate set under the first.
        content.removeAllViews()
        // Each branch appends cards in a fixed order. For example, type 5 gives three cards:
        // widget, game info, then extra Rush elements.
        when (type) {
            1 -> setInfoMemory()
            2 -> setInfoFifteen()
            3 -> setInfoHanoi()
            4 -> setInfoTTT()
            5 -> setInfoRush()
            6 -> setInfoBlackjack()
        }
    }

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        // Only an activity implementing the interface is kept. Any other host is logged at WARN
        // level, and the done click then has no receiver.
        if (activity is DoneSelectedListener) {
            listener = activity
        } else {
            WidgetUtils.log(
                Log.WARN,
                "HelpInfoFragment",
                "onAttach - fragment not Attached: $activity"
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag, onCreateOptionsMenu below would not be called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first removes menu items already added to this menu before the super call.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return setView(R.layout.fragment_widget_info, inflater, container)
    }

    override fun onPageDeselected() {
        super.onPageDeselected()
    }

    override fun onPageSelected() {
        trackScreenStart()
    }

    /**
     * Wraps the given views in one header card titled `title` and appends it to `content`; an
     * empty list gives a card with only its title.
     */
    fun setCardLayout(views: List<View>, title: String) {
        // With a null parent, the root's layout_ attributes from XML are not applied. The card is
        // sized by the LinearLayout it is later added to.
        val card = LayoutInflater.from(context)
            .inflate(R.layout.empty_card_header_layout, null)
        val titleView = card.findViewById<TextView>(R.id.conf_main_1)
        val relContainer = card.findViewById<LinearLayout>(R.id.relContainer)
        titleView.text = title
        // Views are added in list order. A view that already has a parent would make addView throw
        // IllegalStateException.
        for (i in views.indices) {
            relContainer.addView(views[i])
        }
        // Each call appends below earlier cards, so call order decides top-to-bottom order on
        // screen.
        val content = requireView().findViewById<LinearLayout>(ViewIds.content)
        content.addView(card)
    }

    override fun setFragmentName(): String {
        // The name depends on `type`, so it reflects the game only once `type` has been set.
        return "Help_" + WidgetUtils.getWidgetCodeNameByType(type)
    }

    fun setInfoBlackjack() {
        val res = AppContextHolder.getApplicationContext().resources
        val main = ArrayList<View>()
        // Passes the same number that selects this method in onActivityCreated.
        main.add(widget.getMainWidget(6))
        val title = res.getString(R.string.WidgetInfoWidget)
        setCardLayout(main, title)
        val blackjackInfo: List<View> = wInfoText.getBlackjackInfoText(false)
        val title2 = res.getString(R.string.WidgetInfoGameInfo)
        setCardLayout(blackjackInfo, title2)
        val blackjackElement: View = widget.getBJElement()
        val title3 = res.getString(R.string.WidgetInfoExtra)
        // Uses the single-view overload, which wraps the element in a one-item list.
        setCardLayout(blackjackElement, title3)
    }

    fun setInfoFifteen() {
        val res = AppContextHolder.getApplicationContext().resources
        val main = ArrayList<View>()
        main.add(widget.getMainWidget(2))
        val title = res.getString(R.string.WidgetInfoWidget)
        setCardLayout(main, title)
        val fifteenInfo: List<View> = wInfoText.getFifteenInfoText()
        val title2 = res.getString(R.string.WidgetInfoGameInfo)
        setCardLayout(fifteenInfo, title2)
    }

    fun setInfoHanoi() {
        val res = AppContextHolder.getApplicationContext().resources
        val main = ArrayList<View>()
        main.add(widget.getMainWidget(3))
        val title = res.getString(R.string.WidgetInfoWidget)
        setCardLayout(main, title)
        val hanoiInfo: List<View> = wInfoText.getHanoiInfoText()
        val title2 = res.getString(R.string.WidgetInfoGameInfo)
        setCardLayout(hanoiInfo, title2)
    }

    fun setInfoMemory() {
        val res = AppContextHolder.getApplicationContext().resources
        val main = ArrayList<View>()
        main.add(widget.getMainWidget(1))
        val title = res.getString(R.string.WidgetInfoWidget)
        setCardLayout(main, title)
        val memoryInfo: List<View> = wInfoText.getMemoryInfoText()
        val title2 = res.getString(R.string.WidgetInfoGameInfo)
        setCardLayout(memoryInfo, title2)
    }

    fun setInfoRush() {
        val res = AppContextHolder.getApplicationContext().resources
        val main = ArrayList<View>()
        val rush = ArrayList<View>()
        main.add(widget.getMainWidget(5))
        // The extra card shows these elements in the order 2, 3, then 1, matching the add order.
        rush.add(widget.getRushElement(2))
        rush.add(widget.getRushElement(3))
        rush.add(widget.getRushElement(1))
        val title = res.getString(R.string.WidgetInfoWidget)
        setCardLayout(main, title)
        // This list is appended before the extra card, so game info sits above the Rush elements.
        val rushInfo: List<View> = wInfoText.getRushInfoText(false)
        val title2 = res.getString(R.string.WidgetInfoGameInfo)
        setCardLayout(rushInfo, title2)
        val title3 = res.getString(R.string.WidgetInfoExtra)
        setCardLayout(rush, title3)
    }

    fun setInfoTTT() {
        val res = AppContextHolder.getApplicationContext().resources
        val main = ArrayList<View>()
        main.add(widget.getMainWidget(4))
        val title = res.getString(R.string.WidgetInfoWidget)
        setCardLayout(main, title)
        val tttInfo: List<View> = wInfoText.getTTTInfoText(false)
        val title2 = res.getString(R.string.WidgetInfoGameInfo)
        setCardLayout(tttInfo, title2)
    }

    /**
     * Wraps `view` in a one-element list so the list overload builds the card. The view still must
     * not have a parent.
     */
    fun setCardLayout(view: View, title: String) {
        val list = ArrayList<View>()
        list.add(view)
        setCardLayout(list, title)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
