/*
 * Shows a sound menu screen where a list of menu items drives a pager holding one fragment class
 * per item. Swiping the pager is turned off, so only list taps change the page. The view model's
 * menu list reaches setMenuList through a data binding adapter, which rebuilds the pager adapter
 * and restores the position read from the launching intent. Each change of
 * selectedNavigationItemPosition sends a screen-change event built from item labels. Back press,
 * drag dismissal and a true loading value all lead to finishWithSavedState with the current
 * position.
 */
package com.dornevia.android.pa.ui.soundmenu

import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.databinding.BindingAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.dornevia.android.pa.binding.SoundMenuBinding
import com.dornevia.android.pa.controls.draggableview.DragListener
import com.dornevia.android.pa.ui.base.BaseDaggerActivity
import com.dornevia.android.pa.ui.equalizer.EqualizerFragment
import com.dornevia.android.hearing.util.addObserverAutoCancel
import com.dornevia.android.hearing.util.inflateBinding
import com.dornevia.android.hearing.util.observeValue
import com.dornevia.android.hearing.util.scrollToItem
import com.dornevia.ui.catalog.util.postApply
import com.dornevia.magnify.R
import com.dornevia.ui.catalog.components.recycler.DebouncedItemClickListener
import com.dornevia.ui.catalog.components.recycler.RecyclerItemTouchListener
import kotlin.properties.Delegates
import kotlin.reflect.KClass

internal class SoundMenuActivity : BaseDaggerActivity() {
    private val viewModel: SoundMenuViewModel by viewModels { viewModelFactory }
    lateinit var soundMenuAdapter: SoundMenuAdapter
    private lateinit var soundMenuViewPagerAdapter: SoundMenuPagerAdapter
    private lateinit var binding: SoundMenuBinding

    /**
     * The event is sent only when the value really changes, so 0 to 2 reports the labels of items
     * 0 and 2, while assigning 2 again sends nothing. Labels come from soundMenuAdapter, so the
     * adapter must be created before the first real change.
     */
    private var selectedNavigationItemPosition: Int by Delegates.observable(0) { _, oldPosition, newPosition ->
        if (oldPosition != newPosition) {
            val oldName = getTitleRes(oldPosition)
            val newName = getTitleRes(newPosition)
            trackerManager.trackScreenChangeIds(oldName, newName)
        }
    }

    /**
     * Stays 0, meaning no exit animation, unless onBackPressed sets it before finish runs.
     */
    private var exitAnimation: Int = 0
    private lateinit var itemTouchListener: RecyclerItemTouchListener

    /**
     * The list is locked for 300 ms to absorb rapid repeat taps. The pager change is posted so it
     * runs after the current layout pass. Assigning the position then triggers tracking and
     * updates the adapter's highlight.
     */
    private val itemClickListener = object : DebouncedItemClickListener() {
        override fun onDebouncedClick(recyclerView: RecyclerView, view: View, position: Int) {
            disableRecyclerTemporarily()
            selectItemViewAt(recyclerView, position)
            binding.soundMenuPager.postApply { setCurrentItem(position, true) }
            selectedNavigationItemPosition = position
            soundMenuAdapter.selectedMenuItemPosition = position
        }
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the exit animation set by onBackPressed applies. An enter
        // value of 0 means no enter animation.
        overridePendingTransition(0, exitAnimation)
    }

