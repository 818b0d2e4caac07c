/*
 * Shows a list of filter checkboxes for hiring a bus, one row per bus make or per amenity, taken
 * from the first element of the supplied filter list. The mode is picked by comparing isFrom
 * against two string resources, and getCount and getView both branch on it. Checking a row appends
 * a new ABHireBusSearchFilterModel to the host activity's side list for that mode and to its
 * selectedFilterList. Unchecking marks the matching entry "false" and removes it from
 * selectedFilterList. Each bind sets the checkbox from the activity's side lists, so the activity,
 * not this adapter, holds the selection state.
 */
package com.zensavel.mobile.hireBus.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.zensavel.mobile.DrawableIds
import com.zensavel.mobile.hireBus.ABHireBusSearchBusActivty
import com.zensavel.mobile.hireBus.datamodel.ABHireBusAmenities
import com.zensavel.mobile.hireBus.datamodel.ABHireBusBusMakeFilterModel
import com.zensavel.mobile.hireBus.datamodel.ABHireBusFilterModel
import com.zensavel.mobile.hireBus.datamodel.ABHireBusSearchFilterModel
import com.zensavel.mobile.utils.AppPreferences
import com.app.abhibus.R

class HireBusFilterAdapter(context: Context, hireBusFilterList: ArrayList<ABHireBusFilterModel>, isFrom: String) : BaseAdapter() {

    private var filterList: ArrayList<ABHireBusFilterModel>
    private var context: Context
    private val abUtil = AppPreferences.getInstance()
    /**
     * Set by the uncheck search loops to the index of the matching side-list entry, then used to
     * pick the entry to mark false; starts at 0.
     */
    private var removePosition: Int = 0
    /**
     * Casting at construction means any other Context type throws ClassCastException before the
     * adapter can be used.
     */
    private val activity: ABHireBusSearchBusActivty = context as ABHireBusSearchBusActivty
    /**
     * Replaced with a fresh instance on every check, so each added entry is a separate object.
     */
    private var filterModel: ABHireBusSearchFilterModel
    /**
     * Compared case-insensitively with R.string.bus_make or R.string.amenities; any other value
     * gives zero rows.
     */
    private var isFrom: String


    init {
        this.context = context
        this.filterList = hireBusFilterList
        this.isFrom = isFrom
        filterModel = ABHireBusSearchFilterModel()
    }

    /**
     * Counts the sublist of filterList[0] for the current mode, e.g. five bus makes give five
     * rows; an empty filterList or a null sublist gives 0.
     */
    override fun getCount(): Int {

        return if (isFrom.equals(context.getString(R.string.bus_make), ignoreCase = true)) {
            if (filterList.size > 0) {
                filterList[0].busMakeFilterList?.size ?: 0
            } else {
                0
            }
        } else if (isFrom.equals(context.getString(R.string.amenities), ignoreCase = true)) {
            if (filterList.size > 0) {
                filterList[0].amenitiesFilterList?.size ?: 0
            } else {
                0
            }
        } else {
            0
        }
    }

    override fun getItem(position: Int): Any {
        return filterList[position]
    }

