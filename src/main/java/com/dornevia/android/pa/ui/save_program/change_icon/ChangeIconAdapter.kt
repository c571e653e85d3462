/*
 * Shows icon styles for a program type as pages in a pager, and tracks which icon is selected. The
 * style-name array for the program type is turned into style resource ids, split into pages of
 * nine and bound one page per IconViewHolder. Selection is one flat index across all pages.
 * setSelectedPosition stores it and rebinds every page, and the holder that owns that index clicks
 * its view. That click runs clickHandler, which moves the selected state and calls onIconClicked.
 * indexOfStyle maps a style name to a flat index, and getSelectedStyle maps the stored index back
 * to a name.
 */
package com.dornevia.android.pa.ui.save_program.change_icon

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dornevia.android.pa.binding.IconPageLayoutBinding
import com.dornevia.android.hearing.util.getLayoutInflater
import com.dornevia.android.sdk.hearigaids.data.models.PersonalProgramType
import com.dornevia.magnify.R
import com.dornevia.ui.catalog.util.getResourceId
import kotlin.math.max

internal class ChangeIconAdapter(
    private val context: Context,
    private val personalProgramType: PersonalProgramType
) :
    RecyclerView.Adapter<IconViewHolder>() {

  /**
   * Flat index over all icons, not per page; for example, 10 means page 1, slot 1 (10 / 9 and 10 %
   * 9).
   */
  private var selectedPosition = 0
  /**
   * Remembers the last selected view so the next click can clear it before marking the new one.
   */
  private var selectedView: View? = null
  var onIconClicked: (View) -> Unit = {}

  /**
   * Runs for user clicks and for the programmatic click in IconViewHolder.bind, so both paths
   * update selectedView and notify onIconClicked.
   */
  private val clickHandler = { view: View ->
    selectedView?.isSelected = false
    view.isSelected = true
    selectedView = view
    onIconClicked.invoke(view)
  }
  /**
   * Each style name is turned into a "style" resource id, and indexOfStyle compares against these
   * ids.
   */
  private val styleResources =
      when (personalProgramType) {
            PersonalProgramType.PP_TYPE_FIX_ME,
            PersonalProgramType.PP_TYPE_SSL -> context.resources.getStringArray(
                    R.array.pp_program_ssl_icons_styles,
                )

            PersonalProgramType.PP_TYPE_TS3 -> context.resources.getStringArray(
                    R.array.pp_program_tv_icons_styles,
                )

            PersonalProgramType.PP_TYPE_NORMAL,
            PersonalProgramType.PP_TYPE_ASHA,
            PersonalProgramType.PP_TYPE_NONE -> context.resources.getStringArray(
                    R.array.pp_program_icons_styles,
                )
          }
          .map {
            context.getResourceId(it,
                "style",
            )
          }

  // Each page of the pager shows nine icons
  private val styleRows = styleResources.chunked(9)

    /**
     * Selects the icon at [position] across all pages of [styleRows]; negative positions are ignored.
     */
  fun setSelectedPosition(position: Int) {
    if (position > -1) {
      selectedPosition = position
      // Rebinds every page so that the holder owning the new index can select its view.
      notifyDataSetChanged()
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
    val binding = IconPageLayoutBinding.inflate(parent.getLayoutInflater(), parent, false)
    return IconViewHolder(binding)
  }

  override fun getItemCount(): Int = 3

  override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
    holder.bind(selectedPosition, styleRows[position], clickHandler)
  }

  /**
   * An empty name gives 0. For an unknown name, indexOf returns -1, which max raises to 0, so the
   * first icon is chosen.
   */
  fun indexOfStyle(styleString: String) =
      if (styleString.isEmpty()) {
        0
      } else {
        max(
            0,
            styleResources.indexOf(
                context.getResourceId(styleString,
                    "style",
                ),
            ),
        )
      }

  fun getSelectedPosition() = selectedPosition

  /**
   * Reads the name array again, so this returns a style name rather than an id, looked up with the
   * same flat index.
   */
  fun getSelectedStyle() =
      context.resources
          .getStringArray(
              when (personalProgramType) {
                PersonalProgramType.PP_TYPE_FIX_ME,
                PersonalProgramType.PP_TYPE_SSL -> R.array.pp_program_ssl_icons_styles

                PersonalProgramType.PP_TYPE_TS3 -> R.array.pp_program_tv_icons_styles

                PersonalProgramType.PP_TYPE_NORMAL,
                PersonalProgramType.PP_TYPE_ASHA,
                PersonalProgramType.PP_TYPE_NONE -> R.array.pp_program_icons_styles

                else -> R.array.pp_program_icons_styles
              },
          )[selectedPosition]
}