    /**
     * Instead of calling super, this passes the current position to finishWithSavedState.
     */
    override fun onBackPressed() {
        trackerManager.trackScreenChangeIds(getSelectedTitleResId(), R.string.home_screen_analytic)
        exitAnimation = R.anim.slide_in_down
        viewModel.finishWithSavedState(selectedNavigationItemPosition)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflateBinding(this, R.layout.activity_sound_menu)
        binding.viewModel = viewModel
        // Mirrors back press but leaves exitAnimation at 0, so no slide animation plays.
        binding.draggableView.setDragListener(object : DragListener {
            override fun onDismissed() {
                viewModel.finishWithSavedState(selectedNavigationItemPosition)
                trackerManager.trackScreenChangeIds(getSelectedTitleResId(), R.string.home_screen_analytic)
            }
        })
        itemTouchListener = RecyclerItemTouchListener(clickListener = itemClickListener)

        initRecyclerView()

        binding.soundMenuPager.postDelayed(
                {
                    binding.soundMenuPager.setCurrentItem(selectedNavigationItemPosition, false)
                },
                100L
        )

        // Must come after initRecyclerView, because the observable delegate calls getTitleRes,
        // which reads the lateinit soundMenuAdapter.
        selectedNavigationItemPosition = intent.getIntExtra("sound_menu_saved_state", 0)
        setupToolbar(binding.toolbarView.toolbarView, "", true) {
            setNavigationIcon(R.drawable.icon_down)
            navigationIcon?.setTint(getColor(R.color.fg_1))
        }
        lifecycle.addObserverAutoCancel(viewModel, Lifecycle.Event.ON_DESTROY)
        observeViewModel()
        startObservingRouter(viewModel)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.help_menu, menu)
        return true
    }

    /**
     * When loading emits true, the position drops to 0 and the back path runs, so 0 is the state
     * saved.
     */
    private fun resetSavedState(reset: Boolean) {
        if (reset) {
            selectedNavigationItemPosition = 0
            onBackPressed()
        }
    }

    /**
     * The layout comes from inflateBinding in onCreate, so no resource id is given here.
     */
    override fun getLayoutResId(): Int {
        return 0
    }

    /**
     * For a program named "Music", the title becomes the sound_menu_adjusting text, a space, then
     * "Music".
     */
    private fun updateTitle(title: String) {
        supportActionBar?.title = getString(R.string.sound_menu_adjusting) + " " + title
    }

    /**
     * Taps are ignored until enableRecyclerTask restores the touch listener after the delay.
     */
    fun disableRecyclerTemporarily(delay: Long = 300L) {
        val recyclerView = binding.soundMenuRecyclerView
        recyclerView.removeOnItemTouchListener(itemTouchListener)
        recyclerView.isEnabled = false
        recyclerView.postDelayed(enableRecyclerTask, delay)
    }

    /**
     * Only ever switches overscroll off; a true value leaves the current mode as it is.
     */
    private fun hideOverScrollMode(isDemoButtonVisible: Boolean) {
        if (!isDemoButtonVisible) {
            binding.soundMenuRecyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        }
    }

    /**
     * An empty list still yields one equalizer page, which matches the fallback in getTitleRes.
     */
    private fun getFragmentClasses(
            menuList: List<SoundMenuItem>
    ): List<KClass<out Fragment>> = if (menuList.isNotEmpty()) {
        menuList.map { it.fragmentClass }
    } else {
        listOf(EqualizerFragment::class)
    }

    private fun selectItemViewAt(recyclerView: RecyclerView, position: Int) {
        // -1 is RecyclerView's no-position value, so there is nothing to scroll to.
        if (position == -1) {
            return
        }

        recyclerView.scrollToItem(position)
    }

    @BindingAdapter("soundMenu:menuList")
    fun setMenuList(recyclerView: RecyclerView, menuList: List<SoundMenuItem>?) {
        if (menuList != null) {
            // Update the list contents of our menu
            soundMenuAdapter.menuItems = menuList

            // A new pager adapter is built on each list emission from the current item list.
            soundMenuViewPagerAdapter =
                    SoundMenuPagerAdapter(
                            supportFragmentManager,
                            lifecycle,
                            getFragmentClasses(menuList)
                    )
            soundMenuAdapter.selectedMenuItemPosition = selectedNavigationItemPosition
            recyclerView.scrollToPosition(selectedNavigationItemPosition)
            binding.soundMenuPager.apply {
                isUserInputEnabled = false
                adapter = soundMenuViewPagerAdapter
            }
            // Reports leaving the home screen for the restored item.
            trackerManager.trackScreenChangeIds(R.string.home_screen_analytic, getSelectedTitleResId())
        }
    }

    private fun observeViewModel() {
        viewModel.run {
            // The empty body just keeps this LiveData observed while the activity is active.
            selectedProgramLive.observeValue(this@SoundMenuActivity) { }

            loading.observe(this@SoundMenuActivity, this@SoundMenuActivity::resetSavedState)

            programName.observeValue(this@SoundMenuActivity, this@SoundMenuActivity::updateTitle)

            menuVisible.observe(this@SoundMenuActivity, this@SoundMenuActivity::hideOverScrollMode)
        }
    }

    @StringRes
    private fun getSelectedTitleResId(): Int = getTitleRes(selectedNavigationItemPosition)

    private fun initRecyclerView() = binding.soundMenuRecyclerView.apply {
        soundMenuAdapter = SoundMenuAdapter()
        adapter = soundMenuAdapter
        addOnItemTouchListener(itemTouchListener)
    }

    @StringRes
    private fun getTitleRes(position: Int): Int = with(soundMenuAdapter.menuItems) {
        // Any out-of-range position falls back to the equalizer item, for example position 5 in a
        // three-item list or any position in an empty list.
        val selectedItem = if (position >= 0 && position <= lastIndex) {
            get(position)
        } else {
            SoundMenuViewModel.getEqualizerItem()
        }
        selectedItem.label
    }

    /**
     * Undoes disableRecyclerTemporarily by re-enabling the list and re-adding the touch listener.
     */
    private val enableRecyclerTask = Runnable {
        binding.soundMenuRecyclerView.apply {
            isEnabled = true
            addOnItemTouchListener(itemTouchListener)
        }
    }
}