    /**
     * The row position serves as the id.
     */
    override fun getItemId(position: Int): Long {

        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view: View? = convertView
        var holder: CategoryHolder? = null
        // Inflates and caches the views only for a new row; recycled rows reuse the holder stored
        // in the view tag.
        if (convertView == null) {
            val vi = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = vi.inflate(R.layout.row_filterlist_hotels, parent, false)
            holder = CategoryHolder()

            holder.checkBox = view!!.findViewById(R.id.filterCheckBox)

            holder.imageView = view.findViewById(R.id.filterCheckboxImageview)
            // SRC_IN keeps the icon's shape and alpha but paints it in the searchBackGround
            // colour.
            holder.imageView!!.setColorFilter(ContextCompat.getColor(context, R.color.searchBackGround), PorterDuff.Mode.SRC_IN)
            view.tag = holder

        } else {
            holder = view!!.tag as CategoryHolder
        }


        holder.checkBox!!.typeface = abUtil.getLightTypeface()
        var isSelected = false

        if (isFrom.equals(context.getString(R.string.bus_make), ignoreCase = true)) {
            // Bus-make rows show text only, so the icon is hidden.
            holder.imageView!!.visibility = View.GONE
            if (filterList[0].busMakeFilterList != null) {
                if (!TextUtils.isEmpty(filterList[0].busMakeFilterList[position].busMake)) {
                    // On API 24 and later the flag form of Html.fromHtml is used, since the
                    // one-argument form is deprecated there; both render the name's HTML markup.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        holder.checkBox!!.text = Html.fromHtml(filterList[0].busMakeFilterList[position].busMake, Html.FROM_HTML_MODE_LEGACY)

                    } else {
                        holder.checkBox!!.text = Html.fromHtml(filterList[0].busMakeFilterList[position].busMake)

                    }
                }
            }
        } else if (isFrom.equals(context.getString(R.string.amenities), ignoreCase = true)) {
            if (filterList[0].amenitiesFilterList != null) {
                if (!TextUtils.isEmpty(filterList[0].amenitiesFilterList[position].name)) {
                    if (filterList[0].amenitiesFilterList[position].amid != null && !TextUtils.isEmpty(filterList[0].amenitiesFilterList[position].amid.toInt().toString())) {
                        // If the icon id lookup or setImageResource throws, the row still shows
                        // its text and the icon is hidden.
                        try {
                            holder.imageView!!.setImageResource(
                                abUtil.getAmenityIconId(filterList[0].amenitiesFilterList[position].image, DrawableIds::class.java)
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            holder.imageView!!.visibility = View.GONE
                        }

                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        holder.checkBox!!.text = Html.fromHtml(filterList[0].amenitiesFilterList[position].name, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        holder.checkBox!!.text = Html.fromHtml(filterList[0].amenitiesFilterList[position].name)
                    }
                }
            }
        }

        // The position is stored as an Integer tag. The listener below uses the position it
        // captured instead.
        holder.checkBox!!.tag = Integer.valueOf(position)
        // A new listener is set on every bind so that a recycled checkbox acts on the row it now
        // shows, not on its earlier position.
        holder.checkBox!!.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                val cb = v as CheckBox

                if (cb.isChecked) {

                    // Each check builds a new model with filterStatus "true" and the current mode
                    // as filterType.
                    filterModel = ABHireBusSearchFilterModel()
                    filterModel.filterStatus = "true"
                    filterModel.filterType = isFrom


                    if (filterList[0].busMakeFilterList != null && isFrom.equals(context.getString(R.string.bus_make), ignoreCase = true)) {
                        filterModel.filterId = filterList[0].busMakeFilterList[position].busMakeId
                        filterModel.filterName = filterList[0].busMakeFilterList[position].busMake
                        filterModel.isBusMakeSelected = true
                        activity.leftSideBusMakeFilterList!!.add(filterModel)
                    } else if (filterList[0].amenitiesFilterList != null && isFrom.equals(context.getString(R.string.amenities), ignoreCase = true)) {
                        filterModel.filterId = filterList[0].amenitiesFilterList[position].amid.toInt().toString()
                        filterModel.filterName = filterList[0].amenitiesFilterList[position].name
                        filterModel.isAmenitiesSelected = true
                        activity.leftSideAmenitiesFilterList!!.add(filterModel)

                    }
                    // The same object goes into both the side list and selectedFilterList, so a
                    // later uncheck can remove it from selectedFilterList by passing the side-list
                    // entry.
                    activity.selectedFilterList!!.add(filterModel)


                } else {
                    // Unchecking scans the side list for an entry whose name and id both match
                    // case-insensitively. The loop does not break, so the last match wins: with
                    // entries for A (id 1) and B (id 2), unchecking B sets removePosition to 1.
                    var uncheckedModel: ABHireBusSearchFilterModel? = null
                    if (filterList[0].busMakeFilterList != null && isFrom.equals(context.getString(R.string.bus_make), ignoreCase = true)) {
                        for (j in activity.leftSideBusMakeFilterList!!.indices) {
                            if (activity.leftSideBusMakeFilterList!![j].filterName.equals(filterList[0].busMakeFilterList[position].busMake, ignoreCase = true)) {
                                if (activity.leftSideBusMakeFilterList!![j].filterId.equals(filterList[0].busMakeFilterList[position].busMakeId, ignoreCase = true)) {
                                    removePosition = j
                                }
                            }
                        }

                        // The entry stays in the side list with status "false"; only
                        // selectedFilterList drops it. The guard skips the update when the side
                        // list is empty.
                        if (activity.leftSideBusMakeFilterList!!.size > 0) {
                            activity.leftSideBusMakeFilterList!![removePosition].filterStatus = "false"
                            uncheckedModel = activity.leftSideBusMakeFilterList!![removePosition]
                            filterList[0].busMakeFilterList[position].isBusMakeSelected = false
                        }


                    } else if (filterList[0].amenitiesFilterList != null && isFrom.equals(context.getString(R.string.amenities), ignoreCase = true)) {
                        for (j in activity.leftSideAmenitiesFilterList!!.indices) {
                            if (activity.leftSideAmenitiesFilterList!![j].filterName.equals(filterList[0].amenitiesFilterList[position].name, ignoreCase = true)) {
                                if (activity.leftSideAmenitiesFilterList!![j].filterId.equals(filterList[0].amenitiesFilterList[position].amid.toInt().toString(), ignoreCase = true)) {
                                    removePosition = j
                                }
                            }
                        }

                        if (activity.leftSideAmenitiesFilterList!!.size > 0) {
                            activity.leftSideAmenitiesFilterList!![removePosition].filterStatus = "false"
                            uncheckedModel = activity.leftSideAmenitiesFilterList!![removePosition]
                            filterList[0].amenitiesFilterList[position].isAmenitiesSelected = false
                        }


                    }
                    // Stays null when neither branch matched, and then nothing is removed.
                    uncheckedModel?.let { activity.selectedFilterList!!.remove(it) }
                }
            }
        })


        // Restores the checked state on each bind: the row is checked only if a matching side-list
        // entry has status "true". The loop stops at the first "true" entry, so a "false" entry
        // followed by a "true" one still ends checked.
        if (activity.leftSideBusMakeFilterList != null) {
            if (filterList[0].busMakeFilterList != null && isFrom.equals(context.getString(R.string.bus_make), ignoreCase = true)) {
                for (k in activity.leftSideBusMakeFilterList!!.indices) {
                    if (activity.leftSideBusMakeFilterList!![k].filterName.equals(filterList[0].busMakeFilterList[position].busMake, ignoreCase = true)) {
                        if (activity.leftSideBusMakeFilterList!![k].filterId.equals(filterList[0].busMakeFilterList[position].busMakeId, ignoreCase = true)) {
                            if (activity.leftSideBusMakeFilterList!![k].filterStatus.equals("true", ignoreCase = true)) {
                                isSelected = true
                                filterModel.isBusMakeSelected = true
                                filterList[0].busMakeFilterList[position].isBusMakeSelected = true
                                break
                            } else if (activity.leftSideBusMakeFilterList!![k].filterStatus.equals("false", ignoreCase = true)) {
                                filterModel.isBusMakeSelected = false
                                filterList[0].busMakeFilterList[position].isBusMakeSelected = false
                            }
                        }
                    }
                }
                // Set in both directions because a recycled checkbox keeps whatever state its
                // previous row had.
                holder.checkBox!!.isChecked = isSelected
                // Returning here keeps the amenities block from running for a bus-make row.
                return view
            }
        }

        // Same restoration for amenities, matching on name and on amid converted to Int and then
        // to a string, as the click handler stores it.
        if (activity.leftSideAmenitiesFilterList != null) {
            if (filterList[0].amenitiesFilterList != null && isFrom.equals(context.getString(R.string.amenities), ignoreCase = true)) {
                for (k in activity.leftSideAmenitiesFilterList!!.indices) {
                    if (activity.leftSideAmenitiesFilterList!![k].filterName.equals(filterList[0].amenitiesFilterList[position].name, ignoreCase = true)) {
                        if (activity.leftSideAmenitiesFilterList!![k].filterId.equals(filterList[0].amenitiesFilterList[position].amid.toInt().toString(), ignoreCase = true)) {
                            if (activity.leftSideAmenitiesFilterList!![k].filterStatus.equals("true", ignoreCase = true)) {
                                isSelected = true
                                filterModel.isAmenitiesSelected = true
                                filterList[0].amenitiesFilterList[position].isAmenitiesSelected = true
                                break
                            } else if (activity.leftSideAmenitiesFilterList!![k].filterStatus.equals("false", ignoreCase = true)) {
                                filterModel.isAmenitiesSelected = false
                                filterList[0].amenitiesFilterList[position].isAmenitiesSelected = false
                            }
                        }
                    }
                }

                holder.checkBox!!.isChecked = isSelected
                return view
            }
        }


        // Reached when the mode's side list is null or the mode matched neither resource; the
        // checked state is not set on this path.
        return view
    }

    fun getFilterList(): ArrayList<ABHireBusFilterModel> {
        return filterList
    }

    fun getContext(): Context {
        return context
    }

    /**
     * An empty list is ignored, so the old data stays and no refresh is triggered; a non-empty
     * list replaces the data and redraws the rows.
     */
    fun setFilterList(hireBusFilterList: ArrayList<ABHireBusFilterModel>) {

        if (hireBusFilterList.size > 0) {
            this.filterList = hireBusFilterList
            this.notifyDataSetChanged()
        }

    }


    /**
     * Caches the row's checkbox and icon in the view tag so that findViewById runs only once per
     * inflated row.
     */
    class CategoryHolder {
        var checkBox: CheckBox? = null
        var imageView: ImageView? = null
    }
}
